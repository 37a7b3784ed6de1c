/*
 * Declares the image operations callers depend on: loader setup, loading URLs into ImageViews in
 * several styles, caching one URL, querying and cleaning the cache, and fetching a Bitmap.
 */
package cn.raltetix.app.utils.imageinterface;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface IImageUtils {

    void initImageLoader();

    void loadImage(String url, ImageView imgView);

    void loadHeaderImage(String url, ImageView imgView);

    void loadImageNoCaChe(String url, ImageView imgView);

    void cacheImage(String url);

    void cleanImageCache(long expired, long Capacity);

    void cleanImageCache();

    void loadRoundCornerImage(String urlString, ImageView imgView);

    long getImageCache();

    Bitmap getBitmapFromUrl(final String urlString);
}
