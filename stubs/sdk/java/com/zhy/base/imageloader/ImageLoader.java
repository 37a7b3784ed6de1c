// Stand-in for com.zhy's ImageLoader (com.zhy.base.imageloader), written from the app's callers:
// with(context).load(path, imageView) decodes the file (or downloads an http(s) url) off the main thread, scaled to
// about the view's size, and sets it on the view.
package com.zhy.base.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    private static ImageLoader instance;
    private final ExecutorService pool = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized ImageLoader with(Context context) {
        if (instance == null) instance = new ImageLoader();
        return instance;
    }

    public void load(final String path, final ImageView imageView) {
        imageView.setTag(path);
        final int target = Math.max(Math.max(imageView.getWidth(), imageView.getHeight()),
                imageView.getResources().getDisplayMetrics().widthPixels / 3);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, target);
                if (bitmap == null) return;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag())) imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path, int target) {
        try {
            byte[] data = null;
            if (path.startsWith("http://") || path.startsWith("https://")) {
                InputStream in = new URL(path).openStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) bytes.write(buf, 0, n);
                in.close();
                data = bytes.toByteArray();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            if (data != null) BitmapFactory.decodeByteArray(data, 0, data.length, options);
            else BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;
            while (target > 0 && Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= target) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, options)
                    : BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            return null;
        }
    }
}
