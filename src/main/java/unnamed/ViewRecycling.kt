package unnamed

/**
 * A hybrid view that can be recycled: its view manager turns React Native's view recycling on
 * only for view classes that implement this.
 */
interface ViewRecycling
