/*
 * Gives callers the CacheDao in use, which is the shared file-backed FileCacheDao instance.
 */
package com.evnotra.Pregnant1.cache;

import com.evnotra.Pregnant1.dao.CacheDao;

public class CacheDaoProvider {

    /**
     * 获取缓存接口
     */
    public static CacheDao getCacheDao() {
        return FileCacheDao.getInstance();
    }
}
