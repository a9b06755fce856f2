/*
 * Runs as a one-argument callback in one of two modes chosen by mode. In mode 0 it polls a
 * ValueTracker's source and folds the new step into a shared TimeoutRef. It then stores the scaled
 * value in a SampleListener and flags whether that value moved away from the argument. In any
 * other mode it takes a view-hierarchy node, picks the rectangles and colour that cover it, paints
 * them as rounded rectangles on a canvas and appends them to a shared list. The five Object fields
 * are cast differently per mode, so callers must pass the types each branch expects.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.functions.Function1;

public final class MaskPaintFunction extends FunctionBase implements Function1 {
    /**
     * Any value other than 0 selects the drawing branch. flag is a FlagHolder in mode 0 but the
     * target Canvas otherwise, and collector is a ChartSampler in mode 0 but an ArrayList of rects
     * otherwise.
     */
    public final int mode;
    public final Object owner;
    public final Object target;
    public final Object extra;
    public final Object collector;
    public final Object flag;

    public MaskPaintFunction(Object owner, Object target, Object extra, Object collector, Object flag, int mode) {
        super(1);
        this.mode = mode;
        this.owner = owner;
        this.target = target;
        this.extra = extra;
        this.collector = collector;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object o) {
        switch (mode) {
            case 0:
                float floatValue = ((Number) o).floatValue();
                SampleListener listener = (SampleListener) extra;
                TimeoutRef ref = (TimeoutRef) target;
                ValueTracker host = (ValueTracker) owner;
                // Nothing changes when poll yields null. Otherwise the step is handed to the
                // tracker and combined with the step accumulated in ref, and the result replaces
                // it so the next call builds on it.
                ValueStep result = ValueTracker.poll((ValueSource) host.source);
                if (result != null) {
                    host.accept(result);
                    ValueStep next = ((ValueStep) ref.element).combine(result);
                    ref.element = next;
                    ChartSampler sampler = (ChartSampler) collector;
                    // The combined value is converted, scaled and written to the listener. The
                    // flag records whether it differs from the incoming float, judged by
                    // FloatChecks.isZero on the difference.
                    float scaled = listener.value = sampler.scale(sampler.convert(next.value));
                    ((FlagHolder) flag).value = !FloatChecks.isZero(scaled - floatValue);
                }
                // Returns true only when a step was polled.
                return result == null ? false : true;

            default:
                io.sentry.android.replay.viewhierarchy.g node = (io.sentry.android.replay.viewhierarchy.g) o;
                io.sentry.android.replay.util.d holder = (io.sentry.android.replay.util.d) owner;
                Lazy paintLazy = holder.c_2;
                Lazy bitmapLazy = holder.a;
                // getClass is called only so that a null node throws here.
                node.getClass();
                Rect bounds = node.f;
                // Only nodes with d set and with positive a and b are painted; any other node
                // skips to the final return true without drawing or collecting.
                if (node.d && node.a > 0 && node.b > 0) {
                    if (bounds == null) {
                        // A missing bounds rect is the one case that returns false.
                        return false;
                    }

                    KeyEntry entry;
                    // A d node is covered by its bounds alone, in a single colour sampled from the
                    // target bitmap.
                    if (node instanceof io.sentry.android.replay.viewhierarchy.d) {
                        List rects = ServiceUtils.singletonListOf(bounds);
                        Bitmap bitmap = (Bitmap) target;
                        Matrix matrix = (Matrix) extra;
                        int pixel;
                        // If either bitmap has been recycled, sampling is skipped and opaque black
                        // (-16777216, which is 0xFF000000) is used instead.
                        if (!bitmap.isRecycled() && !((Bitmap) bitmapLazy.getValue()).isRecycled()) {
                            Rect rect = new Rect(bounds);
                            RectF rectF = new RectF(rect);
                            // The matrix, when given, transforms the bounds before they are
                            // rounded back into rect, which is the source area drawn from the
                            // bitmap.
                            if (matrix != null) {
                                matrix.mapRect(rectF);
                            }
                            rectF.round(rect);
                            // sample the area's colour by scaling it down to a single pixel
                            ((Canvas) holder.b.getValue()).drawBitmap(bitmap, rect, new Rect(0, 0, 1, 1), null);
                            pixel = ((Bitmap) bitmapLazy.getValue()).getPixel(0, 0);
                        } else {
                            pixel = -16777216;
                        }
                        Integer color = pixel;
                        entry = new KeyEntry(rects, color);
                    } else if (node instanceof io.sentry.android.replay.viewhierarchy.f) {
                        // For an f node, h supplies a Layout in its field a. When h is null, the
                        // node is covered by its bounds alone and coloured from i or opaque black.
                        io.sentry.android.replay.viewhierarchy.f textNode = (io.sentry.android.replay.viewhierarchy.f) node;
                        app.notifee.core.model.c textInfo = textNode.h;
                        int colorValue;
                        Integer fallbackColor;
                        if (textInfo != null) {
                            Layout layout = (Layout) textInfo.a;
                            Integer color;
                            if (layout.getText() instanceof Spanned) {
                                CharSequence text = layout.getText();
                                text.getClass();
                                ForegroundColorSpan[] spans = ((Spanned) text)
                                        .getSpans(0, layout.getText().length(), ForegroundColorSpan.class);
                                spans.getClass();
                                // the colour of the longest foreground span wins
                                int maxSpanLength = Integer.MIN_VALUE;
                                Integer spanColor = null;
                                for (ForegroundColorSpan span : spans) {
                                    CharSequence text1 = layout.getText();
                                    text1.getClass();
                                    int spanStart = ((Spanned) text1).getSpanStart(span);
                                    CharSequence text2 = layout.getText();
                                    text2.getClass();
                                    int spanEnd = ((Spanned) text2).getSpanEnd(span);
                                    if (spanStart != -1 && spanEnd != -1) {
                                        int spanLength = spanEnd - spanStart;
                                        if (spanLength > maxSpanLength) {
                                            spanColor = span.getForegroundColor();
                                            maxSpanLength = spanLength;
                                        }
                                    }
                                }
                                if (spanColor != null) {
                                    // OR-ing with 0xff000000 forces full alpha, so a span colour
                                    // of 0x00336699 becomes 0xFF336699.
                                    color = spanColor.intValue() | 0xff000000;
                                } else {
                                    color = null;
                                }
                            } else {
                                color = null;
                            }
                            if (color != null) {
                                colorValue = color;
                            } else {
                                // Without a span colour, the node's own i colour is used, falling
                                // back to opaque black.
                                fallbackColor = textNode.i;
                                colorValue = fallbackColor != null ? fallbackColor.intValue() : -16777216;
                            }
                        } else {
                            fallbackColor = textNode.i;
                            colorValue = fallbackColor != null ? fallbackColor.intValue() : -16777216;
                        }
                        // j and k shift every line rect from the top-left corner of the bounds.
                        int offsetX = textNode.j;
                        int offsetY = textNode.k;
                        List rects;
                        if (textInfo == null) {
                            rects = ServiceUtils.singletonListOf(bounds);
                        } else {
                            ArrayList rectList = new ArrayList();
                            int lineCount = ((Layout) textInfo.a).getLineCount();
                            for (int line = 0; line < lineCount; line++) {
                                Layout layout = (Layout) textInfo.a;
                                // When the layout is ellipsized narrower than its width, every
                                // line spans from 0 to the ellipsized width instead of its own
                                // left and right edges.
                                int left = (int) (layout.getEllipsizedWidth() > 0
                                        && layout.getEllipsizedWidth() < layout.getWidth() ? 0.0F : layout.getLineLeft(line));
                                Layout layout2 = (Layout) textInfo.a;
                                int right = (int) (layout2.getEllipsizedWidth() > 0
                                        && layout2.getEllipsizedWidth() < layout2.getWidth() ? layout2.getEllipsizedWidth() : layout2.getLineRight(line));
                                int lineTop = ((Layout) textInfo.a).getLineTop(line);
                                int lineBottom = ((Layout) textInfo.a).getLineBottom(line);
                                Rect rect = new Rect();
                                // Example: bounds.left 100, offsetX 8, line left 0 and line right
                                // 50 give left 108 and right 158. Likewise, bounds.top 200,
                                // offsetY 4, line top 20 and line bottom 40 give top 224 and
                                // bottom 244.
                                rect.left = bounds.left + offsetX + left;
                                rect.right = bounds.left + offsetX + right;
                                // top is assigned inside the expression first, and bottom then
                                // adds the line height to it.
                                rect.bottom = lineBottom - lineTop + (rect.top = bounds.top + offsetY + lineTop);
                                rectList.add(rect);
                            }
                            rects = rectList;
                        }
                        Integer color = colorValue;
                        entry = new KeyEntry(rects, color);
                    } else {
                        // Any other node type is covered by its bounds in opaque black.
                        List rects = ServiceUtils.singletonListOf(bounds);
                        Integer color = -16777216;
                        entry = new KeyEntry(rects, color);
                    }
                    List rects = (List) entry.rects;
                    int colorValue = ((Number) entry.color).intValue();
                    ((Paint) paintLazy.getValue()).setColor(colorValue);
                    Canvas canvas = (Canvas) flag;
                    for (Rect rect : (List<Rect>) rects) {
                        // Each rect is drawn with a corner radius of 10 on the canvas passed in as
                        // flag.
                        canvas.drawRoundRect(new RectF(rect), 10.0F, 10.0F, (Paint) paintLazy.getValue());
                    }
                    ((ArrayList) collector).addAll(rects);
                }
                // Painted nodes and nodes that failed the visibility and size check both end here
                // with true.
                return true;
        }
    }

}
