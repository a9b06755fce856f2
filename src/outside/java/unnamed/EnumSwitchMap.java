/*
 * Builds once, at class load, a table that renumbers ProtoCaseIndex positions from 1 to 9 in a new
 * order: positions 0 and 1 become 1 and 2, position 6 becomes 3, positions 2 to 5 become 4 to 7,
 * and positions 7 and 8 become 8 and 9, so ordinalMap[6] is 3.
 */
package unnamed;

public abstract class EnumSwitchMap {
    public static final int[] ordinalMap;


    static {

        int[] map = new int[ProtoCaseIndex.values(9).length];
        try {
            map[0] = 1;
        }
        catch (NoSuchFieldError e) {

        }
        try {
            map[1] = 2;
        }
        catch (NoSuchFieldError e) {

        }
        try {
            map[6] = 3;
        }
        catch (NoSuchFieldError e) {

        }
        try {
            map[2] = 4;
        }
        catch (NoSuchFieldError e) {

        }
        try {
            map[3] = 5;
        }
        catch (NoSuchFieldError e) {

        }
        try {
            map[4] = 6;
        }
        catch (NoSuchFieldError e) {

        }
        try {
            map[5] = 7;
        }
        catch (NoSuchFieldError e) {

        }
        try {
            map[7] = 8;
        }
        catch (NoSuchFieldError e) {

        }
        try {
            map[8] = 9;
        }
        catch (NoSuchFieldError e) {

        }
ordinalMap = map;
    }
}
