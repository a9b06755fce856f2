/*
 * Holds the start, end and offset sources, plus a mode and a visibility flag, for a trim-path
 * element. It creates a TrimPathNode from the given layer frame and itself.
 */
package unnamed;

public final class TrimPathContent implements ContentFactory {
    public TrimPathContent(String name, int mode, FloatSource start, FloatSource end, FloatSource offset, boolean visible) {
        this.mode = mode;
        this.start = start;
        this.end = end;
        this.offset = offset;
        this.visible = visible;
    }

    public final FloatSource start;
    public final int mode;
    public final FloatSource end;
    public final FloatSource offset;
    public final boolean visible;

    @Override
    public ContentNode createNode(DrawableHost context, AnimationData element, LayerHost frame) {
        return new TrimPathNode(frame, this);
    }

    @Override
    public String toString() {
        // Only the three float sources are printed; mode and visibility are left out.
        return "Trim Path: {start: " + this.start +
                ", end: " + this.end +
                ", offset: " + this.offset + "}";
    }
}
