/*
 * Parsed result that exposes a root property, a list of items and a readiness flag.
 */
package unnamed;

import java.util.List;

public interface ParsedContent {
    Property getRoot();

    List getItems();

    boolean isReady();
}
