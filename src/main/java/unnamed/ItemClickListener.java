package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belvovik.widgets.PortfolioWidgetConfigureActivity;

/**
 * Handles a tap on a row of the portfolio list in the portfolio widget's configuration screen: the
 * tapped portfolio becomes the selection that save stores.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {

    public final int index;
    public final PortfolioWidgetConfigureActivity activity;

    public ItemClickListener(PortfolioWidgetConfigureActivity portfolioWidgetConfigureActivity, int i) {
        this.index = i;
        this.activity = portfolioWidgetConfigureActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.selection = this.activity.items.get(position).getId();
    }
}
