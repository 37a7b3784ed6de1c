/*
 * Stores a list of articles, passed as a serialised string in the "mList" extra, in the local
 * database. onHandleIntent restores the list and sets the shared status counter to its size.
 * setDate then recurses down that counter, saving one article per call with an empty media path,
 * and records the first article's id as the newest id in preferences. A separate path downloads an
 * article's media with several threads issuing HTTP Range requests into one file; when it
 * finishes, it saves that article with the file path and continues the same setDate walk.
 */
package cn.raltetix.app.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import cn.raltetix.app.constant.ImageContant;
import cn.raltetix.app.greenDao.ArtInfo;
import cn.raltetix.app.greenDao.GreenDaoUtils;
import cn.raltetix.app.greenDao.IGreenDaoUtils;
import cn.raltetix.app.net.model.ArticleInfo;
import cn.raltetix.app.sp.ArtSp_;
import cn.raltetix.app.utils.ListSheft;
import cn.raltetix.app.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EIntentService;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 缓存文章服务
 * 
 */
@EIntentService
public class ArtCacheServices extends IntentService {

	@Bean
	Utils utils;
	@Pref
	ArtSp_ artSp;
	@Bean
	ListSheft mSelf;
	@Bean(GreenDaoUtils.class)
	IGreenDaoUtils greenDaoUtils;
	private List<ArticleInfo> mList;
	/**
	 * Index counter shared by setDate and downloadTask; it starts at the list size and is
	 * decremented before each save.
	 */
	private int status;

	public ArtCacheServices() {
		super("ArtCacheServices");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		mList = (List<ArticleInfo>) mSelf.String2SceneList(intent.getStringExtra("mList"));
		// With a null or empty list nothing is saved and newestArtId is left unchanged.
		if (mList == null || mList.size() < 1) {
			return;
		}
		status = mList.size();
		utils.debug("current status = " + status);
		setDate();
	}

	/**
	 * With three articles, status goes from 3 to 2, 1 and 0, so indexes 2, 1 and 0 are saved in
	 * that order. newestArtId takes index 0's id just before that article is saved, and the call
	 * at -1 stops. Recursion depth equals the list size.
	 */
	void setDate() {
		status--;
		if (mList.size() > 0 && status == 0) {
			artSp.newestArtId().put(mList.get(0).getArtId());
		}
		if (status >= 0) {

			// Both branches save with type 2 and no path, so the art type does not change the
			// outcome.
			if (mList.get(status).getArtType().equals("1")) {
				saveArtDB(status, "", 2);
				setDate();
			} else {
				saveArtDB(status, "", 2);
				setDate();
			}
		}

	}

	/** 写入数据库 */
	private void saveArtDB(int status, String path, int type) {
		ArticleInfo info = mList.get(status);
		ArtInfo mInfo = new ArtInfo();
		mInfo.setArt_content(info.getArtContent());
		mInfo.setArt_editor(info.getArtEditor());
		mInfo.setArt_id("" + info.getArtId());
		mInfo.setArt_media(info.getArtMedia());
		mInfo.setArt_thumb(info.getArtThumb());
		mInfo.setArt_time(info.getArtTime());
		mInfo.setArt_type(info.getArtType());
		mInfo.setArt_title(info.getArtTitle());
		mInfo.setArt_view(String.valueOf(info.getArtView()));
		mInfo.setCollected(info.getCollected());
		mInfo.setCommentCount(info.getCommentCount());
		mInfo.setArtAvatar(info.getArtAvatar());
		mInfo.setMedia_editor(info.getMediaEditor());
		mInfo.setMedia_title(info.getMediaTitle());
		// Seconds since the epoch; ArtCacheDelectServices compares this against its thirty-day
		// limit.
		mInfo.setAdd_time(System.currentTimeMillis() / 1000);
		mInfo.setMediaLoackType("" + type);
		mInfo.setMediaLoackUrl(path);
		utils.debug("save " + info.getArtTitle());
		greenDaoUtils.addArtInfo(mInfo);
		utils.debug("saved status = " + status);

	}

	/** 下载多媒体文件 */
	private void doDownload(int status) {
		ArticleInfo mInfo = mList.get(status);
		String downloadUrl = mInfo.getArt_media_original();
		// The file name is the last path segment of the media URL.
		String[] segments = mInfo.getArt_media_original().split("/");
		String fileName = segments[segments.length - 1];
		String path = ImageContant.DATA_MEDIA;
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		int threadNum = 3;
		String filepath = path + fileName;
		Log.d("地址", filepath);
		downloadTask task = new downloadTask(downloadUrl, threadNum, filepath);
		task.start();
	}

	class downloadTask extends Thread {

		private int threadNum;
		private String filePath;
		private String downloadUrl;
		private int blockSize;

		public downloadTask(String downloadUrl, int threadNum, String fileptah) {
			this.downloadUrl = downloadUrl;
			this.threadNum = threadNum;
			this.filePath = fileptah;
		}

		@Override
		public void run() {
			FileDownloadThread[] threads = new FileDownloadThread[threadNum];

			try {
				URL url = new URL(downloadUrl);
				URLConnection conn = url.openConnection();
				int fileSize = conn.getContentLength();
				// getContentLength returns -1 when the length is unknown; in that case no threads
				// start and nothing is saved.
				if (fileSize <= 0) {
					System.out.println("读取文件失败");
				} else {
					// Block size rounds up so the blocks cover the whole file: 10 bytes over 3
					// threads gives 4, for ranges 0-3, 4-7 and 8-11.
					blockSize = (fileSize % threadNum) == 0 ? fileSize
							/ threadNum : (fileSize / threadNum + 1);
					File file = new File(filePath);
					for (int i = 0; i < threads.length; i++) {
						threads[i] = new FileDownloadThread(url, file,
								blockSize, i + 1);
						threads[i].setName("Thread:" + i);
						threads[i].start();
					}
					boolean isfinished = false;
					int downloadedAllSize = 0;
					// Busy-polls until every thread reports completion, recomputing the summed
					// length on each pass.
					while (!isfinished) {
						isfinished = true;
						downloadedAllSize = 0;
						for (int i = 0; i < threads.length; i++) {
							downloadedAllSize += threads[i]
									.getDownloadLength();
							if (!threads[i].isCompleted())
								isfinished = false;
						}
					}
					// Saves the article at the current status index with the downloaded file path,
					// then resumes the walk.
					saveArtDB(status, filePath, 2);
					setDate();
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	class FileDownloadThread extends Thread {
		private final String TAG = FileDownloadThread.class.getSimpleName();
		/** 每个线程下载的块大小 */
		private int blockSize;
		/** 下载路径 */
		private URL downloadUrl;
		/** 当前线程的id */
		private int threadId = -1;
		private File file;
		private boolean isCompleted = false;
		/** 下载的文件长度 */
		private int downloadLength = 0;

		public FileDownloadThread(URL downloadUrl, File file, int blocksize,
				int threadId) {
			this.downloadUrl = downloadUrl;
			this.file = file;
			this.threadId = threadId;
			this.blockSize = blocksize;
		}

		@Override
		public void run() {
			BufferedInputStream bis = null;
			RandomAccessFile raf = null;
			try {
				URLConnection conn = downloadUrl.openConnection();
				conn.setAllowUserInteraction(true);
				// 设置开始位置和结束位置
				int startPos = blockSize * (threadId - 1);
				// The range end is inclusive, so thread 2 with a block of 4 asks for bytes 4-7.
				int endPos = blockSize * threadId - 1;
				// 设置下载范围
				conn.setRequestProperty("Range", "bytes=" + startPos + "-"
						+ endPos);
				System.out.println(Thread.currentThread().getName()
						+ "  bytes=" + startPos + "-" + endPos);
				byte[] buffer = new byte[1024];
				int len;
				bis = new BufferedInputStream(conn.getInputStream());
				// Each thread opens the same file and seeks to its own start, so writes land in
				// separate regions; "rwd" makes every write reach storage synchronously.
				raf = new RandomAccessFile(file, "rwd");
				raf.seek(startPos);
				while ((len = bis.read(buffer, 0, 1024)) != -1) {
					raf.write(buffer, 0, len);
					downloadLength += len;
				}
				// Set only after the stream ends without an IOException.
				isCompleted = true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (bis != null)
					try {
						bis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				if (raf != null)
					try {
						raf.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}

		public boolean isCompleted() {
			return isCompleted;
		}

		public int getDownloadLength() {
			return downloadLength;
		}
	}
}
