/*
 * Immutable theme value that holds a palette, typography, text strings, a row height and two flash
 * timings in milliseconds. The no-argument constructor supplies a fixed default set. copy$default
 * builds a new theme by taking each field either from the caller or from an existing theme, chosen
 * by a bit mask. Equality and hashing cover all six fields, so themes built from equal parts
 * compare equal and hash alike.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class CoinListTheme {

    public final ThemePalette palette;

    public final ThemeTypography typography;

    public final ThemeStrings strings;

    /**
     * Row height as a float; the default constructor sets it to 64.
     */
    public final float rowHeight;

    /**
     * Both flash timings are compared exactly in equals, and the default theme sets both to zero.
     */
    public final long flashHoldMs;

    public final long flashFadeMs;

    public CoinListTheme(ThemePalette palette, ThemeTypography typography, ThemeStrings strings, float rowHeight, long flashHoldMs, long flashFadeMs) {
        this.palette = palette;
        this.typography = typography;
        this.strings = strings;
        this.rowHeight = rowHeight;
        this.flashHoldMs = flashHoldMs;
        this.flashFadeMs = flashFadeMs;
    }

    /**
     * Default theme: fixed palette values, eight typography styles sized 10 to 14, a nine-entry
     * strings bundle, row height 64 and both flash timings zero.
     */
    public CoinListTheme() {
        this(new ThemePalette(
                -15658735,
                -7829368,
                570425344,
                -16734101,
                -1750963,
                -7829368,
                -1,
                285212672,
                -15763858,
                -1,
                -2024146,
                -1644826,
                645955712,
                -7829368),
                new ThemeTypography(
                new TypographyStyle("",
                        10.0F),
                        new TypographyStyle("",
                                14.0F),
                        new TypographyStyle("",
                                12.0F),
                        new TypographyStyle("",
                                14.0F),
                        new TypographyStyle("",
                                12.0F),
                        new TypographyStyle("",
                                12.0F),
                        new TypographyStyle("",
                                12.0F),
                        new TypographyStyle("",
                                12.0F)),
                new ThemeStrings("", "", "", "", "Buy", "Reorder", "", "", ""), 64.0F, 0L, 0L);
    }

    /**
     * Each set bit in mask keeps the matching field from theme and ignores the passed argument:
     * bit 1 palette, 2 typography, 4 strings, 8 rowHeight, 16 flashHoldMs, 32 flashFadeMs. For
     * example, mask 60 (4+8+16+32) returns a theme with the given palette and typography but with
     * theme's strings, row height and timings. Mask 0 uses every argument as passed.
     */
    public static CoinListTheme copy$default(CoinListTheme theme, ThemePalette palette, ThemeTypography typography, ThemeStrings strings, float rowHeight, long flashHoldMs, long flashFadeMs, int mask) {
        if ((mask & 1) != 0) {
            palette = theme.palette;
        }

        if ((mask & 2) != 0) {
            typography = theme.typography;
        }

        if ((mask & 4) != 0) {
            strings = theme.strings;
        }

        if ((mask & 8) != 0) {
            rowHeight = theme.rowHeight;
        }

        if ((mask & 16) != 0) {
            flashHoldMs = theme.flashHoldMs;
        }

        if ((mask & 32) != 0) {
            flashFadeMs = theme.flashFadeMs;
        }

        return new CoinListTheme(palette, typography, strings, rowHeight, flashHoldMs, flashFadeMs);
    }

    public String toString() {
        return "CoinListTheme(palette=" + this.palette + ", typography=" + this.typography + ", strings=" + this.strings + ", rowHeight=" + this.rowHeight + ", flashHoldMs=" + this.flashHoldMs + ", flashFadeMs=" + this.flashFadeMs + ')';
    }

    /**
     * Combines the fields in order with a multiplier of 31, matching the fields equals checks, so
     * equal themes hash alike.
     */
    public int hashCode() {
        int result = this.palette.hashCode();
        result = result * 31 + this.typography.hashCode();
        result = result * 31 + this.strings.hashCode();
        result = result * 31 + Float.hashCode(this.rowHeight);
        result = result * 31 + Long.hashCode(this.flashHoldMs);
        result = result * 31 + Long.hashCode(this.flashFadeMs);
        return result;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CoinListTheme)) {
            return false;
        } else {
            CoinListTheme that = (CoinListTheme) other;
            if (!Intrinsics.areEqual(this.palette, that.palette)) {
                return false;
            } else if (!Intrinsics.areEqual(this.typography, that.typography)) {
                return false;
            } else if (!Intrinsics.areEqual(this.strings, that.strings)) {
                return false;
            } else if (Float.compare(this.rowHeight, that.rowHeight) != 0) {
                return false;
            } else if (this.flashHoldMs != that.flashHoldMs) {
                return false;
            } else {
                return this.flashFadeMs == that.flashFadeMs;
            }
        }
    }
}
