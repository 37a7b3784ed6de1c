/*
 * App-wide singleton that opens the article database and runs every ArtInfo insert, delete and
 * query through one ArtInfoDao. initDB must run first, because it creates the session from which
 * each method fetches the DAO on first use. Each data method fetches the DAO first if the field is
 * still null and then delegates to greenDAO.
 */
package cn.raltetix.app.greenDao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class GreenDaoUtils implements IGreenDaoUtils {
    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private ArtInfoDao artInfoDao;

    @Override
    public void initDB(Context context) {
        // 注意：默认的 DaoMaster.DevOpenHelper 会在数据库升级时，删除所有的表，意味着这将导致数据的丢失。
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "FlyGroud-db", null);
        // Opens or creates the database file, letting the helper run its create and upgrade
        // handling at this point.
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    @Override
    public ArtInfoDao initArtDao() {
        artInfoDao = daoSession.getArtInfoDao();
        return artInfoDao;
    }

    @Override
    public void addArtInfo(ArtInfo mInfo) {
        // Fetches the DAO lazily on first use; this needs the daoSession set by initDB.
        if (artInfoDao == null) {
            initArtDao();
        }
        artInfoDao.insertOrReplace(mInfo);
    }

    @Override
    public void addArtList(List<ArtInfo> mList) {
        if (artInfoDao == null) {
            initArtDao();
        }
        // The InTx variant writes the whole list in one transaction instead of one per row.
        artInfoDao.insertOrReplaceInTx(mList);
    }

    //删除、清空内容
    @Override
    public void delArtInfo(ArtInfo key) {
        if (artInfoDao == null) {
            initArtDao();
        }
        artInfoDao.delete(key);
    }

    @Override
    public void delAllArtInfo() {
        if (artInfoDao == null) {
            initArtDao();
        }
        artInfoDao.deleteAll();
    }

    //查询方法
    @Override
    public List<ArtInfo> getAllDateList() {
        if (artInfoDao == null) {
            initArtDao();
        }
        return artInfoDao.loadAll();
    }

    @Override
    public List<ArtInfo> getArtList(int page, int pageSize) {
        if (artInfoDao == null) {
            initArtDao();
        }
        // A page below 1 returns an empty list without querying. For example, page 3 with pageSize
        // 10 skips 20 rows and returns the next 10, newest add_time first.
        return (page < 1) ? new ArrayList<ArtInfo>() : artInfoDao.queryBuilder()
                .offset((page - 1) * pageSize)
                .limit(pageSize)
                .orderDesc(ArtInfoDao.Properties.Add_time)
                .list();
    }

    //查询第一条数据
    @Override
    public ArtInfo getFirstList() {
        if (artInfoDao == null) {
            initArtDao();
        }
        // Sorts ascending, so the row returned is the one with the smallest add_time, or null when
        // the table is empty.
        List<ArtInfo> mList = artInfoDao.queryBuilder().offset(0).limit(1).orderAsc(ArtInfoDao.Properties.Add_time).list();
        return (mList.size() < 1) ? null : mList.get(0);
    }

    @Override
    public ArtInfo getOneDate(String artId) {
        if (artInfoDao == null) {
            initArtDao();
        }
        List<ArtInfo> mList = artInfoDao.queryBuilder()
                .where(ArtInfoDao.Properties.Art_id.eq(artId))
                .list();
        // Returns the first matching row, or null when none match.
        return mList.size() > 0 ? mList.get(0) : null;
    }


    //获取数据库最大容量
    @Override
    public long getDBSize() {
        // Reports the largest size the database may grow to, not how much space it uses now.
        return db.getMaximumSize();
    }
}
