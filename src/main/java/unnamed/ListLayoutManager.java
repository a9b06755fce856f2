package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;

/** The list's LinearLayoutManager; scrollEnabled switches the user's scrolling off and on. */
public final class ListLayoutManager extends LinearLayoutManager {
    /**
     * False by default, so the list can't be scrolled until this is set true.
     */
    public boolean scrollEnabled;

    public ListLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    @Override
    public boolean canScrollVertically() {
        // Only vertical scrolling is switched by the flag.
        return scrollEnabled && super.canScrollVertically();
    }
}
