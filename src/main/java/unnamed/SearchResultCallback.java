package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belvovik.widgets.SelectionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A market search's result on the selection screen: a list of MarketItem, or null when the search
 * failed. A result of a search older than the screen's latest is dropped. A tapped market goes
 * back to the caller: "EXTRA_ID" and "EXTRA_SLUG", and for a fiat also "EXTRA_NAME" (its Persian
 * name) and "EXTRA_CODE" (its symbol).
 */
public final class SearchResultCallback implements ResultCallback {
    public final int generation;
    public final SelectionActivity activity;
    public final boolean isFiat;

    public SearchResultCallback(int generation, SelectionActivity activity, boolean isFiat) {
        this.generation = generation;
        this.activity = activity;
        this.isFiat = isFiat;
    }

    @Override
    public final void onResult(Object result) {
        // A newer search has started since this one. Its result is dropped so that stale markets
        // never replace the current list, and loading stays on for the newer search.
        if (generation != activity.searchGeneration) {
            return;
        }
        // The result is a list of MarketItem, or null when the search failed.
        List<MarketItem> markets = (List<MarketItem>) result;
        activity.setLoading(false);
        if (markets == null) {
            activity.showState("خطا در دریافت اطلاعات");
            return;
        }
        if (markets.isEmpty()) {
            activity.showState("نتیجه‌ای یافت نشد");
            return;
        }
        ArrayList<String> labels = new ArrayList<>();
        for (MarketItem market : markets) {
            // A label reads like "Bitcoin (BTC)". A fiat shows its Persian name in place of the
            // name.
            labels.add((isFiat ? market.faName : market.name) + " (" + market.symbol + ")");
        }
        ListView list = activity.listView;
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, labels));
        list.setVisibility(View.VISIBLE);
        // The click reads the same markets list that the labels were built from, so a row's
        // position maps straight to its market.
        list.setOnItemClickListener((parent, view, position, id) -> {
            MarketItem market = markets.get(position);
            // The id goes back as a string, since the receiving screen reads it with
            // getStringExtra.
            Intent data = new Intent().putExtra("EXTRA_ID", String.valueOf(market.marketId)).putExtra("EXTRA_SLUG", market.slug);
            if (isFiat) {
                data.putExtra("EXTRA_NAME", market.faName).putExtra("EXTRA_CODE", market.symbol);
            }
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        });
    }
}
