/*
 * Answers two storage questions for an injected singleton: whether external storage is mounted,
 * and whether its free space is more than a given number of megabytes. The space check runs the
 * mount check first and logs the free space through the injected utils.
 */
package cn.raltetix.app.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import cn.raltetix.app.utils.imageinterface.ISDCard;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * SD卡状态; SDCard_ injects utils and context.
 */
@EBean(scope = EBean.Scope.Singleton)
public class SDCard implements ISDCard {

    @Bean(Utils.class)
    IUtils utils;
    @RootContext
    Context context;

    @Override
    public boolean isSdcardAvaliable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    @Override
    public boolean isAvaiableSpace(long sizeMb) {
        if (!isSdcardAvaliable()) {
            return false;
        }
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Integer division truncates, so 1.9 MB free counts as 1. A request for 1 MB then
            // returns false, because the comparison below is strict.
            long freeMb = stat.getAvailableBytes() / (1024 * 1024);
            utils.debug("SDCard free space: " + freeMb + "MB");
            return freeMb > sizeMb;
        } catch (Exception e) {
            return false;
        }
    }
}
