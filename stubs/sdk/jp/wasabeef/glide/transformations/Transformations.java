// Working replacement for glide-transformations: shared helper for the result bitmaps (this
// replacement's own, not the library's API; public for the gpu package).
package jp.wasabeef.glide.transformations;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class Transformations {
    private Transformations() {
    }

    /** A cleared ARGB_8888 bitmap of the size, reused from the pool when it has one. */
    public static Bitmap obtain(BitmapPool pool, int width, int height) {
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            bitmap.eraseColor(0);
        }
        return bitmap;
    }
}
