/*
 * Holds an opaque object behind InfoWrapper and ValueSupplier and returns it unchanged from
 * unwrap.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

public final class CollectionItemWrapper implements InfoWrapper, ValueSupplier {
   public final Object info;

   public CollectionItemWrapper(Object info) {
      this.info = info;
   }

   /**
    * Builds the platform CollectionItemInfo with heading fixed to false and selected as given.
    */
   public static CollectionItemWrapper createCollectionItem(boolean selected, int rowIndex, int rowSpan, int columnIndex, int columnSpan) {
      return new CollectionItemWrapper(AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected));
   }

   @Override
   public Object unwrap() {
      return this.info;
   }
}
