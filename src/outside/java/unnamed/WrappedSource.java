/*
 * BaseSource built with argument 0 that keeps a SourceTarget as wrapped.
 */
package unnamed;

public final class WrappedSource extends BaseSource {

    public final SourceTarget wrapped;

    public WrappedSource(SourceTarget wrapped) {
        super(0);
        this.wrapped = wrapped;
    }

}
