/*
 * Wraps an Invokable as a FunctionLike whose invoke forwards to it. Equality is by identity of the
 * wrapped function, and the hash follows that function.
 */
package unnamed;

// Adapts a function to the functional interface; instances compare equal by the wrapped function.
public final class FunctionWrapper implements FunctionLike, FunctionDelegateHolder {

    @Override
    public final FunctionType getFunctionDelegate() {
        return function;
    }

    @Override
    public final Object invoke(Input input) {
        return function.invoke(input);
    }

    @Override
    public final int hashCode() {
        return function.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        // Only objects that are both FunctionLike and delegate holders can be equal; their
        // delegates are compared by reference.
        if (!(other instanceof FunctionLike) || !(other instanceof FunctionDelegateHolder)) {
            return false;
        }

        FunctionType base = ((FunctionDelegateHolder) other).getFunctionDelegate();
        return function == base;
    }

    public FunctionWrapper(Invokable function) {
        this.function = function;
    }

    public final Invokable function;
}
