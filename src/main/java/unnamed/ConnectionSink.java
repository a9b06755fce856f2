/*
 * Interface for sending an event name to all connections, and for closing.
 */
package unnamed;

public interface ConnectionSink {
    void sendEventToAllConnections(String eventName);
    void closeQuietly();
}
