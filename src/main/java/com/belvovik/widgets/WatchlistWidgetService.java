package com.belvovik.widgets;

import android.content.Intent;
import android.widget.RemoteViewsService;

import unnamed.WidgetListFactory;

/** Supplies the rows of each watchlist widget; the intent carries that widget's id. */
public final class WatchlistWidgetService extends RemoteViewsService {
    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The data URI makes each widget's intent distinct, so each widget gets a factory with its
        // own id.
        return new WidgetListFactory(getApplicationContext(), intent);
    }
}
