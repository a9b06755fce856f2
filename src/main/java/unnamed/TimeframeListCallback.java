package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belvovik.widgets.SelectionActivity;

import java.util.List;

/**
 * The selection screen's timeframe list (kind 20): shows what WidgetTask loaded, in the adapter
 * that later submits filter, and hands a tapped timeframe back under "EXTRA_VALUE".
 */
public final class TimeframeListCallback implements ResultCallback {
    public final SelectionActivity activity;
    public final int kind;

    public TimeframeListCallback(SelectionActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onResult(Object result) {
        // A list of range names, or null when WidgetTask failed.
        List timeframes = (List) result;
        activity.setLoading(false);
        // An empty list shows the same error message as a failed request.
        if (timeframes == null || timeframes.isEmpty()) {
            activity.showState("خطا در دریافت اطلاعات");
            return;
        }
        ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1, timeframes);
        // Kept on the activity so that its later filtering acts on this adapter, the same one the
        // tap below reads.
        activity.adapter = adapter;
        ListView list = activity.listView;
        list.setAdapter(adapter);
        // The adapter's item at the position, so a tap on a filtered list returns what it shows.
        list.setOnItemClickListener((parent, view, position, id) -> {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("EXTRA_VALUE", (String) adapter.getItem(position)));
            activity.finish();
        });
    }
}
