/*
 * Removes cached articles older than thirty days. Each stored ArtInfo whose add time is more than
 * MAXTIME seconds old has its media path deleted and its database row removed, and the number
 * removed is logged.
 */
package cn.raltetix.app.service;

import android.app.IntentService;
import android.content.Intent;

import cn.raltetix.app.greenDao.ArtInfo;
import cn.raltetix.app.greenDao.GreenDaoUtils;
import cn.raltetix.app.greenDao.IGreenDaoUtils;
import cn.raltetix.app.utils.IUtils;
import cn.raltetix.app.utils.Utils;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EIntentService;

/**
 * 清除缓存服务
 * <p/>
 * 
 */
@EIntentService
public class ArtCacheDelectServices extends IntentService {
	@Bean(Utils.class)
	IUtils utils;
	@Bean(GreenDaoUtils.class)
	IGreenDaoUtils greenDaoUtils;
	// 30天的秒数
	private Long MAXTIME = 30 * 24 * 60 * 60L;

	public ArtCacheDelectServices() {
		super("ArtCacheDelectServices");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		int count = 0;
		try {
			List<ArtInfo> mList = greenDaoUtils.getAllDateList();
			// Seconds, matching the add time that ArtCacheServices stores.
			Long timeNow = System.currentTimeMillis() / 1000;
			if (mList.size() < 1) {
				utils.debug("删除超期存储", "未找到记录");
				return;
			}
			for (int i = 0; i < mList.size(); i++) {
				ArtInfo mInfo = mList.get(i);
				// For example, an entry added 31 days ago is 2,678,400 seconds old, which is over
				// the 2,592,000 limit, so it is deleted.
				if (timeNow - mInfo.getAdd_time() > MAXTIME) {
					Utils.deleteFolderFile(mInfo.getMediaLoackUrl(), true);
					greenDaoUtils.delArtInfo(mInfo);
					count++;
				}

			}
		} catch (OutOfMemoryError mOuterr) {
		} catch (Exception e) {
			e.printStackTrace();

		}
		utils.debug("删除超期存储", "已删除:" + count + "个");

	}

}
