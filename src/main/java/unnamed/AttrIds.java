/*
 * Holds six public, fixed-length tables of integer attribute identifiers, each listed in ascending
 * order; the class is abstract and has only static fields, so it is never instantiated.
 */
package unnamed;

public abstract class AttrIds {
    public static final int[] ATTRS_A = {
            16843173, 16843551, 16844359, 2130968627,
            2130969303
    };
    public static final int[] ATTRS_B = {
            2130969172,
            2130969173,
            2130969174,
            2130969175,
            2130969176,
            2130969177,
            2130969178,
            2130969179
    };
    public static final int[] ATTRS_C = {
            16844082, 16844083, 16844095, 16844143, 16844144,
            2130969170,
            2130969180,
            2130969181,
            2130969182,
            2130970040
    };
    /**
     * All three values here also appear in ATTRS_B or ATTRS_C, so lookups against this table cover
     * a subset of theirs.
     */
    public static final int[] ATTRS_D = {
            2130969178,
            2130969179,
            2130969181
    };
    public static final int[] ATTRS_E = {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
            16843265, 16843275,
            16844048, 16844049, 16844050, 16844051
    };
    /**
     * The first value here is also the first value of ATTRS_A.
     */
    public static final int[] ATTRS_F = {
            16843173, 16844052
    };
}
