/*
 * Forwards editor actions from a TextView to a static ReactTextInputManager helper, passing along
 * the stored text input view and nu5 object.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.facebook.react.views.textinput.ReactTextInputManager;

public final class EditorActionListener implements TextView.OnEditorActionListener {

    public final ReactTextInputView textInputManager;

    public final nu5 editor;

    public EditorActionListener(nu5 context, ReactTextInputView manager) {
        this.textInputManager = manager;
        this.editor = context;
    }

    /**
     * The helper's boolean is returned unchanged as the handled flag.
     */
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return ReactTextInputManager.b(this.textInputManager, this.editor, view, actionId, event);
    }
}
