package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/** The row's small icons. Their art is missing: each draws a plain placeholder shape in its colour. */
public enum IconType {
    BELL,
    STAR,
    TOMAN,
    BUY;

    private static final Paint PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final void draw(Canvas canvas, float x, float y, float size, int color) {
        // The one Paint is shared by every icon, so its colour is set again on each call before
        // drawing.
        PAINT.setColor(color);
        if (this == TOMAN || this == BUY) {
            canvas.drawRect(x, y, x + size, y + size, PAINT);
        } else {
            canvas.drawOval(x, y, x + size, y + size, PAINT);
        }
    }
}
