/*
 * A trie over PathKey segments, keyed by int in SparseArray children. insert walks segments
 * startIndex..endIndex inclusive, creating missing nodes, and stores the whole path on the last
 * node. Inserting the same segments again overwrites that value.
 */
package unnamed;

import android.util.SparseArray;

public final class PathTrieNode {

    public final SparseArray<PathTrieNode> children;
    public PathKey value;

    public PathTrieNode(int mChildrenSize) {
        this.children = new SparseArray<>(mChildrenSize);
    }

    /**
     * Example: segments [3, 7] with insert(p, 0, 1) create child 3, then its child 7, whose value
     * becomes p. New nodes start with room for one child.
     */
    public final void insert(PathKey path, int startIndex, int endIndex) {
        final var indexPath = path.segmentAt(startIndex);
        final var child = children == null ? null : children.get(indexPath);

        var currentNode = child;
        if (child == null) {
            children.put(path.segmentAt(startIndex), (currentNode = new PathTrieNode(1)));
        }

        if (endIndex > startIndex) {
            currentNode.insert(path, startIndex + 1, endIndex);
            return;
        }

        currentNode.value = path;
    }
}
