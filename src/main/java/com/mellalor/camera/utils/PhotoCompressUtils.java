package com.mellalor.camera.utils;

import android.content.Context;

import java.io.File;

import me.shaohui.advancedluban.Luban;

/**
 * Photo compression before upload; callers start it with launch(OnCompressListener).
 */
public class PhotoCompressUtils {

    /** The first cut-down of a photo file: at most 1080 x 1920 px and 200 KB. */
    public Luban photoCutDownFirst(Context context, File file) {
        // This returns the configured builder without starting it, so callers can add settings
        // before calling launch.
        return Luban.compress(context, file).setMaxWidth(1080).setMaxHeight(1920).setMaxSize(200);
    }
}
