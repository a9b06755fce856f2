/*
 * A Node whose apply ignores the visitor it is given and calls owner.dispatch with the stored
 * value, the stored items and a null third argument; accept hands this node to visitor.visit.
 */
package unnamed;

import java.util.ArrayList;

public final class ChildVisitor extends Node {
    public final Dispatcher owner;
    public final Object value;
    public final ArrayList items;
    public ChildVisitor(Dispatcher owner, Object value, ArrayList items) {
        this.owner = owner;
        this.value = value;
        this.items = items;
    }

    @Override
    public final void apply(NodeVisitor visitor) {
        this.owner.dispatch(this.value, this.items, null);
    }

    @Override
    public final void accept(NodeVisitor visitor) {
        visitor.visit(this);
    }
}
