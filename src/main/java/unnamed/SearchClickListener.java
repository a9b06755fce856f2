/*
 * Forwards a click on the button it is set on to the activity's submitSearch, the same call the
 * keyboard's search key makes through SearchEditorActionListener.
 */
package unnamed;

import android.view.View;

import com.belvovik.widgets.SelectionActivity;

/** The selection screen's search button (kind 14): submits the query. */
public final class SearchClickListener implements View.OnClickListener {
    public final SelectionActivity activity;
    public final int kind;

    public SearchClickListener(SelectionActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        activity.submitSearch();
    }
}
