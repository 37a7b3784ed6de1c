package cn.raltetix.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import cn.raltetix.app.R;
import cn.raltetix.app.constant.ImageContant;
import cn.raltetix.app.utils.imageinterface.IFile;
import cn.raltetix.app.utils.imageinterface.IImageUtils;
import cn.raltetix.app.utils.imageinterface.ISDCard;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 图片加载. A SimpleDraweeView is loaded by Fresco (which MyApplication initialises); any other
 * ImageView is filled by a plain download on a worker thread.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ImageUtils implements IImageUtils {

    @Bean(SDCard.class)
    ISDCard mSDCard;
    @Bean
    FileHandler fileHandler;
    @Bean(FileUtils.class)
    IFile file;
    @Bean
    ImageContant iamgeContant;
    @RootContext
    Context context;

    /**
     * Posts download results back to the main thread, the only thread that may touch an ImageView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The url each plain ImageView was last asked to show (a view's own tag is left to callers).
     */
    private final Map<ImageView, String> pending = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    /**
     * Makes the image cache folder (kept out of the gallery) once Fresco is set up.
     */
    @Override
    public void initImageLoader() {
        // Initialises Fresco only if not already done, so repeated calls set it up once.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context);
        }
        if (mSDCard.isSdcardAvaliable() && file.createFolder(iamgeContant.SD_IMAGE_CACHE)) {
            file.createNoMediaFile(iamgeContant.SD_IMAGE_CACHE);
        }
    }

    @Override
    public void loadImage(String url, ImageView imgView) {
        if (imgView == null) {
            return;
        }
        // Fresco views load themselves; other views use a plain download with no fallback image
        // (0).
        if (imgView instanceof SimpleDraweeView) {
            ((SimpleDraweeView) imgView).setImageURI(url);
        } else {
            loadPlain(url, imgView, 0);
        }
    }

    /**
     * Avatars: an empty url shows the default avatar.
     */
    @Override
    public void loadHeaderImage(String url, ImageView imgView) {
        if (imgView == null) {
            return;
        }
        if (url == null || url.length() == 0) {
            imgView.setImageResource(R.drawable.icon_default_avator);
        } else if (imgView instanceof SimpleDraweeView) {
            ((SimpleDraweeView) imgView).setImageURI(url);
        } else {
            loadPlain(url, imgView, R.drawable.icon_default_avator);
        }
    }

    @Override
    public void loadImageNoCaChe(String url, ImageView imgView) {
        if (url != null && url.length() > 0) {
            // Evicts the url from Fresco's memory and disk caches first, so the image is fetched
            // again.
            Fresco.getImagePipeline().evictFromCache(Uri.parse(url));
        }
        loadImage(url, imgView);
    }

    /**
     * Downloads the image into Fresco's disk cache, so it shows without a network later.
     */
    @Override
    public void cacheImage(String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(url), context);
    }

    /**
     * @param expired  age in milliseconds after which a cached file is deleted
     * @param Capacity size in bytes above which the cache folder is cleaned
     */
    @Override
    public void cleanImageCache(long expired, long Capacity) {
        // cleanCache takes capacity before expired, the reverse of this method's parameter order.
        file.cleanCache(iamgeContant.SD_IMAGE_CACHE, Capacity, expired);
    }

    @Override
    public void cleanImageCache() {
        // Clears Fresco's memory and disk caches; the SD_IMAGE_CACHE folder is left as it is.
        Fresco.getImagePipeline().clearCaches();
    }

    @Override
    public void loadRoundCornerImage(String urlString, ImageView imgView) {
        if (imgView instanceof SimpleDraweeView) {
            SimpleDraweeView dv = (SimpleDraweeView) imgView;
            // The 5 dp radius becomes pixels for the view's screen, e.g. 14 px at density 2.75;
            // plain ImageViews keep square corners.
            dv.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(
                    DensityUtil.dp2px(dv.getContext(), 5f)));
        }
        loadImage(urlString, imgView);
    }

    /**
     * @return bytes held by Fresco's main disk cache
     */
    @Override
    public long getImageCache() {
        // Counts only the main disk cache, not the small-image or memory cache.
        return Fresco.getImagePipelineFactory().getMainFileCache().getSize();
    }

    /**
     * Blocking download; call it off the main thread. Returns null on any failure.
     */
    @Override
    public Bitmap getBitmapFromUrl(final String urlString) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urlString).openConnection();
            // 15-second connect and read limits keep a stalled server from holding the thread
            // indefinitely.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            // decodeStream returns null for data that is not an image, and that null is passed on.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void loadPlain(final String url, final ImageView imgView, final int fallbackRes) {
        // Recorded before the empty check, so an older download for this view is dropped even when
        // the new url is empty; views are held weakly.
        pending.put(imgView, url);
        if (url == null || url.length() == 0) {
            if (fallbackRes != 0) imgView.setImageResource(fallbackRes);
            return;
        }
        // One new thread per request, because getBitmapFromUrl blocks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getBitmapFromUrl(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been given another url while this one loaded.
                        if (!url.equals(pending.get(imgView))) {
                            return;
                        }
                        // A failed download shows the fallback, or keeps the current image when
                        // fallbackRes is 0.
                        if (bitmap != null) {
                            imgView.setImageBitmap(bitmap);
                        } else if (fallbackRes != 0) {
                            imgView.setImageResource(fallbackRes);
                        }
                    }
                });
            }
        }).start();
    }
}
