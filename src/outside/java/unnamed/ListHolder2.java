/*
 * Pairs a HolderParent with an ArrayList of items that starts empty.
 */
package unnamed;

import java.util.ArrayList;

public final class ListHolder2 {
   public final HolderParent parent;
   public final ArrayList items = new ArrayList();

   public ListHolder2(HolderParent parent) {
      this.parent = parent;
   }
}
