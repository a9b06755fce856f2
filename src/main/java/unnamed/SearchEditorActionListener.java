package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.belvovik.widgets.SelectionActivity;

/** The search key of the selection screen's keyboard submits the query, as the button does. */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SelectionActivity activity;

    public SearchEditorActionListener(SelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            // Returning false leaves other editor actions to their default handling.
            return false;
        }
        activity.submitSearch();
        // Returning true consumes the search action, so its default handling does not run.
        return true;
    }
}
