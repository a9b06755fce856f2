/*
 * Tracks which ImageSource in an ordered keyframe list covers a given progress value. The
 * constructor picks the keyframe for progress 0. advanceKeyframe calls findKeyframe to move
 * currentKeyframe when progress leaves its range. hasSameProgress remembers the last keyframe and
 * progress pair so repeated calls can be spotted.
 */
package unnamed;

import java.util.List;

public final class KeyframeTrack implements KeyframeProvider {
    public ImageSource lastKeyframe = null;
    public float lastProgress = -1.0f;
    public final List keyframes;

    public ImageSource currentKeyframe;

    /**
     * The list must hold at least one keyframe, because the lookups read its first and last
     * elements.
     */
    public KeyframeTrack(List keyframes) {
        this.keyframes = keyframes;
        this.currentKeyframe = findKeyframe(0.0f);
    }

    // Searches from the end, skipping the current keyframe; falls back to the first one.
    public final ImageSource findKeyframe(float progress) {
        final List keyframeList = this.keyframes;
        ImageSource initialKeyframe = (ImageSource) keyframeList.get(keyframeList.size() - 1);
        if (progress >= initialKeyframe.getStartProgress()) {
            return initialKeyframe;
        } else {
            // Example with ranges A [0, 0.3), B [0.3, 0.6) and C from 0.6: progress 0.7 returns C
            // by its start, 0.4 returns B, and 0.1 matches nothing in the loop and falls back to
            // A.
            for (int i = keyframeList.size() - 2; i >= 1; i--) {
                ImageSource keyframe = (ImageSource) keyframeList.get(i);
                // advanceKeyframe searches only after progress has left the current range, so
                // skipping the current keyframe loses nothing there; during construction current
                // is null and nothing is skipped.
                if (currentKeyframe == keyframe
                        || !(progress >= keyframe.getStartProgress() && progress < keyframe.getEndProgress()))
                    continue;
                return keyframe;
            }
            return (ImageSource) keyframeList.get(0);
        }
    }

    @Override
    public final boolean hasSameProgress(float progress) {
        // The first call returns false, because lastKeyframe starts as null and lastProgress as
        // -1.
        if (lastKeyframe == this.currentKeyframe && lastProgress == progress) return true;
        this.lastKeyframe = this.currentKeyframe;
        this.lastProgress = progress;
        return false;
    }

    @Override
    public final ImageSource getCurrentKeyframe() {
        return this.currentKeyframe;
    }

    @Override
    public final boolean advanceKeyframe(float progress) {
        ImageSource keyframe = this.currentKeyframe;
        // Returns true when a new lookup ran, even if it picks the same keyframe, and also when
        // progress stays inside a keyframe that is not static.
        if (!(progress >= keyframe.getStartProgress() && progress < keyframe.getEndProgress())) {
            this.currentKeyframe = findKeyframe(progress);
            return true;
        } else {
            return !this.currentKeyframe.isStatic();
        }
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final float getEndProgress() {
        List indexableList = this.keyframes;
        return ((ImageSource) indexableList.get(indexableList.size() - 1)).getEndProgress();
    }

    @Override
    public final float getStartProgress() {
        return ((ImageSource) this.keyframes.get(0)).getStartProgress();
    }

}
