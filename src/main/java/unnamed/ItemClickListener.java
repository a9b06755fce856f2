package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belvovik.widgets.PortfolioWidgetConfigureActivity;
import com.belvovik.widgets.WatchlistWidgetConfigureActivity;

/**
 * Handles a tap on a row of the list in a widget's configuration screen, the portfolio's (index 0)
 * or the watchlist's (index 1): the tapped entry becomes the selection that save stores.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {

    public final int index;
    public final Object activity;

    public ItemClickListener(Object configureActivity, int index) {
        this.index = index;
        this.activity = configureActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any index other than 1 is treated as the portfolio screen. The cast throws if the
        // activity is of the other type.
        if (this.index == 1) {
            WatchlistWidgetConfigureActivity watchlistActivity = (WatchlistWidgetConfigureActivity) this.activity;
            // The position indexes items directly, so the list must show items in the same order.
            watchlistActivity.selection = watchlistActivity.items.get(position).getId();
            return;
        }
        PortfolioWidgetConfigureActivity portfolioActivity = (PortfolioWidgetConfigureActivity) this.activity;
        portfolioActivity.selection = portfolioActivity.items.get(position).getId();
    }
}
