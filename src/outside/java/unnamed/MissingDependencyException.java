/*
 * Unsupported-operation error whose message is Missing followed by the dependency's string form,
 * or Missing null when the dependency is null.
 */
package unnamed;

public final class MissingDependencyException extends UnsupportedOperationException {
    public final RequiredFeature dependency;

    public MissingDependencyException(RequiredFeature dependency) {
        this.dependency = dependency;
    }

    @Override
    public final String getMessage() {
        return "Missing ".concat(String.valueOf(dependency));
    }
}
