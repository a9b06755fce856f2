/*
 * Marker interface that adds no members to SvgNodeInterface.
 */
package unnamed;

public interface SvgPropsDelegate extends SvgNodeInterface {
}
