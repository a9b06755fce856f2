/*
 * Names two layout directions as enum constants: Horizontal and Vertical.
 */
package unnamed;

public enum Orientation2 {

    Horizontal,

    Vertical;

    Orientation2() {
    }
}
