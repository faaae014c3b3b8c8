package vn.com.cyretro.mshopsalephone.worker.printer;

import vn.com.cyretro.mshopsalephone.worker.printer.model.TemplateType;

/**
 * Ordinal-to-branch tables used by switches over {@link TemplateType}.
 */
public final class PaperTypeMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[TemplateType.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[TemplateType.A5_1.ordinal()] = 1;
        TemplateType a5Second = TemplateType.A5_2;
        $EnumSwitchMapping$0[a5Second.ordinal()] = 2;
        // Only A5_2 is numbered here, so A5_1 and every other TemplateType read 0.
        $EnumSwitchMapping$1 = new int[TemplateType.values().length];
        $EnumSwitchMapping$1[a5Second.ordinal()] = 1;
    }
}
