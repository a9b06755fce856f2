/*
 * Exposes a FloatHolder through ScopeBuilder's float accessors. Both accessors ignore the property
 * and read or write the holder's single float.
 */
package unnamed;

public final class FloatValueAdapter extends ScopeBuilder {

    public final FloatHolder valueHolder;

    public FloatValueAdapter(FloatHolder valueHolder) {
        super(8);
        this.valueHolder = valueHolder;
    }

    @Override
    public final void setValue(PropertyRef property, float f) {
        this.valueHolder.setFloat(f);
    }

    @Override
    public final float getValue(PropertyRef property) {
        return this.valueHolder.getFloat();
    }
}
