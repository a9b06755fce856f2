/*
 * Supplies the rows of a home-screen widget list that shows coin rankings and prices. The service
 * builds one factory per request. The factory first fills its list from a built-in JSON array of
 * five placeholder coins. On each data-set change it fetches a fresh JSON list through ViewModel,
 * using a device token cached in shared preferences, and blocks until the answer arrives or 30
 * seconds pass. Each row is built from one Coin: rank, symbol and name; dollar and toman prices
 * with digit grouping, the toman price in Persian digits; the daily change coloured by its sign;
 * and a click fill-in carrying the coin's id and name.
 */
package com.belvovik;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DfdWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // A missing extra yields INVALID_APPWIDGET_ID instead of an error, and each call builds a
        // fresh factory with its own coin list.
        int appWidgetID = intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
        );
        return new DfdRemoteViewsFactory(this.getApplicationContext(), intent, appWidgetID);
    }

    class DfdRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
        /**
         * The "-" prices fail isNumberRegex, so standardCurrency shows "-" for them, and "0.00"
         * parses to zero, giving "0.00%" in the rising colour. The ids are integer text because
         * getItemId parses them.
         */
        public static final String jsonStringAsArray = "[{\"id\":\"2\",\"name\":\"Bitcoin\",\"rank\":1,\"slug\":\"bitcoin\",\"symbol\":\"BTC\",\"d1\":\"0.00\",\"usd\":\"-\",\"toman\":\"-\"},{\"id\":\"3\",\"name\":\"Ethereum\",\"rank\":2,\"slug\":\"ethereum\",\"symbol\":\"ETH\",\"d1\":\"0.00\",\"usd\":\"-\",\"toman\":\"-\"},{\"id\":\"9\",\"name\":\"Tether\",\"rank\":3,\"slug\":\"tether\",\"symbol\":\"USDT\",\"d1\":\"0.00\",\"usd\":\"-\",\"toman\":\"-\"},{\"id\":\"8\",\"name\":\"BNB\",\"rank\":4,\"slug\":\"bnb\",\"symbol\":\"BNB\",\"d1\":\"0.00\",\"usd\":\"-\",\"toman\":\"-\"},{\"id\":\"29\",\"name\":\"USDCoin\",\"rank\":5,\"slug\":\"usd-coin\",\"symbol\":\"USDC\",\"d1\":\"0.00\",\"usd\":\"-\",\"toman\":\"-\"}]";

        private final Context context;
        private final Intent intent;
        private final int appWidgetId;
        /**
         * Row source read by getCount, getViewAt and getItemId. It is set in onCreate and then
         * refilled or replaced by the fetch callback.
         */
        private ArrayList<Coin> coins;

        public DfdRemoteViewsFactory(Context context, Intent intent, int appWidgetId) {
            this.context = context;
            this.intent = intent;
            this.appWidgetId = appWidgetId;
        }
        /**
         * The host calls onCreate before onDataSetChanged, so seeding the list here gives rows to
         * show before the first fetch answers.
         */
        @Override
        public void onCreate() {
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<Coin>>() {
            }.getType();
            this.coins = gson.fromJson(jsonStringAsArray, listType);
        }

        @Override
        public void onDataSetChanged() {
            // Takes the server's JSON array of coins; a non-empty result replaces the rows, an
            // empty one, or the "" of a failure, restores the placeholders. The host reads the rows
            // as soon as this returns, so it waits for the answer, at most 30 seconds.
            CountDownLatch answered = new CountDownLatch(1);
            // Runs when getCoinList answers, which can be after onDataSetChanged has already
            // returned if the wait timed out.
            Function1<String, Unit> callback = s -> {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<Coin>>() {
                }.getType();
                ArrayList<Coin> fetchedCoins = gson.fromJson(s, listType);
                if (fetchedCoins != null && !fetchedCoins.isEmpty()) {
                    this.coins.clear();
                    this.coins.addAll(fetchedCoins);
                } else {
                    // Fall back to the placeholder list when the server returns nothing
                    ArrayList<Coin> placeholderCoins = gson.fromJson(jsonStringAsArray, listType);
                    this.coins.clear();
                    // The field now points at a new list, and readers see it because they go
                    // through this.coins on every call.
                    this.coins = placeholderCoins;
                }
                // Counting down last releases the wait only once coins holds its new contents.
                answered.countDown();
                return null;
            };
            widgetPerformUpdate(this.context, callback);
            try {
                // The boolean result is not checked, so on timeout the host reads the list as it
                // stands.
                answered.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching the exception cleared, so the calling
                // thread still sees it.
                Thread.currentThread().interrupt();
            }
        }

        /**
         * Gets a token, then requests the coin list, and callback receives the JSON. The token is
         * kept in the package-named preferences under "device_token". When it is absent, the
         * ViewModel supplies one, which is saved with apply (written in the background) before the
         * list request, so later updates skip the token step.
         */
        private void widgetPerformUpdate(Context context, Function1<String, Unit> callback) {
            ViewModel vm = new ViewModel();
            SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            String deviceToken = sp.getString("device_token", "");
            if (deviceToken == null || deviceToken.isEmpty()) {
                vm.getDeviceToken(token -> {
                    context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                            .edit().putString("device_token", token).apply();
                    vm.getCoinList(token, callback);
                    return null;
                });
            } else {
                vm.getCoinList(deviceToken, callback);
            }
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public int getCount() {
            // Five rows before the first successful fetch, from the placeholders.
            return this.coins.size();
        }

        @Override
        public boolean hasStableIds() {
            // Ids come from each coin's own id through getItemId, so an id stays tied to the same
            // coin across refreshes.
            return true;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            Coin coin = coins.get(position);
            RemoteViews remoteViews = new RemoteViews(
                    context.getPackageName(),
                    R.layout.dfd_widget_list_item
            );
            remoteViews.setTextViewText(R.id.widgetRank, String.valueOf(coin.getRank()));
            remoteViews.setTextViewText(R.id.widgetSymbol, coin.getSymbol());
            remoteViews.setTextViewText(R.id.widgetName, coin.getName());
            remoteViews.setTextViewText(R.id.widgetUsd, standardCurrency(coin.getUsd(), false, "$"));
            remoteViews.setTextViewText(R.id.widgetToman, standardCurrency(coin.getToman(), true, "تومان"));
            // d1 must be numeric text or parseFloat throws. For example, "-1.234" shows "-1.23%"
            // in the second colour, and "0.00" shows "0.00%" in the first.
            float dChange = Float.parseFloat(coin.getD1());
            remoteViews.setTextViewText(R.id.widgetChange, new DecimalFormat("#0.00").format(dChange) + "%");
            int color = Color.parseColor( dChange >= 0 ? "#14d199" : "#f24343");
            remoteViews.setTextColor(R.id.widgetChange, color);
            // The platform merges these extras into the list's click template, so a tapped row
            // carries its coin's id and name.
            Bundle bundle = new Bundle();
            bundle.putString(ArzdigitalWidget.ITEM_ID, coin.getId());
            bundle.putString(ArzdigitalWidget.ITEM_NAME, coin.getName());
            Intent fillInIntent = new Intent();
            fillInIntent.putExtras(bundle);
            remoteViews.setOnClickFillInIntent(R.id.widgetListItem, fillInIntent);
            return remoteViews;
        }


        /**
         * Numbers get two decimals and thousands grouping, and above 2 a ".00" is dropped. Toman
         * "65000" becomes "65,000.00", then "65,000", then Persian digits plus " تومان". USD "1.5"
         * gives "$1.50", and "3.10" stays "$3.10". Input that is not numeric returns "-".
         */
        private String standardCurrency(String inputString, Boolean isToman, String currencyType) {
            if (isNumberRegex(inputString)) {
                double inputStringAsNumber = Double.parseDouble(inputString);
                DecimalFormat formatting = new DecimalFormat("#,##0.00");
                String formatted = formatting.format(inputStringAsNumber);
                if (inputStringAsNumber > 2.0) {
                    formatted = formatted.replace(".00", "");
                    if (isToman) {
                        return convertToPersian(formatted) + " " + currencyType;
                    } else {
                        return  currencyType + formatted;
                    }

                } else {
                    if (isToman) {
                        return convertToPersian(formatted) + " " + currencyType;
                    } else {
                        return  currencyType + formatted;
                    }
                }
            } else {
                return "-";
            }
        }
        /**
         * Swaps each ASCII digit for its Persian form while commas and the point stay. No
         * replacement produces a character that another key matches, so the HashMap's unordered
         * iteration does not change the result.
         */
        private String convertToPersian(String str) {
            Map<String, String> map = new HashMap<>();
            map.put("0", "۰");
            map.put("1", "۱");
            map.put("2", "۲");
            map.put("3", "۳");
            map.put("4", "۴");
            map.put("5", "۵");
            map.put("6", "۶");
            map.put("7", "۷");
            map.put("8", "۸");
            map.put("9", "۹");
            map.put(".", ".");
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                str = str.replace(key, value);
            }
            return str;
        }
        /**
         * Whole-string match of an optionally signed decimal with an optional exponent: "12",
         * "-0.5", ".5" and "1e3" pass, while "1.", "-" and "1,000" fail.
         */
        public boolean isNumberRegex(String value) {
            String regex = "^[-+]?[0-9]*\\.?[0-9]+([eE][-+]?[0-9]+)?$";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(value);
            return matcher.matches();
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host use its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            // Every row uses the single dfd_widget_list_item layout.
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Coin ids must be decimal int text, otherwise parseInt throws.
            return Integer.parseInt(this.coins.get(position).getId());
        }
    }
}
