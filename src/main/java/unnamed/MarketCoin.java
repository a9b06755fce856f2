package unnamed;

/** One coin of a coin list, as MarketApi.parseUniqueCoins keeps it; faName is null when missing. */
public final class MarketCoin {
    public final int id;
    public final String name;
    public final String faName;
    public final String symbol;
    public final String slug;

    /**
     * Nothing is checked here: every field, null included, is stored as given.
     */
    public MarketCoin(int id, String name, String faName, String symbol, String slug) {
        this.id = id;
        this.name = name;
        this.faName = faName;
        this.symbol = symbol;
        this.slug = slug;
    }
}
