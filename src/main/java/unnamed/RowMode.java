package unnamed;

/** The look of the list's rows: "list" (rank, name, prices, change) or "market" (with a tag column). */
public enum RowMode {
    /**
     * Rows without the tag column.
     */
    LIST,
    MARKET
}
