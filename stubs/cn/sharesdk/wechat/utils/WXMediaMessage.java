package cn.sharesdk.wechat.utils;

/**
 * Stand-in for ShareSDK's WXMediaMessage: a message WeChat hands the app, with its media object.
 */
public class WXMediaMessage {

    /** What a message carries, e.g. a {@link WXAppExtendObject}. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
