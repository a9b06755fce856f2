/*
 * Holds a value supplied for a LocalKey, together with flags describing how it was provided;
 * resolved starts as true. getValue returns null whenever hasConstantValue is set. Otherwise it
 * requires a non-null stored value, reporting a failure and throwing NothingValueException when
 * that value is null.
 */
package unnamed;

public final class ProvidedValue
{
  public final LocalKey source;
  public final Object value;
  public final boolean hasConstantValue;
  public final LifecycleAware converter;
  public final boolean isNullable;
  public boolean resolved;

  public ProvidedValue(
    LocalKey source, Object value, boolean hasConstantValue, LifecycleAware converter, boolean isNullable)
  {
    this.source = source;
    this.hasConstantValue = hasConstantValue;
    this.converter = converter;
    this.isNullable = isNullable;
    this.value= value;
    this.resolved = true;
  }


  public final Object getValue()
  {
    if (this.hasConstantValue) {
      return null;
    } else {
      Object value = this.value;
      if (value == null) {
        ErrorReporter.fail("Unexpected form of a provided value");
        throw new NothingValueException();
      } else {
        return value;
      }
    }
  }
}
