/*
 * Supplies the list widget's rows: for each adapter intent, which carries the widget id, it
 * returns a ListWidgetViewsFactory built from the application context and that intent.
 */
package com.belvovik.widgets;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

import java.util.Objects;

import unnamed.ListWidgetViewsFactory;

public final class ArzdigitalListWidgetService extends RemoteViewsService {
    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        intent.getClass();
        Context context = Objects.requireNonNull(getApplicationContext());
        return new ListWidgetViewsFactory(context, intent);
    }
}
