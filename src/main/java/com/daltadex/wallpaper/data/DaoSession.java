/*
 * Holds one session's WallPaperModelDao, built from a private copy of the master's config so this
 * session's identity scope stays separate from other sessions. Registering the DAO under
 * WallPaperModel.class lets the session's generic entity methods find it.
 */
package com.daltadex.wallpaper.data;

import com.daltadex.wallpaper.data.model.WallPaperModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig wallPaperModelDaoConfig;

    private final WallPaperModelDao wallPaperModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps initIdentityScope from changing the config shared in the master's map.
        wallPaperModelDaoConfig = daoConfigMap.get(WallPaperModelDao.class).clone();
        wallPaperModelDaoConfig.initIdentityScope(type);

        wallPaperModelDao = new WallPaperModelDao(wallPaperModelDaoConfig, this);

        // Maps the entity class to this DAO for the session-level insert, update and load calls.
        registerDao(WallPaperModel.class, wallPaperModelDao);
    }

    public WallPaperModelDao getWallPaperModelDao() {
        return wallPaperModelDao;
    }
}
