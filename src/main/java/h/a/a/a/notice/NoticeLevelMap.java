package h.a.a.a.notice;

/**
 * Ordinal tables used by switches over {@link NoticeLevel}.
 */
public final class NoticeLevelMap {
    /**
     * Indexed by ordinal; any level other than Normal or Alert keeps the default 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[NoticeLevel.values().length];

    static {
        $EnumSwitchMapping$0[NoticeLevel.Normal.ordinal()] = 1;
        $EnumSwitchMapping$0[NoticeLevel.Alert.ordinal()] = 2;
    }
}
