/*
 * A bitmap pool built from a store and an eviction strategy. getBitmap passes its arguments
 * unchanged to ReusableBitmapSource.
 */
package unnamed;

import android.graphics.Bitmap;

public final class SizedBitmapPool extends ReusableBitmapSource {
    @Override
    public Bitmap getBitmap(int width, int height, Bitmap.Config config) {
        return super.getBitmap(width, height, config);
    }

    public SizedBitmapPool(PoolStore store, EvictionStrategy evictionStrategy) {
        super(store, evictionStrategy);
    }
}
