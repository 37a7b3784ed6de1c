/*
 * Declares the file operations the app uses: existence checks, creating and deleting files and
 * folders, splitting paths and names, copying and renaming, reading text and assets, filtered
 * listing, saving and decoding bitmaps, measuring sizes and trimming a cache directory. Only
 * signatures are given here. Behavior, including what each boolean result means, belongs to the
 * implementing class.
 */
package cn.raltetix.app.utils.imageinterface;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 文件操作 (implemented by FileUtils)
 */
public interface IFile {

    boolean isFileExists(String fileAbsolutePath);

    boolean createFolder(String filePath);

    boolean deleteFile(String filePathAndName);

    boolean deleteFolder(String path, boolean deleteFolderFiles);

    boolean deleteFilesInFloder(String path, boolean deleteFolderFiles);

    String getFileBaseName(String fileName);

    String getFileExtension(String fileName);

    String getFileDir();

    String getCacheDir();

    /**
     * This overload reports its outcome as a boolean. The File-based overload below reports
     * failure by throwing IOException instead.
     */
    boolean copyFile(String fullNameOld, String fullNameNew);

    void copyFile(File src, File dst) throws IOException;

    String getDirPath(String filePath);

    String getFileName(String filePath);

    String getFileNameWithoutSuffix(String strFullPath);

    String readTextFile(String path);

    ArrayList<String> listFiles(String path, FileFilter filter, boolean recursive);

    boolean renameFile(String pathOri, String pathNew);

    String getFileNameInUrl(String url);

    String getDataSizeTxt(Long dataSize);

    void saveBitmap(String fullPath, Bitmap bitmap, Bitmap.CompressFormat compressFormat);

    void saveBitmap(String fullPath, Bitmap bitmap, int quality, Bitmap.CompressFormat compressFormat);

    void saveBitmap(File file, Bitmap bitmap, int quality, Bitmap.CompressFormat compressFormat);

    Bitmap decodeFile(File f);

    void copyFileFromAsset(InputStream source, File destFile);

    long getFolderOrFileSize(String path);

    void cleanCache(String dirPath, long maxSize, long maxHaveTime);

    void createNoMediaFile(String dirPath);

    String getStringFromAssets(String fileName);
}
