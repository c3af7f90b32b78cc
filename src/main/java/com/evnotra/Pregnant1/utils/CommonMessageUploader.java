/*
 * Stores one message through RecordDbManager's list-based save and fills in a missing time first.
 */
package com.evnotra.Pregnant1.utils;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.db.CommonMessage;
import com.evnotra.Pregnant1.db.RecordDbManager;

import java.util.Collections;

/**
 * 把一条消息放进消息中心（本地库，每种类型一条，"post"按tid），并广播消息中心刷新
 */
public class CommonMessageUploader {

    /**
     * 没有时间的消息记为现在（秒）
     */
    public static void upload(CommonMessage message) {
        if (message.dateline == null) {
            message.dateline = DateUtils.getNowTimestamp();
        }
        // The message is wrapped in a one-element list because the database call takes a list; the
        // application instance supplies the context.
        RecordDbManager.getInstance(CrazyApplication.getInstance()).saveCommonMessages(Collections.singletonList(message));
    }
}
