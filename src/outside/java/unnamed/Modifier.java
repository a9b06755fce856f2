/*
 * Composable element chain. plus returns this unchanged when the argument is
 * EmptyContext.INSTANCE; otherwise it wraps both in a CombinedContext.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface Modifier {

  default Modifier plus(Modifier context) {
    return (context == EmptyContext.INSTANCE) ? this : new CombinedContext(this, context);
  }

  Object fold(Object initial, Function2 operation);


  boolean any(Function1 predicate);
}
