/*
 * Fills a widget configuration screen with a pickable list once its data has loaded: kind 19
 * serves the watchlist screen and any other kind the portfolio screen. invoke casts its loosely
 * typed fields to views and the activity, runs the loader on the IO dispatcher, then hides the
 * progress bar and shows one outcome: a login prompt, an error, an empty message or a
 * single-choice list. The checked row's id is written back into the activity's selection, so that
 * field names an entry that is in the list.
 */
package unnamed

import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import com.belvovik.R
import com.belvovik.widgets.PortfolioWidgetConfigureActivity
import com.belvovik.widgets.WatchlistWidgetConfigureActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Kinds 5 and 19 of the suspend lambdas that shared this class (the others stay in
// src/outside/java): the configure screens' portfolio list (5) and watchlist list (19), loaded off
// the main thread and then shown.
class PagedFlowBuilder(
    var progress: Any?,
    val statusText: Any?,
    val activity: Any?,
    val saveButton: Any?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 19) {
            val configureActivity = activity as WatchlistWidgetConfigureActivity
            val statusText = this.statusText as TextView
            // withContext suspends here and resumes on the caller's dispatcher, so the view
            // changes below run where the coroutine was launched; the pair's first part is the
            // list and the second the login flag.
            val loaded = withContext(Dispatchers.IO) { PortfolioWidgetUtils.loadWidgetData(configureActivity) }
            @Suppress("UNCHECKED_CAST")
            val items = loaded.first as List<PageItem>?
            val needsAuth = loaded.second
            val progress = this.progress as ProgressBar
            // The spinner is hidden before the branch, so it goes away whichever outcome is shown.
            progress.visibility = View.GONE
            // The login check comes first: a result that needs sign-in shows the login prompt even
            // when its list is also null.
            when {
                needsAuth -> {
                    statusText.setText(R.string.watchlist_widget_login_required)
                    statusText.visibility = View.VISIBLE
                    // The `!!` throws if the layout has no such view; the same holds for each
                    // findViewById below.
                    val openApp = configureActivity.findViewById<Button>(R.id.watchlist_config_open_app)!!
                    openApp.setText(R.string.portfolio_widget_login)
                    openApp.visibility = View.VISIBLE
                }

                // A null list means loading failed; an empty one that there is nothing to pick.
                items == null -> {
                    statusText.setText(R.string.watchlist_widget_error)
                    statusText.visibility = View.VISIBLE
                }

                items.isEmpty() -> {
                    statusText.setText(R.string.watchlist_widget_empty)
                    statusText.visibility = View.VISIBLE
                }

                else -> {
                    configureActivity.items = items
                    val list = configureActivity.findViewById<ListView>(R.id.watchlist_config_list)!!
                    list.choiceMode = ListView.CHOICE_MODE_SINGLE
                    list.adapter = ArrayAdapter(
                        configureActivity,
                        android.R.layout.simple_list_item_single_choice,
                        items.map { entry -> entry.name }
                    )
                    // The saved watchlist is kept if it is still in the list; otherwise the
                    // default one is checked, or the first when none is the default.
                    val savedIdx = items.indexOfFirst { entry -> entry.id == configureActivity.selection }
                    // Example: ids [a, b, c], saved selection x and b marked default give savedIdx
                    // -1 and safeIdx 1; with no default indexOfFirst yields -1, which maxOf turns
                    // into 0. items is non-empty here, so safeIdx is a valid index.
                    val safeIdx = if (savedIdx >= 0) savedIdx else maxOf(0, items.indexOfFirst { entry -> entry.isDefault })
                    // A stale or missing saved selection is replaced by the row that is actually
                    // checked.
                    configureActivity.selection = items[safeIdx].id
                    list.setItemChecked(safeIdx, true)
                    list.setOnItemClickListener(ItemClickListener(configureActivity, 1))
                    list.visibility = View.VISIBLE
                }
            }
            return
        }
        // Only this path uses saveButton; any kind other than 19 arrives here, so the fields must
        // hold the portfolio screen's views.
        val okButton = saveButton as Button
        val configureActivity = activity as PortfolioWidgetConfigureActivity
        val statusText = this.statusText as TextView
        val loaded = withContext(Dispatchers.IO) { WidgetDataFetcher(configureActivity).run() }
        val result = loaded as Pair<*, *>
        val items = result.first as List<PortfolioEntry>?
        val needsAuth = result.second as Boolean
        val progress = this.progress as ProgressBar
        progress.visibility = View.GONE
        when {
            needsAuth -> {
                statusText.setText(R.string.portfolio_widget_login_required)
                statusText.visibility = View.VISIBLE
                val openApp =
                    configureActivity.findViewById<Button>(R.id.portfolio_config_open_app)!!
                openApp.setText(R.string.portfolio_widget_login)
                openApp.visibility = View.VISIBLE
                // Each failure branch enables okButton; the list branch instead enables the view
                // found by R.id.portfolio_config_save.
                okButton.isEnabled = true
            }

            items == null -> {
                statusText.setText(R.string.portfolio_widget_error)
                statusText.visibility = View.VISIBLE
                okButton.isEnabled = true
            }

            // Unlike the watchlist path, an empty portfolio also shows the open-app button,
            // labelled with the create text.
            items.isEmpty() -> {
                statusText.setText(R.string.portfolio_widget_empty)
                statusText.visibility = View.VISIBLE
                okButton.isEnabled = true
                val openApp =
                    configureActivity.findViewById<Button>(R.id.portfolio_config_open_app)!!
                openApp.setText(R.string.portfolio_widget_create)
                openApp.visibility = View.VISIBLE
            }

            else -> {
                configureActivity.items = items
                val list =
                    configureActivity.findViewById<ListView>(R.id.portfolio_config_list)!!
                list.choiceMode = ListView.CHOICE_MODE_SINGLE
                // Labels are read from configureActivity.items, the list just stored, so row i
                // shows items[i] and the indexes below match.
                val labels = configureActivity.items.map { entry -> entry.label }
                list.adapter = ArrayAdapter(
                    configureActivity,
                    android.R.layout.simple_list_item_single_choice,
                    labels
                )
                val matchIdx = configureActivity.items.indexOfFirst { entry ->
                    entry.id == configureActivity.selection
                }
                // There is no default fallback here: ids [p, q] with saved selection r check row
                // 0, p.
                val safeIdx = if (matchIdx >= 0) matchIdx else 0
                configureActivity.selection = configureActivity.items[safeIdx].id
                list.setItemChecked(safeIdx, true)
                list.setOnItemClickListener(ItemClickListener(configureActivity, 0))
                list.visibility = View.VISIBLE
                // Save is enabled only after selection holds an id from the list.
                val saveBtn =
                    configureActivity.findViewById<Button>(R.id.portfolio_config_save)!!
                saveBtn.isEnabled = true
            }
        }
    }
}
