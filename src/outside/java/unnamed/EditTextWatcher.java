/*
 * Relays text-change callbacks from a ReactTextInputView to the extra TextWatcher objects held in
 * its textWatchers list, unless the view's suppressTextWatchers flag is set. After each change it
 * also runs the view's own update hooks.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.concurrent.CopyOnWriteArrayList;

public final class EditTextWatcher implements TextWatcher {
    public final ReactTextInputView editText;

    public EditTextWatcher(ReactTextInputView editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence str, int start, int count, int after) {
        // Forward to the registered watchers unless forwarding is suppressed.
        if (!this.editText.suppressTextWatchers) {
            // The list is copy-on-write, so a watcher that adds or removes watchers while this
            // loop runs does not disturb the iteration. The null check covers a view whose list is
            // not set.
            CopyOnWriteArrayList<TextWatcher> watchers = this.editText.textWatchers;
            if (watchers != null) {
                for (TextWatcher watcher : watchers) {
                    watcher.beforeTextChanged(str, start, count, after);
                }
            }
        }

    }

    @Override
    public void onTextChanged(CharSequence str, int start, int before, int count) {
        if (!this.editText.suppressTextWatchers) {
            CopyOnWriteArrayList<TextWatcher> watchers = this.editText.textWatchers;
            if (watchers != null) {
                for (TextWatcher watcher : watchers) {
                    watcher.onTextChanged(str, start, before, count);
                }
            }
        }

        // These hooks run even while forwarding is suppressed, so the view sees every change.
        // onTextUpdated always runs before afterTextUpdated, and only this callback triggers them.
        this.editText.onTextUpdated();
        this.editText.afterTextUpdated();
    }

    @Override
    public void afterTextChanged(Editable edit) {
        // The same suppression rule applies here, but no view hook follows, unlike onTextChanged.
        if (!this.editText.suppressTextWatchers) {
            CopyOnWriteArrayList<TextWatcher> watchers = this.editText.textWatchers;
            if (watchers != null) {
                for (TextWatcher watcher : watchers) {
                    watcher.afterTextChanged(edit);
                }
            }
        }
    }
}
