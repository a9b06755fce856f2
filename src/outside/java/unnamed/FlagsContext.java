/*
 * Value object that pairs a Context with an optional SessionOwner held as hermeticFileOverrides.
 * equals, hashCode and toString are built from both fields, so two instances with equal parts
 * compare equal and hash alike.
 */
package unnamed;

import android.content.Context;

public final class FlagsContext {
    public final Context context;
    public final SessionOwner hermeticFileOverrides;

    public FlagsContext(Context context, SessionOwner sessionOwner) {
        this.context = context;
        this.hermeticFileOverrides = sessionOwner;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof FlagsContext) {
            FlagsContext flagsContext = (FlagsContext) obj;
            if (this.context.equals(flagsContext.context)) {
                SessionOwner sessionOwner = this.hermeticFileOverrides;
                // A null override equals only another null override. The context must be non-null,
                // or equals throws.
                if (sessionOwner != null ? sessionOwner.equals(flagsContext.hermeticFileOverrides) : flagsContext.hermeticFileOverrides == null) {
                    return true;
                }
            }
        }
        return false;
    }

    public final int hashCode() {
        // The context hash is mixed with the constant 1000003 before the override hash is XORed
        // in; that hash is 0 when the override is absent.
        int hashCode = (this.context.hashCode() ^ 1000003) * 1000003;
        SessionOwner sessionOwner = this.hermeticFileOverrides;
        return (sessionOwner == null ? 0 : sessionOwner.hashCode()) ^ hashCode;
    }

    public final String toString() {
        String contextText = this.context.toString();
        // String.valueOf prints a null override as null instead of throwing. The extra 45 in the
        // capacity covers the fixed label text.
        String overridesText = String.valueOf(this.hermeticFileOverrides);
        StringBuilder sb = new StringBuilder(overridesText.length() + contextText.length() + 45);
        ProtoCaseIndex.appendAll(sb, "FlagsContext{context=", contextText, ", hermeticFileOverrides=", overridesText);
        return sb.append("}").toString();
    }
}
