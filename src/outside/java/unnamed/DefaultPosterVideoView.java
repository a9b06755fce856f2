/*
 * Video view whose default poster is a blank 50 by 50 ARGB_8888 bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

public final class DefaultPosterVideoView extends PosterVideoViewBase {
  @Override
  public final Bitmap getDefaultVideoPoster() {
    return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
  }

  public DefaultPosterVideoView(PosterVideoViewConfig config) {
    super(config);
  }
}
