/*
 * Marks a type that can report, through isActive, whether it is active.
 */
package unnamed;

public interface Expandable {
    boolean isActive();
}
