/*
 * Builds storage paths under the external storage root plus "/flyground/". SD_CARD and DATA_MEDIA
 * are static and fixed when the class loads; the rest are instance fields and need an instance.
 */
package cn.raltetix.app.constant;

import android.os.Environment;

import org.androidannotations.annotations.EBean;

@EBean(scope=EBean.Scope.Singleton)

public class ImageContant {

    private static final String PARENT_PATH = "/flyground/";
    public final static String SD_CARD = Environment.getExternalStorageDirectory().getAbsolutePath()+PARENT_PATH;
    public final static String DATA_MEDIA = SD_CARD+"download/media/";
    public final String SD_DATA = SD_CARD+"data/";       //存放缓存数据的地方
    public final String SD_IMAGE_CACHE = SD_CARD+"image/cache/";              //图片缓存路径
    public final String DATA_PATH = SD_CARD+"download/";
    public final String CSLL_IMAGE_CACHE = SD_CARD+"/image/ImgCache/";
    public final String CSLL_IMAGE_CACHE_PATH = SD_CARD+"/image/download/";

    public final String URI_PREFIX_FILE = "file://";
    public final String URI_PREFIX_ASSETS = "assets://";
    public final String URI_PREFIX_DRAWABLE = "drawable://";
    public final String LOADING_IMAGE_PATH = SD_IMAGE_CACHE + "loadingimage.jpeg";
}
