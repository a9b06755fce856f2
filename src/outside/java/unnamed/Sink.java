/*
 * Marker interface that adds nothing to SinkBase beyond its own type.
 */
package unnamed;

public interface Sink extends SinkBase {
}
