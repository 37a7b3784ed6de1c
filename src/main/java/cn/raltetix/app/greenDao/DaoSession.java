/*
 * Session that owns a single ArtInfoDao. It builds the DAO from a cloned config whose identity
 * scope uses the given type, and registers the DAO for ArtInfo. clear() empties that
 * identity-scope cache.
 */
package cn.raltetix.app.greenDao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig artInfoDaoConfig;

    private final ArtInfoDao artInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope. The map must contain an ArtInfoDao
        // entry, or the get returns null and clone() throws.
        artInfoDaoConfig = daoConfigMap.get(ArtInfoDao.class).clone();
        artInfoDaoConfig.initIdentityScope(type);

        artInfoDao = new ArtInfoDao(artInfoDaoConfig, this);

        registerDao(ArtInfo.class, artInfoDao);
    }
    
    public void clear() {
        artInfoDaoConfig.getIdentityScope().clear();
    }

    public ArtInfoDao getArtInfoDao() {
        return artInfoDao;
    }

}
