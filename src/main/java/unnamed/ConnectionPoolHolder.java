package unnamed;

import okhttp3.ConnectionPool;

/**
 * The process-wide OkHttp connection pool: React Native's clients use it (MainApplication sets
 * their factory) and NetworkConnectionsModule evicts it.
 */
public final class ConnectionPoolHolder {
    public static final ConnectionPoolHolder instance = new ConnectionPoolHolder();

    /**
     * One pool for every client, so evicting it closes all their idle connections.
     */
    public final ConnectionPool pool = new ConnectionPool();
}
