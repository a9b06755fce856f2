/*
 * Base state holder that leaves reading and replacing the current NodeChain to subclasses.
 */
package unnamed;

public abstract class AbstractStateHolder implements StateHolder {
    public abstract NodeChain getCurrent();

    public abstract void setCurrent(NodeChain current);
}
