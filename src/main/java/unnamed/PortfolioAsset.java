/*
 * Immutable value record for one portfolio asset: an id, a symbol, an amount, a usd figure, and
 * value and profit-or-loss numbers in USD and IRT, each paired with a ready-made display string.
 * Equality and hashing both cover all twelve fields, so two instances count as equal only when
 * every number and string matches. toString prints every field in declaration order.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class PortfolioAsset {

    public final double amount;
    public final int assetId;
    public final double pnlIrt;
    public final String pnlIrtFormatter;
    public final double pnlUsd;
    public final String pnlUsdFormatter;
    public final String symbol;
    public final double usd;
    public final double valueIrt;
    public final String valueIrtFormatter;
    public final double valueUsd;
    public final String valueUsdFormatter;

    /**
     * Only the four formatter strings are null-checked here: calling getClass on null throws
     * NullPointerException, so a null formatter fails at construction. The numeric fields accept
     * any double, including NaN and negatives.
     */
    public PortfolioAsset(final int assetId, final String symbol, final double amount, final double usd, final double valueUsd, final String valueUsdFormatter, final double valueIrt,
                          final String valueIrtFormatter, final double pnlUsd, final String pnlUsdFormatter, final double pnlIrt, final String pnlIrtFormatter) {
        valueUsdFormatter.getClass();
        valueIrtFormatter.getClass();
        pnlUsdFormatter.getClass();
        pnlIrtFormatter.getClass();
        this.assetId = assetId;
        this.symbol = symbol;
        this.amount = amount;
        this.usd = usd;
        this.valueUsd = valueUsd;
        this.valueUsdFormatter = valueUsdFormatter;
        this.valueIrt = valueIrt;
        this.valueIrtFormatter = valueIrtFormatter;
        this.pnlUsd = pnlUsd;
        this.pnlUsdFormatter = pnlUsdFormatter;
        this.pnlIrt = pnlIrt;
        this.pnlIrtFormatter = pnlIrtFormatter;
    }

    /**
     * Compares fields in declaration order and stops at the first mismatch. Doubles go through
     * Double.compare rather than ==, so NaN matches NaN but 0.0 and -0.0 differ:
     * Double.compare(0.0, -0.0) is 1, which makes two assets that differ only in the sign of a
     * zero amount unequal. Formatter strings use Intrinsics.areEqual, which treats two nulls as
     * equal.
     */
    @Override
    public final boolean equals(final Object other) {
        if (this != other) {
            final boolean b = other instanceof PortfolioAsset;
            boolean b2 = false;
            if (b) {
                if (this.assetId == ((PortfolioAsset) other).assetId) {
                    if (this.symbol.equals(((PortfolioAsset) other).symbol)) {
                        if (Double.compare(this.amount, ((PortfolioAsset) other).amount) == 0) {
                            if (Double.compare(this.usd, ((PortfolioAsset) other).usd) == 0) {
                                if (Double.compare(this.valueUsd, ((PortfolioAsset) other).valueUsd) == 0) {
                                    if (Intrinsics.areEqual(this.valueUsdFormatter, ((PortfolioAsset) other).valueUsdFormatter)) {
                                        if (Double.compare(this.valueIrt, ((PortfolioAsset) other).valueIrt) == 0) {
                                            if (Intrinsics.areEqual(this.valueIrtFormatter, ((PortfolioAsset) other).valueIrtFormatter)) {
                                                if (Double.compare(this.pnlUsd, ((PortfolioAsset) other).pnlUsd) == 0) {
                                                    if (Intrinsics.areEqual(this.pnlUsdFormatter, ((PortfolioAsset) other).pnlUsdFormatter)) {
                                                        if (Double.compare(this.pnlIrt, ((PortfolioAsset) other).pnlIrt) == 0) {
                                                            if (Intrinsics.areEqual(this.pnlIrtFormatter, ((PortfolioAsset) other).pnlIrtFormatter)) {
                                                                b2 = true;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return b2;
        }
        return true;
    }

    /**
     * Folds the fields in the same order equals checks them, seeding with assetId's hash times 31
     * and passing 31 as the multiplier to each SpecialEffectsHelper step; pnlIrtFormatter's hash
     * is added at the end rather than folded in. Every field that equals compares feeds into the
     * result.
     */
    @Override
    public final int hashCode() {
        return this.pnlIrtFormatter.hashCode() + SpecialEffectsHelper.hashCombineDouble(SpecialEffectsHelper.hashCombineString(SpecialEffectsHelper.hashCombineDouble(SpecialEffectsHelper.hashCombineString(SpecialEffectsHelper.hashCombineDouble(SpecialEffectsHelper.hashCombineString(SpecialEffectsHelper.hashCombineDouble(SpecialEffectsHelper.hashCombineDouble(SpecialEffectsHelper.hashCombineDouble(SpecialEffectsHelper.hashCombineString(Integer.hashCode(this.assetId) * 31, 31, this.symbol), this.amount, 31), this.usd, 31), this.valueUsd, 31), 31, this.valueUsdFormatter), this.valueIrt, 31), 31, this.valueIrtFormatter), this.pnlUsd, 31), 31, this.pnlUsdFormatter), this.pnlIrt, 31);
    }

    @Override
    public final String toString() {
        // The label written here is PortfolioWidgetAsset rather than the class name, so logs and
        // test output show that prefix.
        final StringBuilder sb = new StringBuilder();
        sb.append("PortfolioWidgetAsset(assetId=");
        sb.append(this.assetId);
        sb.append(", symbol=");
        sb.append(this.symbol);
        sb.append(", amount=");
        sb.append(this.amount);
        sb.append(", usd=");
        sb.append(this.usd);
        sb.append(", valueUsd=");
        sb.append(this.valueUsd);
        sb.append(", valueUsdFormatter=");
        sb.append(this.valueUsdFormatter);
        sb.append(", valueIrt=");
        sb.append(this.valueIrt);
        sb.append(", valueIrtFormatter=");
        sb.append(this.valueIrtFormatter);
        sb.append(", pnlUsd=");
        sb.append(this.pnlUsd);
        sb.append(", pnlUsdFormatter=");
        sb.append(this.pnlUsdFormatter);
        sb.append(", pnlIrt=");
        sb.append(this.pnlIrt);
        sb.append(", pnlIrtFormatter=");
        sb.append(this.pnlIrtFormatter);
        sb.append(')');
        return sb.toString();
    }
}
