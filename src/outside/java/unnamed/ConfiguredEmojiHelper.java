/*
 * Wraps a TextView's emoji filter helper and passes calls through only when emoji support is
 * configured. Otherwise it returns its input unchanged or does nothing.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

// Forwards to the emoji helper only once emoji support is configured.
public final class ConfiguredEmojiHelper extends TextViewHelper {
    public final EmojiFilterHelper helper;

    public ConfiguredEmojiHelper(TextView view) {
        this.helper = new EmojiFilterHelper(view);
    }

    @Override
    public boolean isEnabled() {
        return this.helper.enabled;
    }

    @Override
    public void setEnabled(boolean enable) {
        // When unconfigured, the request is dropped and isEnabled keeps its old answer.
        if (!EmojiSupport.isConfigured()) {
            return;
        }
        this.helper.setEnabled(enable);
    }

    @Override
    public void setEnabledInternal(boolean enabled) {
        // Unlike setEnabled, this still records the flag when unconfigured by writing the field
        // directly, so isEnabled reflects it.
        if (!EmojiSupport.isConfigured()) {
            this.helper.enabled = enabled;
        } else {
            this.helper.setEnabledInternal(enabled);
        }
    }

    @Override
    public TransformationMethod wrapTransformationMethod(TransformationMethod transformation) {
        // When unconfigured, the same transformation object comes back untouched; getFilters does
        // the same with its array.
        if (!EmojiSupport.isConfigured()) {
            return transformation;
        }
        return this.helper.wrapTransformationMethod(transformation);
    }

    @Override
    public InputFilter[] getFilters(InputFilter[] filters) {
        if (!EmojiSupport.isConfigured()) {
            return filters;
        }
        return this.helper.getFilters(filters);
    }
}
