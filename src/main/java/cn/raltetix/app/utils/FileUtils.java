/*
 * Singleton helper over java.io for Android app storage: existence checks, folder creation,
 * recursive deletion, copying, renaming, listing, size measuring and age-based cache cleanup, plus
 * path and name parsing, text and asset reading, and bitmap saving and loading. Most disk methods
 * report failure by returning false, null or an empty string and log the exception text rather
 * than throwing; copyFile(File, File) is the one that lets IOException propagate. Several methods
 * build on each other: copyFile(String, String) uses getDirPath and createFolder, both delete
 * walks recurse through deleteFolder, and cleanCache measures with getFolderOrFileSize before
 * doCleanCache deletes. getFileDir and getCacheDir prefer app-specific external storage when it is
 * mounted.
 */
package cn.raltetix.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.raltetix.app.utils.imageinterface.IFile;
import cn.raltetix.app.utils.imageinterface.ISDCard;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Singleton scope: FileUtils_.getInstance_ hands out one shared instance built on the application
 * context.
 */
@EBean(scope = EBean.Scope.Singleton)
public class FileUtils implements IFile {
	public static final String DEFAULT_ENCODING = "UTF-8";

	/**
	 * Receives exception text through debug and supplies the isNull checks used on incoming
	 * strings.
	 */
	@Bean(Utils.class)
	IUtils utils;
	@Bean(SDCard.class)
	ISDCard mSDCard;
	@RootContext
	Context context;

	/**
	 * The subclass's init_ assigns context again after construction, so both paths leave it set.
	 */
	public FileUtils(Context context) {
		this.context = context;
	}

	/**
	 * File.exists is true for directories as well as regular files.
	 */
	@Override
	public boolean isFileExists(String fileAbsolutePath) {
		boolean flag = false;
		File f = new File(fileAbsolutePath);
		if (f.exists()) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Returns true without touching disk when the path is already a directory; otherwise mkdirs
	 * also creates missing parents, and it fails when the path exists as a regular file.
	 */
	@Override
	public boolean createFolder(String filePath) {
		boolean isSuccess = true;
		File path = new File(filePath);
		if (!path.isDirectory()) {
			isSuccess = path.mkdirs();
		}
		return isSuccess;
	}

	/**
	 * The true result only means the path named a regular file; the return value of delete()
	 * itself is not consulted, and a directory or missing path gives false.
	 */
	@Override
	public boolean deleteFile(String filePathAndName) {
		boolean isSuccess = false;
		File myDelFile = new File(filePathAndName);
		if (myDelFile.isFile()) {
			myDelFile.delete();
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * Deletes plain files first and then the folder itself; with deleteFolderFiles false,
	 * subfolders stay, so a folder that still holds them stays on disk although the method returns
	 * true, and false comes only when path is not a directory.
	 */
	@Override
	public boolean deleteFolder(String path, boolean deleteFolderFiles) {
		boolean isSuccess = false;
		File thisFolder = new File(path);
		File[] fileList;
		if (thisFolder.isDirectory()) {
			fileList = thisFolder.listFiles();

			if (fileList != null && fileList.length > 0) {
				for (File file : fileList) {
					if (file.isDirectory()) {
						if (deleteFolderFiles) {
							deleteFolder(file.getAbsolutePath(), deleteFolderFiles);
						}
					} else {
						file.delete();
					}
				}
			}

			thisFolder.delete();
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * Same walk as deleteFolder, but the top folder is kept; with the flag set, each subfolder is
	 * removed whole through deleteFolder.
	 */
	@Override
	public boolean deleteFilesInFloder(String path, boolean deleteFolderFiles) {
		boolean isSuccess = false;
		File thisFolder = new File(path);
		File[] fileList;
		if (thisFolder.isDirectory()) {
			fileList = thisFolder.listFiles();

			if (fileList != null && fileList.length > 0) {
				for (File file : fileList) {
					if (file.isDirectory()) {
						if (deleteFolderFiles) {
							deleteFolder(file.getAbsolutePath(), deleteFolderFiles);
						}
					} else {
						file.delete();
					}
				}
			}

			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * Cuts at the first dot, so "a.tar.gz" gives "a"; a name with no dot gives null, not an empty
	 * string.
	 */
	@Override
	public String getFileBaseName(String fileName) {
		String name = null;
		if (fileName != null && (fileName.indexOf(".") != -1)) {
			name = fileName.substring(0, fileName.indexOf("."));
		}
		return name;
	}

	/**
	 * Takes the text after the last dot, so "a.tar.gz" gives "gz"; no dot or a trailing dot such
	 * as "a." gives "".
	 */
	@Override
	public String getFileExtension(String fileName) {
		String extension = "";
		if (fileName != null && (fileName.lastIndexOf(".") != -1)
				&& (fileName.lastIndexOf(".") != fileName.length() - 1)) {
			extension = fileName.substring(fileName.lastIndexOf(".") + 1);
		}
		return extension;
	}

	/**
	 * When external storage is mounted but getExternalFilesDir still returns null, falls back to
	 * internal files storage.
	 */
	@Override
	public String getFileDir() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File sdcardDir = context.getExternalFilesDir(null);
			if (sdcardDir != null) {
				String path = sdcardDir.getAbsolutePath();
				return path;
			}
		}
		return context.getFilesDir().getAbsolutePath();
	}

	/**
	 * Same fallback rule as getFileDir, applied to the cache directories.
	 */
	@Override
	public String getCacheDir() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File sdcardDir = context.getExternalCacheDir();
			if (sdcardDir != null) {
				String path = sdcardDir.getAbsolutePath();
				return path;
			}
		}
		return context.getCacheDir().getAbsolutePath();
	}



	/**
	 * Copies by byte stream; false when the source is not a regular file, the target path has no
	 * '/' (getDirPath gives null), the parent folder can't be created, or any read or write fails.
	 */
	@Override
	public boolean copyFile(String fullNameOld, String fullNameNew) {
		boolean isSuccess = false;
		InputStream inStream = null;
		FileOutputStream fs = null;
		try {
			File sourcefile = new File(fullNameOld);
			if (sourcefile.isFile()) {
				String ParentFolder = getDirPath(fullNameNew);
				if (ParentFolder != null){
					boolean result = createFolder(ParentFolder);
					if (result) {
						inStream = new FileInputStream(fullNameOld);
						fs = new FileOutputStream(fullNameNew);
						// Reads and writes in 1024-byte chunks, writing only byteread bytes so the
						// final short chunk is not padded.
						byte[] buffer = new byte[1024];
						int byteread = 0;
						while ((byteread = inStream.read(buffer)) != -1) {
							fs.write(buffer, 0, byteread);
						}
						isSuccess = true;
					}
				}
			}
		} catch (FileNotFoundException e) {
			utils.debug(e.toString());
			isSuccess = false;
		} catch (IOException e) {
			utils.debug(e.toString());
			isSuccess = false;
		} finally {
			// Output is closed before input; a close failure is only logged and does not change
			// the result.
			try {
				if (fs != null) {
					fs.close();
				}
				if (inStream != null) {
					inStream.close();
				}
			} catch (IOException e) {
				utils.debug(e.toString());
			}
		}
		return isSuccess;
	}

	/**
	 * Channel-based copy that overwrites dst and throws on failure instead of returning a flag.
	 */
	@Override
	public void copyFile(File src, File dst) throws IOException {
		FileChannel inChannel = new FileInputStream(src).getChannel();
		FileChannel outChannel = new FileOutputStream(dst).getChannel();
		try {
			// A single transferTo call covering the whole source size starting at offset 0.
			inChannel.transferTo(0, inChannel.size(), outChannel);
		} finally {
			if (inChannel != null)
				inChannel.close();
			if (outChannel != null)
				outChannel.close();
		}
	}

	/**
	 * Splits on '/' only: "/a/b/c.txt" gives "/a/b", and a path with no '/' gives null.
	 */
	@Override
	public String getDirPath(String filePath) { 
		int separatorPos = filePath.lastIndexOf('/'); 
		if (separatorPos == -1){
			return null;
		}
		return filePath.substring(0, separatorPos);
	}

	/**
	 * "/a/b/c.txt" gives "c.txt", "/a/b/" gives "", and a path with no '/' gives null.
	 */
	@Override
	public String getFileName(String filePath) { 
		int separatorPos = filePath.lastIndexOf('/');
		if (separatorPos != -1){
			return filePath.substring(separatorPos + 1);
		}
		return null;
	}

	/**
	 * Only works for paths that exist on disk (otherwise ""), and strips just the last extension,
	 * so "x.tar.gz" gives "x.tar", unlike getFileBaseName.
	 */
	@Override
	public String getFileNameWithoutSuffix(String strFullPath) {
		String nullStr = "";
		if (utils.isNull(strFullPath)){
			return nullStr;
		}
		File f = new File(strFullPath);
		String fileName = "";
		if (f.exists()){
			fileName = f.getName();
			int index = fileName.contains(".") ? fileName.lastIndexOf(".") : -1;
			if (index != -1) {
				fileName = fileName.substring(0, index);
			}
		}
		return fileName;
	}

	/**
	 * Returns null when the path is not a regular file, when the file is empty, or on a read
	 * error; decoding uses InputStreamReader's platform default charset.
	 */
	@Override
	public String readTextFile(String path) {
		InputStream inputStream = null;
		BufferedReader br = null;
		String line = null;
		String contents = null;

		File file = new File(path);
		if (file.isFile()) {
			try {
				inputStream = new FileInputStream(file);
				if (inputStream != null) {
					br = new BufferedReader(new InputStreamReader(inputStream));
					while ((line = br.readLine()) != null) {
						// Lines are joined with no separator, so lines "ab" and "cd" give "abcd".
						contents = contents == null ? line : contents + line;
					}
				}
			} catch (FileNotFoundException e) {
				utils.debug(e.toString());
				return null;
			} catch (IOException e) {
				utils.debug(e.toString());
				return null;
			} finally {
				try {
					if (br != null) {
						br.close();
					}
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (IOException e) {
					utils.debug(e.toString());
				}
			}
		}
		return contents;
	}

	/**
	 * Collects absolute paths of files passing filter; with recursive set, it descends into every
	 * subdirectory and appends each one's results after the current level's files.
	 */
	@Override
	public ArrayList<String> listFiles(String path, FileFilter filter,
			boolean recursive) {
		ArrayList<String> retFiles = new ArrayList<String>();
		File thisFolder = new File(path);
		if (thisFolder.isDirectory()) {
			ArrayList<File> fileList = new ArrayList<File>();
			// The filter is applied only when gathering files here.
			File[] filesInfiloder = thisFolder.listFiles(filter);
			if (filesInfiloder != null) {
				for (File f : filesInfiloder) {
					if (f.isFile()) {
						fileList.add(f);
					}
				}
			}
			// An unfiltered second listing picks up directories, so recursion reaches subfolders
			// even when filter would reject them.
			filesInfiloder = thisFolder.listFiles();
			if (filesInfiloder != null) {
				for (File f : filesInfiloder) {
					if (f.isDirectory()) {
						fileList.add(f);
					}
				}
			}
			for (File file : fileList) {
				if (file.isDirectory()) {
					// With recursive false, subfolders are skipped entirely and only the top
					// level's files are returned.
					if (recursive) {
						ArrayList<String> files = listFiles(
								file.getAbsolutePath(), filter, recursive);
						retFiles.addAll(files);
					}
				} else {
					retFiles.add(file.getAbsolutePath());
				}
			}
		}
		return retFiles;
	}

	/**
	 * Refuses, logs, and returns false when the source is missing or the target already exists, so
	 * it never overwrites.
	 */
	@Override
	public boolean renameFile(String pathOri, String pathNew) {
		boolean isSuccess = false;
		File f_ori = new File(pathOri);
		File f_new = new File(pathNew);

		if (f_ori.exists() && !f_new.exists()) {
			isSuccess = f_ori.renameTo(f_new);
		} else {
			utils.debug("Rename file failed!");
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * Prefers the text after the last "?name=", taking everything to the end; otherwise takes what
	 * follows the last '/'. For example "d/f?name=x.png" gives "x.png", and "a/b.jpg" gives
	 * "b.jpg".
	 */
	@Override
	public String getFileNameInUrl(String url) {
		String name = "";
		if (utils.isNull(url) || url.length() < 1) {
			return "";
		}
		String key = "?name=";
		if (url.contains(key)) {
			name = url.substring(url.lastIndexOf(key) + key.length(),
					url.length());
		}else if (url.contains("/")){
			name = url.substring(url.lastIndexOf("/") + 1,
					url.length());
		}
		return name;
	}

	/**
	 * Picks B, KB or MB by thresholds 1024, 2^20 and 2^30; sizes of 2^30 bytes or more give
	 * "ERROR". A null dataSize throws on unboxing.
	 */
	@Override
	public String getDataSizeTxt(Long dataSize) {
		String ret = "";
		float ordinate = 1.0f;
		double format = 0;
		String extension = "";
		if (dataSize < 1024) {
			format = dataSize.longValue();
			extension = "B";
		} else if (dataSize < (1 << 20)) {
			ordinate = ordinate * 1024;
			format = dataSize.longValue() * 1.0f / ordinate;
			extension = "KB";
		} else if (dataSize < (1 << 30)) {
			ordinate = ordinate * 1024 * 1024;
			format = dataSize.longValue() * 1.0f / ordinate;
			extension = "MB";
		} else {
			ret = "ERROR";
			return ret;
		}
		// Rounds half-up to two decimals, but doubleValue drops trailing zeros: 1536 gives
		// "1.5KB", 2048 gives "2.0KB", 1000 gives "1000.0B".
		BigDecimal bigDecimal = new BigDecimal(format);
		format = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
		ret = format + extension;
		return ret;
	}

	/**
	 * Uses a fixed compression quality of 90.
	 */
	@Override
	public void saveBitmap(String fullPath, Bitmap bitmap,
			Bitmap.CompressFormat compressFormat) {
		File file = new File(fullPath);
		saveBitmap(file, bitmap, 90, compressFormat);
	}

	@Override
	public void saveBitmap(String fullPath, Bitmap bitmap, int quality,
			Bitmap.CompressFormat compressFormat) {
		File file = new File(fullPath);
		saveBitmap(file, bitmap, quality, compressFormat);
	}

	/**
	 * A null bitmap writes nothing; open and write errors are only logged.
	 */
	@Override
	public void saveBitmap(File file, Bitmap bitmap, int quality,
			Bitmap.CompressFormat compressFormat) {
		if (bitmap != null) {
			try {
				FileOutputStream fos = new FileOutputStream(file);
				if (bitmap.compress(compressFormat, quality, fos)) {
					fos.flush();
					fos.close();
				}
			} catch (FileNotFoundException e) {
				utils.debug("saveBitmap 1 : " + e.toString());
			} catch (IOException e) {
				utils.debug("saveBitmap 2 : " + e.toString());
			}
		}
	}

	/**
	 * Returns null when the file can't be opened or BitmapFactory can't decode its contents.
	 */
	@Override
	public Bitmap decodeFile(File f) {
		Bitmap b = null;

		try {
			FileInputStream fis = new FileInputStream(f);
			try {
				b = BitmapFactory.decodeStream(fis);
			} finally {
				fis.close();
			}

		} catch (FileNotFoundException e) {
			utils.debug("decodeFile : " + e.toString());
		} catch (IOException e) {
			utils.debug("decodeFile : " + e.toString());
		}

		return b;
	}

	/**
	 * Takes ownership of source: it is closed here in every case, so callers must not reuse it.
	 */
	@Override
	public void copyFileFromAsset(InputStream source, File destFile) {
		FileOutputStream fos = null;
		try {
			try {
				fos = new FileOutputStream(destFile);
				byte[] buf = new byte[1024];
				int byteread;

				while ((byteread = source.read(buf)) != -1) {
					fos.write(buf, 0, byteread);
				}

				fos.flush();
			} catch (Exception e) {
				utils.debug("copyFileFromAsset : " + e.toString());
				// Removes the partly written destination so a failed copy leaves no truncated
				// file.
				destFile.delete();
			}
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					utils.debug("copyFileFromAsset 1 : " + e.toString());
				}
			}
			if (source != null) {
				try {
					source.close();
				} catch (IOException e) {
					utils.debug("copyFileFromAsset 2 : " + e.toString());
				}
			}
		}
	}

	/**
	 * Sums file lengths recursively through subdirectories; directory entries themselves add
	 * nothing.
	 */
	@Override
	public long getFolderOrFileSize(String path) {

		File file = new File(path);
		long size = 0;
		// listFiles returns null for a plain file or missing path: a file gives its own length and
		// a missing path 0.
		File[] files = file.listFiles();
		if (files == null) {
			return file.length();
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				size = size + getFolderOrFileSize(files[i].getPath());
			} else {
				size = size + files[i].length();
			}
		}
		return size;
	}

	/**
	 * Deletes only files, never directories, so emptied subfolders remain.
	 */
	private void doCleanCache(long maxHaveTime, String dirPath) {
		long curTime = System.currentTimeMillis();

		File cacheFile = new File(dirPath);
		File[] files = cacheFile.listFiles();
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				doCleanCache(maxHaveTime, files[i].getAbsolutePath());
			} else {
				// Anything last modified more than maxHaveTime ms before this call's start is
				// deleted; with a maxHaveTime of one day in milliseconds, a file two days old goes
				// and one an hour old stays. Each recursive call takes its own current time.
				long maxOutTime = curTime - maxHaveTime;
				if (files[i].lastModified() < maxOutTime) {
					files[i].delete();
				}
			}
		}

	}

	/**
	 * Size only gates the cleanup; deletion is purely by age, so the folder may still exceed
	 * maxSize afterwards.
	 */
	@Override
	public void cleanCache(String dirPath, long maxSize, long maxHaveTime) {
		if (getFolderOrFileSize(dirPath) > maxSize) {
			doCleanCache(maxHaveTime, dirPath);
		}
	}

	/**
	 * An empty .nomedia file makes Android's media scanner skip the folder; nothing happens if the
	 * directory doesn't exist or the marker is already there.
	 */
	@Override
	public void createNoMediaFile(String dirPath) {
		File fileDir = new File(dirPath);
		if (fileDir.exists() && fileDir.isDirectory()) {
			File nomediaPath = new File(dirPath + "/.nomedia");
			if (!nomediaPath.exists()) {
				try {
					nomediaPath.createNewFile();
				} catch (IOException e) {
					utils.debug("createNoMedia : " + e.toString());
				}
			}
		}
	}

	/**
	 * Reads an asset as UTF-8; a failed open gives "", and a read error returns whatever was read
	 * so far.
	 */
	@Override
	public String getStringFromAssets(String fileName) {
		InputStreamReader isr = null;
		try {
			InputStream is = context.getAssets().open(fileName);
			isr = new InputStreamReader(is, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		// If the asset fails to open, an empty string is returned above.
		BufferedReader br = new BufferedReader(isr);
		String line;
		StringBuilder builders = new StringBuilder("");
		try {
			while ((line = br.readLine()) != null) {
				builders.append(line);
				// A newline follows every line, so non-empty output always ends with "\n".
				builders.append("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return builders.toString();
	}

	/**
	 * Path of the shared external storage root, with a trailing separator appended.
	 */
	public static String getSDRoot() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}

	/**
	 * Copies a raw resource to filePath unless a non-empty file is already there.
	 */
	public static void writeRawToSd(String filePath, int resouceId, Context mContext) {
		File file = null;
		Boolean isExist = false;
		file = new File(filePath);
		if (file != null && file.exists()) {
			try {
				FileInputStream fis = new FileInputStream(file);
				if (fis != null) {
					try {
						// available() > 0 is the test for an existing file with content; an empty
						// file counts as missing and is overwritten.
						if (fis.available() > 0) {
							isExist = true;
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fis != null) {
					fis.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A null context or resources object skips the copy silently.
		if ((mContext != null && mContext.getResources() != null) && !isExist) {
			InputStream is = mContext.getResources().openRawResource(resouceId);
			try {
				FileOutputStream fos = new FileOutputStream(filePath);
				byte[] buffer = new byte[1024];
				int byteCount = 0;
				while ((byteCount = is.read(buffer)) > 0) {
					fos.write(buffer, 0, byteCount);
				}
				fos.flush();
				fos.close();
				is.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
