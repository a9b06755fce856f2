package unnamed;

/**
 * The companion object of StoreReviewModule: its constants, BAZAAR_PACKAGE and MYKET_PACKAGE,
 * stand on the module itself.
 */
public final class StoreReviewCompanion {
}
