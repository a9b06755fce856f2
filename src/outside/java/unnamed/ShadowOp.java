/*
 * Base for drawing operations applied with a transform, painter, integer and canvas; each instance
 * owns its own Matrix.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class ShadowOp {
    public static final Matrix IDENTITY = new Matrix();
    public final Matrix matrix = new Matrix();

    public abstract void apply(Matrix matrix, ShadowPainter painter, int i, Canvas canvas);
}
