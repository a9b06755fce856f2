/*
 * Builds home-screen widget pieces as static helpers: a PNG icon cache on disk, a change pill
 * chosen by the sign of a value, RemoteViews padding and icon visibility fitted to the widget's
 * minimum width, and a sparkline bitmap. cacheIconToFile encodes into a temporary file beside the
 * target and then renames it into place. A reader such as loadCachedIcon, which decodes
 * crypto_icon_<id>.png from cacheDir, therefore never sees a half-written file at that path. Both
 * cache helpers log failures under the "WidgetUtils" tag instead of throwing them.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.Log
import com.belvovik.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.max
import kotlin.math.min

/**
 * The app's half of a merged class: the widget helpers of its companion (log tag "WidgetUtils").
 * The library half stays in src/outside/java.
 */
class ChartUtils {
    companion object {
        @JvmStatic
        fun cacheIconToFile(bitmap: Bitmap, file: File, cryptoId: Int) {
            var tempFile: File? = null
            try {
                // The temporary file is created in the target's own directory so both are on one
                // filesystem, which renameTo needs to move it in one step.
                tempFile = File.createTempFile(
                    "crypto_icon_${cryptoId}_",
                    ".tmp",
                    file.parentFile
                )
                FileOutputStream(tempFile).use {
                    // compress signals failure by returning false instead of throwing. The
                    // IOException sends that case through the same logging and finally cleanup as
                    // every other error.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)) {
                        throw IOException("Could not encode icon bitmap")
                    }
                }
                // A failed rename is only logged. The finally block then deletes the temporary
                // file, and any earlier file at the target path stays as it was.
                if (!tempFile.renameTo(file)) {
                    Log.w("WidgetUtils", "Could not publish icon cache for cryptoId=$cryptoId")
                }
            } catch (e: Exception) {
                Log.w("WidgetUtils", "Could not cache icon for cryptoId=$cryptoId", e)
            } finally {
                if (tempFile?.exists() == true && !tempFile.delete()) {
                    Log.w("WidgetUtils", "Could not delete temporary icon file for cryptoId=$cryptoId")
                }
            }
        }

        @JvmStatic
        fun pickPillDrawable(value: kotlin.Double?): kotlin.Int {
            // Null, NaN and infinite values get the neutral pill. Zero counts as positive, so 0.0
            // gets the positive pill and -0.01 the negative one.
            if (value == null || !kotlin.math.abs(value).isFinite()) return R.drawable.widget_change_pill_neutral
            return if (value >= 0.0) R.drawable.widget_change_pill_positive
            else R.drawable.widget_change_pill_negative
        }

        @JvmStatic
        fun applyCompactPadding(
        context: android.content.Context,
        views: android.widget.RemoteViews,
        appWidgetId: kotlin.Int,
        rootId: kotlin.Int,
        iconViewId: kotlin.Int,
        symbolTextId: kotlin.Int
    ) {
        val appWidgetManager = android.appwidget.AppWidgetManager.getInstance(context)
        val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
        // A missing min-width option defaults to 110 dp, which counts as compact. Below 160 dp the
        // icon is set to GONE and the compact padding dimension is used; at 160 dp or more the
        // icon is shown with the regular padding.
        val minWidthDp = options.getInt(
            android.appwidget.AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH,
            110
        )
        val isCompact = minWidthDp < 160

        views.setViewVisibility(
            iconViewId,
            if (isCompact) android.view.View.GONE else android.view.View.VISIBLE
        )

        // The symbol's text size is set only below Android O: 10 sp when compact, 15 sp otherwise.
        // On O and later the size from the layout is left as it is.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            views.setTextViewTextSize(
                symbolTextId,
                android.util.TypedValue.COMPLEX_UNIT_SP,
                if (isCompact) 10f else 15f
            )
        }

        val horizontalPadding = context.resources.getDimensionPixelSize(
            if (isCompact) R.dimen.widget_compact_padding else R.dimen.widget_padding
        )
        // Top and bottom padding are 10 dp and 8 dp converted to pixels and truncated; at density
        // 2.75 that gives 27 px and 22 px.
        val density = context.resources.displayMetrics.density
        views.setViewPadding(
            rootId,
            horizontalPadding,
            (10f * density).toInt(),
            horizontalPadding,
            (8f * density).toInt()
        )
    }

        @JvmStatic
        fun renderSparkline(
            context: android.content.Context,
            values: kotlin.collections.List<Double>,
            positive: Boolean,
            availableWidthPx: Int,
            targetHeightPx: Int
        ): android.graphics.Bitmap {
            val density = context.resources.displayMetrics.density
            // scale is the display density, capped so the bitmap is at most about 600 px wide.
            // Width 300 at density 3 gives scale 2 and a 600 px bitmap, while width 100 keeps
            // scale 3. A zero width makes the cap infinite, so scale is the density and widthPx is
            // floored at 1.
            val scale = min(density, 600f / availableWidthPx)
            val widthPx = maxOf(1, (availableWidthPx * scale).toInt())
            val heightPx = maxOf(1, (targetHeightPx * scale).toInt())
            val bitmap = Bitmap.createBitmap(
                widthPx,
                heightPx,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            // Non-finite values are dropped first. An empty list after filtering returns the
            // blank, fully transparent bitmap.
            val finite = values.filter { it.isFinite() }
            if (finite.isEmpty()) return bitmap

            val color = context.getColor(
                if (positive) R.color.soodColor else R.color.zararColor
            )
            // One value has no slope, so a centered dot is drawn instead. Its radius is 8% of the
            // shorter side but at least 2 px, for example 12.8 px on a 600 x 160 bitmap.
            if (finite.size == 1) {
                val point = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    this.color = color
                    style = Paint.Style.FILL
                }
                canvas.drawCircle(
                    widthPx / 2f,
                    heightPx / 2f,
                    max(2f, minOf(widthPx, heightPx) * 0.08f),
                    point
                )
                return bitmap
            }

            val minValue = finite.minOrNull() ?: 0.0
            val maxValue = finite.maxOrNull() ?: 1.0
            // With two or more values, min and max always exist. The 0.0001 floor keeps a flat
            // series from dividing by zero; every point then normalizes to 0 and lies on the
            // bottom edge.
            val range = maxOf(maxValue - minValue, 0.0001)
            val strokeWidth = 1.75f * scale
            // Points are inset vertically by half the stroke width so the line is not clipped. At
            // scale 2 the stroke is 3.5 px, so on a 160 px bitmap the maximum sits at y 1.75 and
            // the minimum at y 158.25.
            val stroke = strokeWidth / 2f
            val path = Path()
            finite.forEachIndexed { index, value ->
                val x = index.toFloat() / (finite.size - 1) * widthPx
                val normalized = ((value - minValue) / range).toFloat()
                val y = stroke + (heightPx - stroke * 2f) * (1f - normalized)
                if (index == 0) {
                    path.moveTo(x, y)
                } else {
                    path.lineTo(x, y)
                }
            }

            val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                this.color = color
                style = Paint.Style.STROKE
                this.strokeWidth = 1.75f * scale
                strokeJoin = Paint.Join.ROUND
                strokeCap = Paint.Cap.ROUND
            }
            // The fill copies the line and closes it through the bottom corners, enclosing the
            // area under the curve, because the line runs from x 0 to widthPx.
            val fillPath = Path(path).apply {
                lineTo(widthPx.toFloat(), heightPx.toFloat())
                lineTo(0f, heightPx.toFloat())
                close()
            }
            val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.FILL
                // The gradient runs from the line color at alpha 76 of 255 at the top to fully
                // transparent at the bottom.
                shader = LinearGradient(
                    0f,
                    0f,
                    0f,
                    heightPx.toFloat(),
                    Color.argb(76, Color.red(color), Color.green(color), Color.blue(color)),
                    Color.argb(0, Color.red(color), Color.green(color), Color.blue(color)),
                    Shader.TileMode.CLAMP
                )
            }
            canvas.drawPath(fillPath, fillPaint)
            canvas.drawPath(path, linePaint)
            return bitmap
        }

        @JvmStatic
        fun loadCachedIcon(context: Context, cryptoId: Int): Bitmap? {
            val file = File(context.cacheDir, "crypto_icon_$cryptoId.png")
            if (!file.exists()) return null
            // decodeFile returns null for content it cannot decode. That file is then deleted, so
            // the next call stops at the exists check without decoding again.
            return BitmapFactory.decodeFile(file.absolutePath)
                .also {
                    if (it == null && !file.delete()) {
                        Log.w("WidgetUtils", "Could not delete corrupt icon cache for cryptoId=$cryptoId")
                    }
                }
        }
    }
}
