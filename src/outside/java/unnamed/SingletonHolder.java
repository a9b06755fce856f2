/*
 * Stateless ListenerInterface implementation shared through one eagerly created INSTANCE.
 */
package unnamed;

public final class SingletonHolder implements ListenerInterface {
    public static final SingletonHolder INSTANCE = new SingletonHolder();
}
