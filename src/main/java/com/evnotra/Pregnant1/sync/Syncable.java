package com.evnotra.Pregnant1.sync;

import com.evnotra.Pregnant1.entity.BaseFiled;
import com.evnotra.Pregnant1.entity.SyncDownloadData;

/**
 * 服务器与本地数据同步操作接口。
 */
public interface Syncable {

    /**
     * 服务器与本地数据同步操作。
     * <p>
     * 首先拉取数据，保存到本地并合并成一致的数据。<br>
     * 其次检查本地数据。<br>
     * 再次按模块标识打包数进行服务器数据同步。<br>
     * 最后处理服务器同步结果。
     * </p>
     *
     * @return 同步结果。
     */
    public SyncResult sync();

    /**
     * 使用服务器返回数据进行同步。
     *
     * @param data 服务器返回数据。
     * @return 同步结果。
     */
    public SyncResult sync(BaseFiled<SyncDownloadData> data);

    /**
     * 最新同步时间戳。
     *
     * @return 同步时间戳。
     */
    public int getSyncTime();

}
