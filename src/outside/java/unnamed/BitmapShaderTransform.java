/*
 * Renders a source bitmap into a new pooled ARGB_8888 bitmap sized by the ShapeSpec, by filling
 * the whole target rectangle with an anti-aliased BitmapShader. The spec's scaler maps the source
 * dimensions into that rectangle through the shader's local matrix. The spec's tile mode decides
 * what fills any area the scaled image leaves uncovered.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

public final class BitmapShaderTransform extends BitmapTransformation {
    public final ShapeSpec shape;

    public BitmapShaderTransform(ShapeSpec spec) {
        shape = spec;
    }

    @Override
    public final BitmapRef transform(Bitmap bitmap, BitmapPool pool) {
        ShapeSpec spec = shape;
        int width = spec.getWidth();
        int height = spec.getHeight();

        Rect dst = new Rect(0, 0, width, height);

        MatrixScaler scaler = spec.scaler;
        // A shared static matrix is overwritten on every call instead of a new one being
        // allocated.
        Matrix matrix = ShapeSpec.TEMP_MATRIX;
        scaler.computeMatrix(matrix, dst, bitmap.getWidth(), bitmap.getHeight(), 0f, 0f);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Shader.TileMode tileMode = spec.tileMode;
        Shader shader = new BitmapShader(bitmap, tileMode, tileMode);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);

        BitmapRef ref = pool.obtain(spec.getWidth(), spec.getHeight(), Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas((Bitmap) ref.get());
            canvas.drawRect(dst, paint);
            // The clone gives the caller its own reference, and the finally block closes this
            // method's reference whether drawing succeeds or throws.
            return ref.clone();
        } finally {
            ref.close();
        }
    }
}
