/*
 * Holds one sync outcome; a fresh instance means success with an empty message until a stage marks
 * it failed.
 */
package com.evnotra.Pregnant1.sync;

import java.io.Serializable;

/**
 * <p>Description: 数据同步结果。</p>
 */
public class SyncResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 数据同步结果代码。 默认为成功。
     */
    public boolean syncSuccess = true;
    /**
     * 数据同步错误消息。 默认为空。
     */
    public String errMsg = "";

}
