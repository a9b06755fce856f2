package unnamed;

import java.util.List;

/**
 * One market as the market API sends it (MarketApi.parseMarketItem): prices are the server's
 * strings, changes are percentages over the requested range, coinHistory holds the USD closes.
 */
public final class MarketItem {
    public final int marketId;
    public final String name;
    public final String faName;
    /**
     * rank, priceChangeIrt and isStable are boxed and may be null, unlike priceChange.
     */
    public final Integer rank;
    public final String slug;
    public final String symbol;
    /**
     * A primitive, so a missing change must become a number before construction; 0.0 then shows as
     * rising.
     */
    public final double priceChange;
    /**
     * Kept as the server's strings, so their formatting is the server's and nothing here parses
     * them.
     */
    public final String usdPrice;
    public final String tomanPrice;
    public final List<Double> coinHistory;
    public final Double priceChangeIrt;
    public final Boolean isStable;

    public MarketItem(int marketId, String name, String faName, Integer rank, String slug, String symbol,
            double priceChange, String usdPrice, String tomanPrice, List<Double> coinHistory, Double priceChangeIrt,
            Boolean isStable) {
        this.marketId = marketId;
        this.name = name;
        this.faName = faName;
        this.rank = rank;
        this.slug = slug;
        this.symbol = symbol;
        this.priceChange = priceChange;
        this.usdPrice = usdPrice;
        this.tomanPrice = tomanPrice;
        this.coinHistory = coinHistory;
        this.priceChangeIrt = priceChangeIrt;
        this.isStable = isStable;
    }
}
