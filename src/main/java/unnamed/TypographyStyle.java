/*
 * Pairs a font family name with a size as an immutable value, and turns the family into a Typeface
 * through the React Native font manager. Equality and hashing use both fields, so two styles with
 * the same name and size are interchangeable as map keys.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.facebook.react.common.ReactConstants;
import com.facebook.react.common.assets.ReactFontManager;

public final class TypographyStyle {
    public final String family;
    public final float size;

    public TypographyStyle(String family, float size) {
        this.family = family;
        this.size = size;
    }

    /**
     * An empty family returns Typeface.DEFAULT without touching the cache. Any other name is
     * loaded through ReactFontManager as TypefaceStyle(Typeface.NORMAL, ReactConstants.UNSET).
     */
    public final Typeface loadTypeface(AssetManager assetManager) {
        String family = this.family;
        if (family.length() == 0) {
            return Typeface.DEFAULT;
        }
        return ReactFontManager.getInstance().getTypeface(family, new ReactFontManager.TypefaceStyle(Typeface.NORMAL, ReactConstants.UNSET), assetManager);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TypographyStyle)) {
            return false;
        }
        TypographyStyle typographyStyle = (TypographyStyle) other;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
        // equals consistent with Float.hashCode in hashCode.
        return this.family.equals(typographyStyle.family) && Float.compare(this.size, typographyStyle.size) == 0;
    }

    @Override
    public final int hashCode() {
        // Same fields as equals, combined as family hash times 31 plus the size hash.
        return Float.hashCode(this.size) + (this.family.hashCode() * 31);
    }

    @Override
    public final String toString() {
        // Prints the family and size under a fixed label.
        return "CoinListFont(family=" + this.family + ", size=" + this.size + ')';
    }
}
