/*
 * Holds fixed int arrays, one per theme area named by the field. Across all arrays the values are
 * consecutive with no gaps, in blocks of 1 to 15. attrsHeader and attrsIcon are public final, so
 * other classes can read them, but their elements can still be written.
 */
package mobi.zenvitia.financiald;

public final class ThemeAttributeIds {
    private static int[] attrsTabBar = new int[] {
        2130771992, 2130771993, 2130771994, 2130771995
    };
    private static int[] attrsChart = new int[] {
        2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990
    };
    private static int[] attrsList = new int[] {
        2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984
    };
    public static final int[] attrsHeader = new int[] {
        2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004
    };
    private static int[] attrsPanel = new int[] {
        2130772005, 2130772006, 2130772007, 2130772008, 2130772009
    };
    private static int[] attrsButton = new int[] {
        2130771968, 2130771969
    };
    public static final int[] attrsIcon = new int[] {
        2130771991
    };
}
