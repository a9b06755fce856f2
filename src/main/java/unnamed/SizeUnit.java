/*
 * Two size units, POINT and PERCENT, with ordinals 0 and 1.
 */
package unnamed;

public enum SizeUnit {
    POINT, PERCENT;
}
