/*
 * Lets the user search and pick an item of one of three kinds, chosen by the EXTRA_TYPE intent
 * extra. CRYPTO and FIAT run a search on MarketApi.executor when the screen opens and on each
 * submit, and hand the results to a SearchResultCallback. TIMEFRAME fetches its list once at start
 * and then filters the adapter locally on each submit. setLoading and showState switch the
 * spinner, search button, list and message text between states. An unrecognised type shows a toast
 * and closes the screen.
 */
package com.belvovik.widgets;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.belvovik.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import unnamed.DispatchRunnable2;
import unnamed.InsetsPadding;
import unnamed.MarketApi;
import unnamed.SearchClickListener;
import unnamed.SearchEditorActionListener;
import unnamed.SearchResultCallback;
import unnamed.WidgetTask;
import unnamed.ResultCallback;
import unnamed.TimeframeListCallback;

public final class SelectionActivity extends AppCompatActivity {
   public static final int DEFAULT_CODE = 0;
   /**
    * Set once in onCreate from EXTRA_TYPE and read again by submitSearch; it is null when the
    * extra is absent.
    */
   public String searchType;
   public EditText etSearch;
   public ListView listView;
   public ProgressBar progressBar;
   public Button btnSearch;
   public TextView tvState;
   /**
    * Only the TIMEFRAME path filters through it; while it is null, submitSearch does nothing for
    * that type.
    */
   public ArrayAdapter adapter;
   /**
    * Increases by one on every startSearch, and each search's callback carries the value current
    * at launch.
    */
   public int searchGeneration;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_selection);
      View root = this.findViewById(R.id.selection_root);
      View view = this.findViewById(R.id.et_search);
      // Each getClass() is a null check, so a missing view id throws here before the cast.
      view.getClass();
      this.etSearch = (EditText)view;
      view = this.findViewById(R.id.list_view);
      view.getClass();
      this.listView = (ListView)view;
      view = this.findViewById(R.id.progress_bar);
      view.getClass();
      this.progressBar = (ProgressBar)view;
      view = this.findViewById(R.id.btn_search);
      view.getClass();
      this.btnSearch = (Button)view;
      view = this.findViewById(R.id.tv_state);
      view.getClass();
      this.tvState = (TextView)view;
      root.getClass();
      WindowCompat.setDecorFitsSystemWindows(this.getWindow(), false);
      Window w = this.getWindow();
      View decor = this.getWindow().getDecorView();
      WindowInsetsControllerCompat insetsCtl = WindowCompat.getInsetsController(w, decor);
      insetsCtl.setAppearanceLightStatusBars(true);
      insetsCtl.setAppearanceLightNavigationBars(true);
      InsetsPadding baseSystemBarsPadding = new InsetsPadding(root.getPaddingLeft(),
      root.getPaddingTop(), root.getPaddingRight(), root.getPaddingBottom(), 1);
      ViewCompat.setOnApplyWindowInsetsListener(root, baseSystemBarsPadding);

      root.requestApplyInsets();
      // The button and the keyboard action both lead to the search; the click listener is told
      // which one it belongs to by its second argument.
      this.btnSearch.setOnClickListener(new SearchClickListener(this, 14));
      this.etSearch.setOnEditorActionListener(new SearchEditorActionListener(this));

      // A missing extra gives null. areEqual then fails all three comparisons and the unknown-type
      // branch runs.
      this.searchType = this.getIntent().getStringExtra("EXTRA_TYPE");
      if (Intrinsics.areEqual(this.searchType, "CRYPTO")) {
         this.etSearch.setHint(R.string.widget_crypto_search_hint);
         // An empty query runs a search as soon as the screen opens, before the user types.
         startSearch("", false);
         return;
      }
      if (Intrinsics.areEqual(this.searchType, "FIAT")) {
         this.etSearch.setHint(R.string.widget_fiat_search_hint);
         startSearch("", true);
         return;
      }
      if (Intrinsics.areEqual(this.searchType, "TIMEFRAME")) {
         this.etSearch.setHint(R.string.widget_timeframe_search_hint);
         // The search button is disabled until the timeframe list arrives.
         setLoading(true);
         this.tvState.setVisibility(View.GONE);
         ResultCallback callback = new TimeframeListCallback(this, 20);
         Context applicationContext = this.getApplicationContext();
         // The task gets the application context rather than the activity, and runs on the shared
         // MarketApi executor.
         MarketApi.executor.execute(new WidgetTask(10, applicationContext, callback));
         return;
      }
      this.setLoading(false);
      // Shows a fixed message when the type matches none of the three, then closes the screen.
      Toast.makeText(this, "\u0646\u0648\u0639 \u0648\u0631\u0648\u062f\u06cc \u0646\u0627\u0645\u0634\u062e\u0635 \u0627\u0633\u062a", Toast.LENGTH_SHORT).show();
      this.finish();
   }

   public final void setLoading(boolean loading) {
      // The search button is disabled for as long as the spinner shows.
      this.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
      this.btnSearch.setEnabled(!loading);
   }

   public final void submitSearch() {
      // The query is trimmed and may be empty: "  btc " becomes "btc", and blank input becomes "".
      String query = StringsKt.trim(this.etSearch.getText().toString()).toString();
      Object service = this.getSystemService("input_method");
      service.getClass();
      InputMethodManager imm = (InputMethodManager)service;
      // Hides the keyboard and drops focus before any search starts, for every type.
      imm.hideSoftInputFromWindow(this.etSearch.getWindowToken(), 0);
      this.etSearch.clearFocus();

      if (Intrinsics.areEqual(this.searchType, "CRYPTO")) {
         startSearch(query, false);
         return;
      }
      if (Intrinsics.areEqual(this.searchType, "FIAT")) {
         startSearch(query, true);
         return;
      }
      if (Intrinsics.areEqual(this.searchType, "TIMEFRAME")) {
         ArrayAdapter filterAdapter = this.adapter;
         if (filterAdapter != null) {
            Filter filter = filterAdapter.getFilter();
            if (filter != null) {
               // Filter.filter works asynchronously, so the list updates after this method
               // returns.
               filter.filter(query);
            }
         }
      }
   }

   public final void startSearch(String query, boolean isFiat) {
      // The counter increments before the callback is built. The opening empty search carries 1,
      // and the first submitted search carries 2.
      int generation = searchGeneration + 1;
      searchGeneration = generation;
      setLoading(true);
      tvState.setVisibility(View.GONE);

      // The callback receives this call's generation and the fiat flag.
      SearchResultCallback callback = new SearchResultCallback(generation, this, isFiat);
      if (isFiat) {
         // The fiat search passes "fiat" as the second argument; the crypto search below passes
         // null in that position.
         MarketApi.executor.execute(new DispatchRunnable2(query, "fiat",
         this.getApplicationContext(), callback, 4));
      } else {
         MarketApi.executor.execute(new DispatchRunnable2(query, null,
         this.getApplicationContext(), callback, 4));
      }
   }

   public final void showState(String msg) {
      // Hides the list and shows msg in its place; the list stays hidden until other code shows it
      // again.
      this.listView.setVisibility(View.GONE);
      this.tvState.setText(msg);
      this.tvState.setVisibility(View.VISIBLE);
   }
}
