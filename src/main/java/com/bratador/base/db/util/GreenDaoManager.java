package com.bratador.base.db.util;

import com.bratador.base.application.MyApplication;
import com.bratador.base.db.DaoMaster;
import com.bratador.base.db.DaoSession;

/**
 * 数据库管理：打开 zqh.db 并提供 DaoSession
 */
public class GreenDaoManager {

    private static volatile GreenDaoManager mInstance;
    private DaoSession mDaoSession;

    private GreenDaoManager() {
        DBHelper helper = new DBHelper(MyApplication.getContext(), DBHelper.DBNAME);
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static GreenDaoManager getInstance() {
        if (null == mInstance) {
            synchronized (GreenDaoManager.class) {
                if (null == mInstance) {
                    mInstance = new GreenDaoManager();
                }
            }
        }
        return mInstance;
    }

    public DaoSession getSession() {
        return mDaoSession;
    }
}
