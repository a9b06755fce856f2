/*
 * Draws one list row entirely on a canvas: single-line text, a circular remote image, currency and
 * buy icons, a dots menu and a divider. The first draw after a size change builds a ThumbLayout of
 * column rects and sets every text paint from the theme's typography and palette. It then builds
 * one StaticLayout per text field and sets the image bounds. Every later draw only reads those
 * cached rects and layouts, so after changing row, mode or theme the caller must set needsLayout
 * and invalidate, or the old text stays. The DraweeHolder is attached and detached together with
 * the window and during temporary detaches.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.DraweeHolder;

public final class TableRowView extends View {
    /**
     * Dot size and gap in dp; onDraw multiplies both by density for a 2-by-3 grid of dots.
     */
    private static final float DOT_SIZE_DP = 4f;
    private static final float DOT_GAP_DP = 3f;

    /**
     * Draws a circular image scaled with FIT_CENTER and no fade-in; onDraw sets its bounds to
     * columns.leftRect and paints it over the logo circle.
     */
    @NonNull
    public final DraweeHolder<GenericDraweeHierarchy> holder;

    // Cached display density.
    public final float density = getResources().getDisplayMetrics().density;

    /**
     * Read while the layouts are rebuilt and on every draw; replacing it does not by itself mark
     * the layout dirty.
     */
    @NonNull
    public RowData row = new RowData();
    /**
     * MARKET turns on text shrinking, the 0.9 rank scale, the tag column and the larger buy icon.
     */
    @NonNull
    public RowMode mode = RowMode.LIST;

    // Draws the pressed-state background when set.
    public boolean active;

    /**
     * Supplies the palette, typography and the deprecated label string used in onDraw.
     */
    @NonNull
    public CoinListTheme theme = new CoinListTheme();

    // Reusable text paints, configured whenever the layouts are rebuilt.
    @NonNull
    public final TextPaint primaryPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    @NonNull
    public final TextPaint secondaryPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    @NonNull
    public final TextPaint tertiaryPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG); // detail line
    @NonNull
    public final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Uses the secondaryAlt style when row.emphasized is set, otherwise the secondary style.
     */
    @NonNull
    public final TextPaint valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Colour follows the sign of row.changeDelta: up when positive, down when negative, flat at
     * zero. Used for the note column.
     */
    @NonNull
    public final TextPaint rightPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Same rule as rightPaint, but keyed on row.tagDelta; used for the tag column.
     */
    @NonNull
    public final TextPaint rightSubPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Draws the theme's deprecated label in extra-only rows.
     */
    @NonNull
    public final TextPaint accentPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared by the background, divider, logo circle and dots, so each draw step sets its colour
     * first.
     */
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set to stroke style in the constructor; draws the ring around the buy icon.
     */
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // Column layout, recomputed on the first draw after a size change.
    @Nullable
    public ThumbLayout columns;

    // Text layouts, built together with the column layout. Null = not drawn.
    @Nullable
    public StaticLayout primaryLayout;
    @Nullable
    public StaticLayout secondaryLayout;
    @Nullable
    public StaticLayout detailLayout;
    @Nullable
    public StaticLayout line1Layout;
    @Nullable
    public StaticLayout line2Layout;
    @Nullable
    public StaticLayout noteLayout;
    @Nullable
    public StaticLayout tagLayout;
    /**
     * Non-null only for extra-only rows, which then leave line1, line2, note and tag null.
     */
    @Nullable
    public StaticLayout extraLayout;

    // Overrides the label color when set; cleared on detach.
    @Nullable
    public Integer iconTint;

    // Dirty flag, set true on size change, consumed in onDraw.
    public boolean needsLayout = true;

    /**
     * Removed from the queue in onDetachedFromWindow, so a pending run cannot reset the tint on a
     * detached view.
     */
    public final Runnable invalidateTask = () -> {
        // Ends a price flash: the label takes its own colour again.
        iconTint = null;
        invalidate();
    };

    public String text;

    /**
     * The drawable callback set below and verifyDrawable work together so that redraw requests
     * from the image reach this view.
     */
    public TableRowView(Context context) {
        super(context);

        strokePaint.setStyle(Paint.Style.STROKE);

        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
        builder.setRoundingParams(RoundingParams.asCircle());
        builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        builder.setFadeDuration(0);
        holder = new DraweeHolder<>(builder.build());
        text = "";

        final var d = holder.getTopLevelDrawable();
        if (d != null) {
            d.setCallback(this);
        }

        // Hidden from accessibility services.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * save, translate and restore keep the translation from leaking into later draw calls; a null
     * layout draws nothing.
     */
    public static void drawLayout(@NonNull Canvas canvas, @Nullable StaticLayout layout, float left, float top) {
        if (layout == null) {
            return;
        }

        canvas.save();
        canvas.translate(left, top);
        layout.draw(canvas);
        canvas.restore();
    }

    @Nullable
    public static StaticLayout createLayout(@NonNull String text, @NonNull TextPaint paint, float width, boolean isRtl) {
        if (text.length() == 0 || width < 1f) {
            return null;
        }

        final var maxWidth = (int) width;
        final var desiredWidth = Layout.getDesiredWidth(text, paint);
        final var measuredWidth = Math.min((int) (float) Math.ceil(desiredWidth), maxWidth);
        // StaticLayout needs a positive width; a text that measures 0 would otherwise give 0.
        final var layoutWidth = measuredWidth < 1 ? 1 : measuredWidth;

        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, layoutWidth)
            .setMaxLines(1)
            .setEllipsize(TextUtils.TruncateAt.END)
            .setIncludePad(true)
            .setTextDirection(isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.FIRSTSTRONG_LTR)
            .build();
    }

    /**
     * Only in MARKET mode, it scales the paint's size by maxWidth / textWidth, but never below
     * 75%. Example: size 14, text 120 wide, max 100 gives 14 × 0.833 ≈ 11.67. With max 60 the
     * factor 0.5 is clamped to 0.75, giving 10.5, and createLayout ellipsizes the rest. It changes
     * the paint in place; applyTextStyle resets the size on each rebuild, so reductions never add
     * up.
     */
    public final void shrinkTextToFit(@NonNull TextPaint paint, @NonNull String text, float maxWidth) {
        if (mode != RowMode.MARKET || text.length() == 0 || maxWidth < 1f) {
            return;
        }

        final var textWidth = Layout.getDesiredWidth(text, paint);
        if (textWidth > maxWidth) {
            final var newSize = paint.getTextSize() * Math.max(0.75f, maxWidth / textWidth);
            paint.setTextSize(newSize);
        }
    }

    /**
     * style.size is in dp: the result is size × density × sizeScale.
     */
    public final void applyTextStyle(@NonNull TextPaint paint, @NonNull TypographyStyle style, int color, float sizeScale) {
        paint.setTypeface(style.loadTypeface(getContext().getAssets()));
        paint.setTextSize(style.size * density * sizeScale);
        paint.setColor(color);
    }

    /**
     * onDraw reads isPressed(), so a state change must trigger a redraw.
     */
    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();

        invalidate();
    }

    /**
     * Callers pass the style size before density; the result is that value in pixels with a 14 dp
     * floor. Example: size 20 gives 18 × density; size 12 gives 10.8, raised to 14 × density.
     */
    public final float computeIconSize(float fontSizePx) {
        return Math.max(14f, fontSizePx * 0.9f) * density;
    }

    public final boolean getActive() {
        return active;
    }

    @Nullable
    public final ThumbLayout getColumns() {
        return columns;
    }

    @NonNull
    public final RowData getRow() {
        return row;
    }

    /**
     * Paired with onDetachedFromWindow; the holder is also toggled by the temporary-detach
     * callbacks below.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        holder.onAttach();
    }

    /**
     * Dropping the tint here means a reattached row starts with the normal muted label colour.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        removeCallbacks(invalidateTask);

        // Clear the transient label tint.
        iconTint = null;

        holder.onDetach();
    }

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        // The rebuild waits for a nonzero width; until then needsLayout stays true and nothing is
        // drawn, because columns is still null.
        if (needsLayout && getWidth() != 0) {
            needsLayout = false;

            final var palette = theme.palette;
            final var typography = theme.typography;
            columns = new ThumbLayout(mode, row, getWidth(), getHeight(), density);
            final var columns = this.columns;

            var primaryScale = 1f;
            // A MARKET rank of four or more characters is drawn at 90% size.
            if (mode == RowMode.MARKET && row.primaryText.length() >= 4) {
                primaryScale = 0.9f;
            }

            final var tPrimary = typography.rank;
            final var tSecondary = typography.title;
            final var tTertiary = typography.subtitle;
            final var tLabel = typography.price;
            final var tValue = typography.secondary;
            final var tEmphasized = typography.secondaryAlt;
            final var tRight = typography.change;
            final var tNote = typography.label;

            final var cPrimary = palette.text;
            final var cSecondary = palette.muted;
            final var cPositive = palette.up;
            final var cNegative = palette.down;
            final var cNeutral = palette.flat;

            // Configure the reusable text paints for the new layouts.
            applyTextStyle(primaryPaint, tPrimary, cPrimary, primaryScale);
            applyTextStyle(secondaryPaint, tSecondary, cSecondary, 1.0f);
            applyTextStyle(tertiaryPaint, tTertiary, cPrimary, 1.0f);
            applyTextStyle(labelPaint, tLabel, cSecondary, 1.0f);
            applyTextStyle(valuePaint, row.emphasized ? tEmphasized : tValue, cPrimary, 1.0f);
            applyTextStyle(rightPaint, tRight, row.changeDelta > 0 ? cPositive : row.changeDelta < 0 ? cNegative : cNeutral, 1.0f);
            applyTextStyle(rightSubPaint, tRight, row.tagDelta > 0 ? cPositive : row.tagDelta < 0 ? cNegative : cNeutral, 1.0f);
            applyTextStyle(accentPaint, tNote, cSecondary, 1.0f);

            final var icon = holder.getTopLevelDrawable();
            if (icon != null) {
                // The image bounds change only on a rebuild, so the image follows leftRect only
                // after a size change or when needsLayout is set.
                icon.setBounds((int) columns.leftRect.left, (int) columns.leftRect.top, (int) columns.leftRect.right, (int) columns.leftRect.bottom);
            }
            this.primaryLayout = createLayout(row.primaryText, primaryPaint, columns.trackRect.width(), false);
            this.secondaryLayout = createLayout(row.secondaryText, secondaryPaint, columns.rightRect.width(), row.secondaryRtl);
            this.detailLayout = createLayout(row.detailText, tertiaryPaint, columns.rightRect.width(), false);

            // An extra-only row shows just the primary, secondary and detail text plus a centred
            // right-to-left deprecated label in extraRect.
            if (row.extraOnly) {
                this.line1Layout = null;
                this.line2Layout = null;
                this.noteLayout = null;
                this.tagLayout = null;
                this.extraLayout = createLayout(theme.strings.deprecated, accentPaint, columns.extraRect.width(), true);
            } else {
                this.extraLayout = null;

                // Space kept for the currency icon is the icon size plus a gap of 0.2 × size dp,
                // the same formula onDraw uses to shift the text. Example: size 16 at density 2
                // gives 28.8 + 6.4 = 35.2 px.
                var line1IconW = 0f;
                if (row.line1HasIcon) {
                    line1IconW = computeIconSize(tLabel.size) + tLabel.size * 0.2f * density;
                }
                // Shrinking must come before createLayout so the layout is measured with the
                // reduced size.
                shrinkTextToFit(labelPaint, row.line1Text, columns.centerRect.width() - line1IconW);
                this.line1Layout = createLayout(row.line1Text, labelPaint, columns.centerRect.width() - line1IconW, false);

                final var style2 = row.emphasized ? tEmphasized : tValue;
                var line2IconW = 0f;
                if (row.line2HasIcon) {
                    line2IconW = computeIconSize(style2.size) + style2.size * 0.2f * density;
                }
                shrinkTextToFit(valuePaint, row.line2Text, columns.centerRect.width() - line2IconW);
                this.line2Layout = createLayout(row.line2Text, valuePaint, columns.centerRect.width() - line2IconW, row.line2Rtl);

                this.noteLayout = createLayout(row.noteText, rightPaint, columns.iconRect.width(), false);
                // No tag outside MARKET mode.
                this.tagLayout = mode == RowMode.MARKET && row.tagText.length() > 0 ? createLayout(row.tagText, rightSubPaint, columns.labelRect.width(), false) : null;
            }
        }

        // Drawing uses only the cached columns and layouts, so nothing here measures text.
        final var columns = this.columns;
        if (columns != null) {
            final float width = getWidth();
            final float height = getHeight();
            final var iconCenterX = columns.centerX;
            final var textRect = columns.rightRect;
            final var gap = columns.radius;
            final var line1Rect = columns.centerRect;
            final var iconRect = columns.leftRect;
            final var palette = theme.palette;
            final var typography = theme.typography;

            // Whole row drawn with reduced alpha.
            if (row.highlighted) {
                // Dims the whole row to 76/255 (about 30%) opacity; the restore at the end of this
                // method pops it.
                canvas.saveLayerAlpha(0f, 0f, width, height, 76);
            }

            // Active/pressed state.
            if (active || isPressed()) {
                var background = palette.pressed;
                fillPaint.setColor(background);
                canvas.drawRect(0f, 0f, width, height, fillPaint);
            }

            // Extra-only row - muted content with layer alpha.
            var layerSaveCount = -1;
            // The save count is kept so this layer can be restored before the deprecated label is
            // drawn, leaving that label undimmed by it.
            if (row.extraOnly) {
                layerSaveCount = canvas.saveLayerAlpha(0f, 0f, width, height, 76);
            }

            // Row divider.
            fillPaint.setColor(palette.border);
            // A 1 dp strip along the bottom edge, from columns.startX to columns.endX.
            final var dividerY = height - (1f * density);
            canvas.drawRect(columns.startX, dividerY, columns.endX, height, fillPaint);

            // Primary text.
            if (primaryLayout != null) {
                drawLayout(canvas, primaryLayout, columns.trackRect.left, (height - primaryLayout.getHeight()) / 2f);
            }

            // Icon circle.
            final var hasIcon = row.hasIcon();
            // If there is an image, the logo fill is drawn behind it; if not, a circle of
            // row.circleColor is drawn when that colour is nonzero.
            if (hasIcon || row.circleColor != 0) {
                fillPaint.setColor(hasIcon ? palette.logoFill : row.circleColor);
                canvas.drawCircle(iconRect.centerX(), iconRect.centerY(), iconRect.width() / 2f, fillPaint);
            }
            if (hasIcon) {
                final var iconDrawable = holder.getTopLevelDrawable();
                if (iconDrawable != null) {
                    iconDrawable.draw(canvas);
                }
            }

            // SECONDARY + DETAIL in the text rect.
            final var textH = this.secondaryLayout != null ? this.secondaryLayout.getHeight() : 0;
            final var priceLineH = this.detailLayout != null ? this.detailLayout.getHeight() : 0;
            final var innerGap = this.detailLayout != null ? gap : 0f;
            final var textTop = (height - textH - priceLineH - innerGap) / 2f;

            drawLayout(canvas, this.secondaryLayout, textRect.left, textTop);
            drawLayout(canvas, this.detailLayout, textRect.left, textTop + textH + innerGap);

            // Main content.
            if (!row.extraOnly) {
                final var line1H = line1Layout != null ? line1Layout.getHeight() : 0;
                final var line2H = line2Layout != null ? line2Layout.getHeight() : 0;
                final var line2Gap = this.line2Layout != null ? gap : 0f;
                final var contentTop = (height - line1H - line2H - line2Gap) / 2f;

                // line1Layout draws with labelPaint, so setting its colour here recolours the
                // built text without a rebuild; the tint falls back to muted.
                var labelTint = iconTint != null ? iconTint : palette.muted;
                labelPaint.setColor(labelTint);

                var line1X = line1Rect.left;
                if (row.line1HasIcon && line1Layout != null) {
                    final var line1Style = typography.price;
                    final var iconSize = computeIconSize(line1Style.size);
                    IconType.TOMAN.draw(canvas, line1X, contentTop + line1H / 2f - iconSize / 2f - (1f + line1Style.size * 0.1f) * density, iconSize, labelTint);
                    line1X += iconSize + line1Style.size * 0.2f * density;
                }
                drawLayout(canvas, line1Layout, line1X, contentTop);

                if (line2Layout != null) {
                    var line2X = line1Rect.left;
                    var line2Top = contentTop + line1H + line2Gap;
                    if (row.line2HasIcon) {
                        final var line2Style = row.emphasized ? typography.secondaryAlt : typography.secondary;
                        final var tomanSize = computeIconSize(line2Style.size);
                        IconType.TOMAN.draw(canvas, line2X, line2Top + line2Layout.getHeight() / 2f - tomanSize / 2f - (1f + line2Style.size * 0.1f) * density, tomanSize, palette.text);
                        line2X += tomanSize + line2Style.size * 0.2f * density;
                    }
                    drawLayout(canvas, line2Layout, line2X, line2Top);
                }

                // Note column.
                if (noteLayout != null) {
                    // Centred horizontally in iconRect using the layout's own width, and placed
                    // 0.5 dp below vertical centre.
                    var noteX = columns.iconRect.left;
                    noteX += (columns.iconRect.width() - noteLayout.getWidth()) / 2f;
                    var noteY = (height - noteLayout.getHeight()) / 2f + 0.5f * density;
                    drawLayout(canvas, noteLayout, noteX, noteY);
                }

                // Tag column.
                if (tagLayout != null) {
                    var tagX = columns.labelRect.left;
                    tagX += (columns.labelRect.width() - tagLayout.getWidth()) / 2f;
                    var tagY = (height - tagLayout.getHeight()) / 2f + 0.5f * density;
                    drawLayout(canvas, tagLayout, tagX, tagY);
                }
            }

            // Action row.
            if (row.showDots) {
                final var dotSize = DOT_SIZE_DP * density;
                final var dotGap = DOT_GAP_DP * density;
                final var dotsW = 2f * dotSize + dotGap;
                final var dotsH = 3f * dotSize + 2f * dotGap;
                final var dotsX = columns.thumbRect.right - dotsW - dotGap;
                final var dotsY = (height - dotsH) / 2f;

                fillPaint.setColor(active ? palette.primary : palette.text);
                if (!active) {
                    // Inactive dots use the text colour at 60% of its alpha; active dots use the
                    // primary colour.
                    fillPaint.setAlpha((int) (fillPaint.getAlpha() * 0.6f));
                }

                for (var y = 0; y < 3; y++) {
                    for (var x = 0; x < 2; x++) {
                        final var cx = dotsX + x * (dotSize + dotGap) + dotSize / 2f;
                        final var cy = dotsY + y * (dotSize + dotGap) + dotSize / 2f;
                        canvas.drawCircle(cx, cy, dotSize / 2f, fillPaint);
                    }
                }
            } else if (row.showBuy && !row.extraOnly) {
                // Ring around the buy icon.
                final var borderColor = palette.border;
                strokePaint.setColor(borderColor);
                strokePaint.setStrokeWidth(1f * density);

                // A 31 dp-diameter ring centred at columns.centerX and at half the height.
                final var buyRadius = 31f * density / 2f;
                final var centerY = height / 2f;
                canvas.drawCircle(iconCenterX, centerY, buyRadius, strokePaint);

                final var buyIconSize = (mode == RowMode.MARKET ? 20f : 16f) * density;
                final var buyColor = palette.primary;
                final var buyIconX = iconCenterX - buyIconSize / 2f;
                final var buyIconY = centerY - buyIconSize / 2f;
                IconType.BUY.draw(canvas, buyIconX, buyIconY, buyIconSize, buyColor);
            }

            // Closes only the extra-only layer; the highlighted layer stays open until the end.
            if (layerSaveCount >= 0) {
                canvas.restoreToCount(layerSaveCount);
            }

            // Extra label.
            if (extraLayout != null) {
                var labelX = columns.extraRect.left;
                labelX += (columns.extraRect.width() - extraLayout.getWidth()) / 2f;
                var labelY = (height - extraLayout.getHeight()) / 2f;
                drawLayout(canvas, extraLayout, labelX, labelY);
            }

            // Pops the highlight layer; the extra-only layer was already restored by count above.
            if (row.highlighted) {
                canvas.restore();
            }
        }
    }

    /**
     * Reattaches the holder that onStartTemporaryDetach detached.
     */
    @Override
    public final void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();

        holder.onAttach();
    }

    /**
     * Only marks the layout dirty; onDraw does the rebuild.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        needsLayout = true;
    }

    @Override
    public final void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();

        holder.onDetach();
    }

    /**
     * Redraws only when the value actually changes.
     */
    public final void setActive(boolean active) {
        if (this.active != active) {
            this.active = active;
            invalidate();
        }
    }

    /**
     * Must accept the holder's drawable, or its redraw requests to this view are ignored.
     */
    @Override
    public final boolean verifyDrawable(@NonNull Drawable drawable) {
        return drawable == holder.getTopLevelDrawable() || super.verifyDrawable(drawable);
    }
}
