package h.a.a.a.notice;

/**
 * Ordinal tables used by switches over {@link DialogMode}.
 */
public final class NoticeLevelMap {
    /**
     * Indexed by ordinal; any level other than Normal or Alert keeps the default 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[DialogMode.values().length];

    static {
        $EnumSwitchMapping$0[DialogMode.Normal.ordinal()] = 1;
        $EnumSwitchMapping$0[DialogMode.Alert.ordinal()] = 2;
    }
}
