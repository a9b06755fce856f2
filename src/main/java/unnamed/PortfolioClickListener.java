package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belvovik.MainActivity;
import com.belvovik.widgets.PortfolioWidgetConfigureActivity;

import kotlin.text.StringsKt;

/**
 * Handles clicks in the portfolio widget configuration screen; action picks what a click does (the
 * twin of WatchlistClickListener).
 */
public final class PortfolioClickListener implements View.OnClickListener {

    /**
     * 0 saves the selection. Every other value opens the sign-in deep link.
     */
    public final int action;
    public final PortfolioWidgetConfigureActivity activity;

    public PortfolioClickListener(PortfolioWidgetConfigureActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                PortfolioWidgetConfigureActivity saveActivity = this.activity;
                int widgetId = saveActivity.appWidgetId;
                String selection = saveActivity.selection;
                // Keyed by widget id, e.g. widget 7 uses "selection_7". A null or blank selection
                // removes the stored value, so the widget shows the default portfolio.
                String selectionKey = "selection_" + widgetId;
                // isBlank also treats whitespace as empty, so "  " removes the key instead of
                // storing it.
                if (selection != null && !StringsKt.isBlank(selection)) {
                    SessionStore.putString(saveActivity, selectionKey, selection);
                } else {
                    SessionStore.remove(saveActivity, selectionKey);
                }
                // The cached snapshot is dropped so the next update shows the new portfolio.
                SessionStore.remove(saveActivity, "snapshot_" + widgetId);
                // The selection is already stored at this point, so every widget redraws with it,
                // this one included.
                PortfolioWidgetUpdater.updateAll(saveActivity);
                // The widget id must be returned or the host does not add the widget.
                saveActivity.setResult(Activity.RESULT_OK, new Intent().putExtra("appWidgetId", widgetId));
                // setResult comes before finish, since a result set after finish is not delivered.
                saveActivity.finish();
                break;
            default:
                // Opens the app on the widget auth deep link, where the user signs in or creates a
                // portfolio.
                Intent intent = new Intent(this.activity, MainActivity.class);
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse("walletapp://portfolio/widget-auth"));
                this.activity.startActivity(intent);
                break;
        }
    }
}
