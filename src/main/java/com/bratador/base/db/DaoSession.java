package com.bratador.base.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.bratador.base.db.entity.BloodModel;
import com.bratador.base.db.entity.EnvironmentModel;
import com.bratador.base.db.entity.HumidityModel;
import com.bratador.base.db.entity.ShuiMianModel;
import com.bratador.base.db.entity.StepModel;
import com.bratador.base.db.entity.TmpModel;
import com.bratador.base.db.entity.XinLvModel;
import com.bratador.db.entity.LongSitItem;
import com.bratador.db.entity.Music;
import com.bratador.db.entity.MusicItemDown;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bloodModelDaoConfig;
    private final DaoConfig environmentModelDaoConfig;
    private final DaoConfig humidityModelDaoConfig;
    private final DaoConfig longSitItemDaoConfig;
    private final DaoConfig musicDaoConfig;
    private final DaoConfig musicItemDownDaoConfig;
    private final DaoConfig shuiMianModelDaoConfig;
    private final DaoConfig stepModelDaoConfig;
    private final DaoConfig tmpModelDaoConfig;
    private final DaoConfig xinLvModelDaoConfig;

    private final BloodModelDao bloodModelDao;
    private final EnvironmentModelDao environmentModelDao;
    private final HumidityModelDao humidityModelDao;
    private final LongSitItemDao longSitItemDao;
    private final MusicDao musicDao;
    private final MusicItemDownDao musicItemDownDao;
    private final ShuiMianModelDao shuiMianModelDao;
    private final StepModelDao stepModelDao;
    private final TmpModelDao tmpModelDao;
    private final XinLvModelDao xinLvModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        bloodModelDaoConfig = daoConfigMap.get(BloodModelDao.class).clone();
        bloodModelDaoConfig.initIdentityScope(type);

        environmentModelDaoConfig = daoConfigMap.get(EnvironmentModelDao.class).clone();
        environmentModelDaoConfig.initIdentityScope(type);

        humidityModelDaoConfig = daoConfigMap.get(HumidityModelDao.class).clone();
        humidityModelDaoConfig.initIdentityScope(type);

        longSitItemDaoConfig = daoConfigMap.get(LongSitItemDao.class).clone();
        longSitItemDaoConfig.initIdentityScope(type);

        musicDaoConfig = daoConfigMap.get(MusicDao.class).clone();
        musicDaoConfig.initIdentityScope(type);

        musicItemDownDaoConfig = daoConfigMap.get(MusicItemDownDao.class).clone();
        musicItemDownDaoConfig.initIdentityScope(type);

        shuiMianModelDaoConfig = daoConfigMap.get(ShuiMianModelDao.class).clone();
        shuiMianModelDaoConfig.initIdentityScope(type);

        stepModelDaoConfig = daoConfigMap.get(StepModelDao.class).clone();
        stepModelDaoConfig.initIdentityScope(type);

        tmpModelDaoConfig = daoConfigMap.get(TmpModelDao.class).clone();
        tmpModelDaoConfig.initIdentityScope(type);

        xinLvModelDaoConfig = daoConfigMap.get(XinLvModelDao.class).clone();
        xinLvModelDaoConfig.initIdentityScope(type);

        bloodModelDao = new BloodModelDao(bloodModelDaoConfig, this);
        environmentModelDao = new EnvironmentModelDao(environmentModelDaoConfig, this);
        humidityModelDao = new HumidityModelDao(humidityModelDaoConfig, this);
        longSitItemDao = new LongSitItemDao(longSitItemDaoConfig, this);
        musicDao = new MusicDao(musicDaoConfig, this);
        musicItemDownDao = new MusicItemDownDao(musicItemDownDaoConfig, this);
        shuiMianModelDao = new ShuiMianModelDao(shuiMianModelDaoConfig, this);
        stepModelDao = new StepModelDao(stepModelDaoConfig, this);
        tmpModelDao = new TmpModelDao(tmpModelDaoConfig, this);
        xinLvModelDao = new XinLvModelDao(xinLvModelDaoConfig, this);

        registerDao(BloodModel.class, bloodModelDao);
        registerDao(EnvironmentModel.class, environmentModelDao);
        registerDao(HumidityModel.class, humidityModelDao);
        registerDao(LongSitItem.class, longSitItemDao);
        registerDao(Music.class, musicDao);
        registerDao(MusicItemDown.class, musicItemDownDao);
        registerDao(ShuiMianModel.class, shuiMianModelDao);
        registerDao(StepModel.class, stepModelDao);
        registerDao(TmpModel.class, tmpModelDao);
        registerDao(XinLvModel.class, xinLvModelDao);
    }

    public BloodModelDao getBloodModelDao() {
        return bloodModelDao;
    }

    public EnvironmentModelDao getEnvironmentModelDao() {
        return environmentModelDao;
    }

    public HumidityModelDao getHumidityModelDao() {
        return humidityModelDao;
    }

    public MusicDao getMusicDao() {
        return musicDao;
    }

    public MusicItemDownDao getMusicItemDownDao() {
        return musicItemDownDao;
    }

    public ShuiMianModelDao getShuiMianModelDao() {
        return shuiMianModelDao;
    }

    public StepModelDao getStepModelDao() {
        return stepModelDao;
    }

    public TmpModelDao getTmpModelDao() {
        return tmpModelDao;
    }

    public XinLvModelDao getXinLvModelDao() {
        return xinLvModelDao;
    }
}
