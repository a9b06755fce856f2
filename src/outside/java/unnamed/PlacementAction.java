/*
 * Kotlin one-argument function whose mode decides how the captured list is placed into a
 * PlacementContext. Mode 0 treats the list as measured rows. Each element's offsets are unpacked
 * from the row's int array, flipped along the main axis when the row is reversed, and shifted by
 * the row's visual offset. Horizontal rows are also mirrored for non-LTR layouts before placing.
 * Any other mode places each element directly with PlacementContext.place, and both modes return
 * the unit value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class PlacementAction extends LambdaBase implements Function1 {
    public final int mode;
    public final ArrayList items;

    public PlacementAction(int i, ArrayList arrayList) {
        super(1);
        this.mode = i;
        this.items = arrayList;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        UnitValue unit = UnitValue.INSTANCE;
        ArrayList arrayList = this.items;
        switch (i) {
            case 0:
                PlacementContext scope = (PlacementContext) obj;
                int size = arrayList.size();
                for (int i2 = 0; i2 < size; i2++) {
                    MeasuredRow row = (MeasuredRow) arrayList.get(i2);
                    LayerConfig layer = LayerConfig.DEFAULT;
                    List list = row.placeables;
                    boolean vertical = row.vertical;
                    // Integer.MIN_VALUE marks a row whose positions were never computed, so
                    // placing it is reported through StateChecks.fail.
                    if (row.mainAxisSize == Integer.MIN_VALUE) {
                        StateChecks.fail("position() should be called first");
                    }
                    int size2 = list.size();
                    for (int i3 = 0; i3 < size2; i3++) {
                        PlacedElement element = (PlacedElement) list.get(i3);
                        int index = i3 * 2;
                        // offsets holds two ints per element, so element 2 uses offsets[4] and
                        // offsets[5]. The 0xFFFFFFFF masks below keep a negative value from
                        // sign-extending over the other half.
                        int[] offsets = row.offsets;
                        // Pack the two offset ints into one long: first in the high half, second in the low half.
                        long packed = (offsets[index + 1] & 4294967295L) | (4294967295L & offsets[index]) << 32;
                        // Reversal flips the main-axis half and keeps the other half. Horizontal
                        // rows change the high half to mainAxisSize - x - width, as in 100 - 10 -
                        // 30 = 60. Vertical rows change the low half to mainAxisSize - y - height,
                        // as in 200 - 20 - 50 = 130.
                        if (row.reversed) {
                            int mainOffset = vertical ? (int) (packed >> 32) : (row.mainAxisSize - (int) (packed >> 32)) - (vertical ? element.height : element.width);
                            int crossOffset = (int) (packed & 4294967295L);
                            long low = (vertical ? (row.mainAxisSize - crossOffset) - (vertical ? element.height : element.width) : crossOffset) & 4294967295L;
                            packed = ((long) mainOffset << 32) | low;
                        }
                        // The row's visualOffset is added to every element after any reversal.
                        long position = OffsetMath.add(packed, row.visualOffset);
                        // Vertical rows are never mirrored for layout direction.
                        if (vertical) {
                            int marker = PlacementDefaults.marker;
                            scope.getClass();
                            PlacementContext.prepare(scope, element);
                            // The element's own offset is added last, and the element is placed
                            // with 0.0f and LayerConfig.DEFAULT.
                            element.placeAt(OffsetMath.add(position, element.offset), 0.0f, layer);
                        } else {
                            int marker = PlacementDefaults.marker;
                            // Mirroring needs a known parent width, so with width 0 the position
                            // is used as it is. For parent width 300, element width 40 and x 20, x
                            // becomes 300 - 40 - 20 = 240, and the low half stays unchanged.
                            if (scope.getLayoutDirection() != LayoutDir.Ltr && scope.getParentWidth() != 0) {
                                // Mirror the horizontal offset for right-to-left layouts.
                                long mirrored = ((int) (position & 4294967295L) & 4294967295L)
                                        | ((long) (scope.getParentWidth() - element.width - (int) (position >> 32)) << 32);
                                PlacementContext.prepare(scope, element);
                                element.placeAt(OffsetMath.add(mirrored, element.offset), 0.0f, layer);
                            } else {
                                PlacementContext.prepare(scope, element);
                                element.placeAt(OffsetMath.add(position, element.offset), 0.0f, layer);
                            }
                        }
                    }
                }
                return unit;
            default:
                PlacementContext scope2 = (PlacementContext) obj;
                int size3 = arrayList.size();
                // Elements are placed in list order, with no offset math.
                for (int i4 = 0; i4 < size3; i4++) {
                    PlacementContext.place(scope2, (PlacedElement) arrayList.get(i4));
                }
                return unit;
        }
    }
}
