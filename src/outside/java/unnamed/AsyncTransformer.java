/*
 * Declares a transformer that maps an object through a two-argument Kotlin function into a raw
 * list.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function2;

public interface AsyncTransformer extends TransformerBase {

    List transformWith(Object obj, Function2 function2);
}
