package com.mellalor.camera.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

/**
 * Thumbnails of local photo and video files.
 */
public class FileUtils {

    /** The photo at path, decoded at a reduced size and cut to width x height. */
    public static Bitmap getImageThumbnail(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The smaller ratio is used so the decoded bitmap still covers both target sides before
        // cropping. For 4000x3000 into 200x200 this gives min(20, 15) = 15. Width and height must
        // be above 0, or this divides by zero.
        int be = Math.min(options.outWidth / width, options.outHeight / height);
        // Photos smaller than the target give 0 (an undecodable file gives a negative value), and
        // both are decoded at sample size 1.
        options.inSampleSize = be < 1 ? 1 : be;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // OPTIONS_RECYCLE_INPUT frees the larger decoded bitmap, so only the cropped one survives.
        // Returns null when the file cannot be decoded.
        return bitmap == null ? null
                : ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /** The media store's thumbnail of the video at path, or one made from the file. */
    public static Bitmap getVideoThumbnail(ContentResolver cr, String path) {
        // Finds the media store row whose DATA column exactly equals the given path.
        Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + "=?",
                new String[]{path}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return MediaStore.Video.Thumbnails.getThumbnail(cr, cursor.getLong(0),
                            MediaStore.Video.Thumbnails.MINI_KIND, null);
                }
            } finally {
                // The cursor is closed even when getThumbnail throws.
                cursor.close();
            }
        }
        // This runs when the query returns null or no row, and it may itself return null.
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
    }
}
