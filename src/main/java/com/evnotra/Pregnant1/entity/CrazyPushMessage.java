/*
 * Push payload whose type holds one of the TYPE_ codes 1 to 7 and whose transfer holds one of the
 * TRANSFER_ codes. The target fields are tid and url.
 */
package com.evnotra.Pregnant1.entity;

/**
 * 推送信息
 */
public class CrazyPushMessage implements JsonTag {

    private static final long serialVersionUID = 1L;

    public static final int TYPE_NOTIFY = 1;// 通知
    public static final int TYPE_THREAD = 2;// 帖子
    public static final int TYPE_MESSAGE = 3;// 消息
    public static final int TYPE_URL = 4;// 链接
    public static final int TYPE_FEEDBACK = 5;// 反馈
    public static final int TYPE_BIND = 6; //绑定
    public static final int TYPE_TOUCHUANG = 7;
    
    /** 跳转到点赞列表 */
    public static final int TRANSFER_PRAISE = 1;
    /** 跳转到回复列表 */
    public static final int TRANSFER_REPLY_LIST = 2;
    
    public String title;
    public String message;
    public int type;
    public int tid;
    public String url;
    public int transfer;

    /**
     * True only for transfer 2, so 0, 1 or any other value returns false.
     */
    public boolean shouldGoToReplyList() {
        return transfer == TRANSFER_REPLY_LIST;
    }
    
    
	@Override
	public String toString() {
		// Prints the six data fields, quoting the strings; the constants are left out.
		return "CrazyPushMessage{" +
				"title='" + title + '\'' +
				", message='" + message + '\'' +
				", type=" + type +
				", tid=" + tid +
				", url='" + url + '\'' +
				", transfer=" + transfer +
				'}';
	}
}
