/*
 * Presenter that checks it is attached and then passes the item list to WatchlistView.
 */
package unnamed;

import java.util.ArrayList;

public final class WatchlistPresenter extends ListPresenterBase {
    public WatchlistPresenter(PresenterHost presenterHost) {
        super(presenterHost);
    }

    public final void setItems(ArrayList arrayList) {
        checkAttached();
        ((WatchlistView) this.view).showItems(arrayList);
    }
}
