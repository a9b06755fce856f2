/*
 * Renders a widget showing the current time and a list filled by DfdWidgetService, and routes its
 * taps back to this receiver. A header tap sends UPDATE_WIDGET, which re-renders every instance,
 * and a list item tap sends OPEN_APP, which onReceive turns into a widgetapp deep link. A separate
 * path fetches coin data through ViewModel after getting and caching a device token, and
 * parseCoinList maps a response body into Coin objects.
 */
package com.belvovik

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Implementation of App Widget functionality.
 */
class ArzdigitalWidget : AppWidgetProvider() {
    companion object {
        @JvmField
        var ITEM_NAME = "android.appwidget.action.ITEM_NAME"
        @JvmField
        var ITEM_ID = "android.appwidget.action.ITEM_ID"
        var OPEN_APP = "android.appwidget.action.OPEN_APP"
        /**
         * Same string as the framework's widget update action, so super.onReceive also dispatches
         * it to onUpdate before the branch below runs.
         */
        var UPDATE_WIDGET = "android.appwidget.action.APPWIDGET_UPDATE"
    }


    private  var baseUrl = "https://data.widget-api.example/dev/app/v1/"
    private val viewModel = ViewModel()




    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onEnabled(context: Context) {
        // This function runs when you add your first widget
    }

    override fun onDisabled(context: Context) {
        // This function runs when you remove your last widget
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        // A missing action becomes an empty string, which matches neither branch, so the broadcast
        // is ignored.
        val action = intent!!.action ?: ""
        if (context != null && action == UPDATE_WIDGET) {
            updateWidgets(context)
        } else if (context != null && action == OPEN_APP) {
            val identifier = intent.getStringExtra(ITEM_ID)
            val name = intent.getStringExtra(ITEM_NAME)
            openReactNativeApp(context, "widgetapp://openWidget/$name/$identifier")
        }
    }

    private fun updateWidgets(context: Context) {
        // Get all ids
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Looks up every placed instance of this provider class, so one header tap refreshes all
        // of them.
        val appWidgetIds = appWidgetManager.getAppWidgetIds(
            ComponentName(context, javaClass)
        )

        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    private fun pendingIntent(context: Context, action: String): PendingIntent {
        val intent = Intent(context, javaClass)
        intent.action = action
        // FLAG_UPDATE_CURRENT makes equal intents share one PendingIntent whose extras are
        // replaced, and Android 12 and later require mutability to be stated explicitly.
        val flag = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        return PendingIntent.getBroadcast(context, 0, intent, flag)
    }

    private fun openReactNativeApp(context: Context, link: String) {

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }


    private fun updateAppWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        val views = RemoteViews(context.packageName, R.layout.arzdigital_widget)

        // Set the current date and time on the widget
        val sdf = SimpleDateFormat("yyyy/MM/dd-HH:mm", )
        val currentDateAndTime = sdf.format(Date())
        views.setTextViewText(R.id.dateTextView, currentDateAndTime)

        // Define the intent that will generate the list data
        val serviceIntent = Intent(context, DfdWidgetService::class.java)

        // Attach an adapter to the list view
        views.setRemoteAdapter(R.id.widgetRemindersListView, serviceIntent)

        // Notify the manager that the data set has changed
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widgetRemindersListView)

        // Set up the pending intent for when an item in the list is clicked
        val intent = Intent(context, javaClass)
        intent.action = OPEN_APP
        // Request code 0 and the same action mean all instances share one template PendingIntent,
        // and FLAG_UPDATE_CURRENT leaves it holding the id of the most recently rendered widget.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)

        serviceIntent.data = Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME))

        // The template must be mutable so each item's fill-in intent can add its extras when
        // tapped.
        views.setPendingIntentTemplate(
            R.id.widgetRemindersListView,
             PendingIntent.getBroadcast(
                 context,
                 0,
                 intent,
                 PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
             )

        )


        // Set up the pending intent for when the header is clicked
        views.setOnClickPendingIntent(R.id.headerLayout, pendingIntent(context, UPDATE_WIDGET))

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    /**
     * Hands completionHandler the crypto JSON text, or an empty string on failure, on OkHttp's
     * background thread. A stored token is reused; otherwise one is requested and saved first. A
     * failed request saves an empty string, so the next call requests again.
     */
    private fun widgetPerformUpdate(context: Context, completionHandler: (String) -> Unit) {
        val viewModel = ViewModel()
        val prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val deviceToken = prefs.getString("device_token", "") ?: ""

        if (deviceToken.isNotEmpty()) {
            viewModel.getCoinList(deviceToken) { coinJsonString ->
                completionHandler(coinJsonString)
            }
        } else {
            viewModel.getDeviceToken { token ->
                context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
                    .edit()
                    .putString("device_token", token)
                    .apply()
                viewModel.getCoinList(token) { coinJsonString ->
                    completionHandler(coinJsonString)
                }
            }
        }
    }


    /**
     * Expects a whole market-data body. A missing data or crypto key yields an empty list, and
     * absent coin fields keep the Coin defaults.
     */
    private fun parseCoinList(response: String): List<Coin> {
        val gson = Gson()
        val apiResponse: ResponseCoin = gson.fromJson(response, object : TypeToken<ResponseCoin>() {}.type)
        return apiResponse.data?.crypto ?: emptyList()
    }
}
