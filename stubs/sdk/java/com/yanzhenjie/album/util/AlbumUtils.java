// Stand-in for the album 1.x library's AlbumUtils (com.yanzhenjie.album.util), written from the app's callers.
package com.yanzhenjie.album.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AlbumUtils {
    public static String getNowDateTime(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    /** Android's camera, writing the photo to outFile. */
    public static void startCamera(Activity activity, int requestCode, File outFile) {
        activity.startActivityForResult(cameraIntent(outFile), requestCode);
    }

    public static void startCamera(Fragment fragment, int requestCode, File outFile) {
        fragment.startActivityForResult(cameraIntent(outFile), requestCode);
    }

    private static Intent cameraIntent(File outFile) {
        File parent = outFile.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }
}
