// Stand-in for cn.jarlen.photoedit.mosaic.MosaicUtil (jarlen PhotoEdit library, not served by
// Maven Central). Makes the pixelated layer the mosaic brush paints with.
package cn.jarlen.photoedit.mosaic;

import android.graphics.Bitmap;

public class MosaicUtil {

    /**
     * A pixelated copy of bitmap, same size, in square blocks about 1/50 of its longer side
     * (at least 4 pixels).
     */
    public static Bitmap getMosaic(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int block = Math.max(4, Math.max(width, height) / 50);
        int smallWidth = Math.max(1, width / block);
        int smallHeight = Math.max(1, height / block);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, smallWidth, smallHeight, true);
        Bitmap mosaic = Bitmap.createScaledBitmap(small, width, height, false);
        if (small != mosaic && small != bitmap) {
            small.recycle();
        }
        if (mosaic == bitmap) {
            mosaic = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        return mosaic;
    }
}
