/*
 * Deferred operation on one animated node, chosen by opType, which is applied to an
 * AnimatedNodeRegistry when execute is called.
 */
package unnamed;

public final class NodeOperation extends AnimatedOperation {
    public final int nodeTag;
    public final int opType;

    public NodeOperation(int i, int i2) {
        this.opType = i2;
        this.nodeTag = i;
    }

    @Override
    public final void execute(AnimatedNodeRegistry registry) {
        int type = this.opType;
        int tag = this.nodeTag;
        // Throws NullPointerException on a null registry before any case runs.
        registry.getClass();
        switch (type) {
            // 0 drops the node from both updatedNodes and nodes, 1 flattens its offset, 2 extracts
            // its offset, 4 restores its default values, and any other value stops its animation.
            case 0:
                registry.updatedNodes.remove(tag);
                registry.nodes.remove(tag);
                return;
            case 1:
                registry.flattenNodeOffset(tag);
                return;
            case 2:
                registry.extractNodeOffset(tag);
                return;
            case 3:
                // Type 3 only checks the node's type. A node that is present but not a PropsNode
                // is reported, a missing node is ignored, and nothing is changed either way.
                BaseAnimatedNode node = (BaseAnimatedNode) registry.nodes.get(tag);
                if (node != null && !(node instanceof PropsNode)) {
                    IndexOutOfBoundsHelper.reportError("Animated node connected to view [?] should be of type PropsAnimatedNode");
                }
                return;
            case 4:
                registry.restoreDefaultValues(tag);
                return;
            default:
                registry.stopAnimation(tag);
                return;
        }
    }
}
