/*
 * Holds the app configuration, which fromJsonStr unpacks from a JSON envelope by reading the text
 * through Gson as BaseFiled<ConfigEntry> and returning its data. Nested bean classes mirror the
 * nested JSON objects. The share getters walk from options to share_content and then to weixin or
 * weibo. Every show check treats a flag value of 1 as on, and two of them also weigh a configured
 * version against the installed app version that DeviceUtils reports.
 */
package com.evnotra.Pregnant1.entity;

import android.content.Context;

import com.evnotra.Pregnant1.utils.DeviceUtils;
import com.evnotra.Pregnant1.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ConfigEntry {

    public OptionsBean options;
    public Mjupdate mjupdate;
    public List<SplashAdvertise> start;
    public List<AdvertiseType> advertise;
    private BlessActivityBean bless_activity;
    private HomeEnter home_enter;
    public ImageUploadParams page;
    public ImageUploadParams rili;
    public ImageUploadParams bchao;
    public ImageUploadParams zzy;
    public ImageUploadParams askDoctor;
    public ImageUploadParams feedback;
    public ImageUploadParams report;
    private HaoyunlibaoBean haoyunlibao;
    public AdEvaluateBean ad_evaluate;
    private HardwareConfig hardware_bbt;
    public FolateConfig folate;
    public TestPaperConfig test_paper_topic;
    public String sysmessage_name;
    private RedPacketConfig personal_redpacket;

    public OptionsBean getOptions() {
        return options;
    }

    public void setOptions(OptionsBean options) {
        this.options = options;
    }

    public HomeEnter getHome_enter() {
        return home_enter;
    }

    /*
    * 获取商城Menu Items
    * */
    public List<String> getStoreList() {
        // Returns an empty list only when options is absent; if options exists without a store
        // value, the result is its null store.
        if (options != null) {
            return options.getStore();
        } else {
            return new ArrayList<>();
        }
    }

    /*
    * 获取分享文案-微博 的Message
    * */
    public String getWbMsg() {
        // Only options is null-checked, so when it is present, share_content and its weibo object
        // must be present too. Each level is dereferenced and would otherwise throw
        // NullPointerException, and the weixin getters below follow the same rule. A present
        // object without a message yields null, not "".
        return options != null ? options.getShare_content().getWeibo().getMessage() : "";
    }

    /*
    * 获取分享文案-微信 的 link
    * */
    public String getWxSiteURL() {
        return options != null ? options.getShare_content().getWeixin().getWebpage() : "";
    }

    /*
    * 获取分享文案-微博 的图片
    * */
    public String getWbImgURL() {
        return options != null ? options.getShare_content().getWeibo().getThumb() : "";
    }

    /*
    * 获取分享文案-微信 的 信息
    * */
    public String getWxMsg() {
        return options != null ? options.getShare_content().getWeixin().getMessage() : "";
    }

    /*
    * 获取分享文案-微信 的 标题
    * */
    public String getWxTitle() {
        return options != null ? options.getShare_content().getWeixin().getTitile() : "";
    }

    /*
    * 获取分享文案-微信 的 Icon
    * */
    public String getWxIconURL() {
        return options != null ? options.getShare_content().getWeixin().getThumb() : "";
    }

    public static ConfigEntry fromJsonStr(String jsonStr) {
        ConfigEntry data = null;
        // The anonymous TypeToken subclass keeps the generic type at runtime so that Gson fills
        // data as a ConfigEntry; the cast is unchecked.
        BaseFiled<ConfigEntry> baseFiled = (BaseFiled<ConfigEntry>) JsonUtil.fromJsonWithType(jsonStr, new
                TypeToken<BaseFiled<ConfigEntry>>() {
                }.getType());
        // A null parse result makes the method return null, so callers must handle null.
        if (baseFiled != null) {
            data = baseFiled.data;
        }
        return data;
    }

    public static class Mjupdate {
        int show1;
        String url_i;

        /**
         * Any show1 other than 1, including an absent key left at 0, hides the update.
         */
        public boolean needShow() {
            return show1 == 1;
        }

        public String url_a, wenan;

    }

    public static class OptionsBean {

        private int share;
        private ShareContentBean share_content;
        private String ad_envaluate_background;
        private List<String> store;

        public int getShare() {
            return share;
        }

        public void setShare(int share) {
            this.share = share;
        }

        ShareContentBean getShare_content() {
            return share_content;
        }

        public void setShare_content(ShareContentBean share_content) {
            this.share_content = share_content;
        }

        public String getAd_envaluate_background() {
            return ad_envaluate_background;
        }

        public void setAd_envaluate_background(String ad_envaluate_background) {
            this.ad_envaluate_background = ad_envaluate_background;
        }

        public List<String> getStore() {
            return store;
        }

        public void setStore(List<String> store) {
            this.store = store;
        }

        static class ShareContentBean {
            private WeixinBean weixin;
            private WeiboBean weibo;
            private SmsBean sms;

            public SmsBean getSms() {
                return sms;
            }

            public void setSms(SmsBean sms) {
                this.sms = sms;
            }

            public WeiboBean getWeibo() {
                return weibo;
            }

            public void setWeibo(WeiboBean weibo) {
                this.weibo = weibo;
            }

            WeixinBean getWeixin() {
                return weixin;
            }

            public void setWeixin(WeixinBean weixin) {
                this.weixin = weixin;
            }

            static class SmsBean {

                private String message;

                public String getMessage() {
                    return message;
                }

                public void setMessage(String message) {
                    this.message = message;
                }
            }

            static class WeiboBean {

                private String message;
                private String thumb;

                public String getMessage() {
                    return message;
                }

                public void setMessage(String message) {
                    this.message = message;
                }

                public String getThumb() {
                    return thumb;
                }

                public void setThumb(String thumb) {
                    this.thumb = thumb;
                }
            }

            static class WeixinBean {

                private String thumb;
                private String message;
                private String webpage;
                private String titile;

                public String getThumb() {
                    return thumb;
                }

                public void setThumb(String thumb) {
                    this.thumb = thumb;
                }

                public String getMessage() {
                    return message;
                }

                public void setMessage(String message) {
                    this.message = message;
                }

                String getWebpage() {
                    return webpage;
                }

                public void setWebpage(String webpage) {
                    this.webpage = webpage;
                }

                String getTitile() {
                    return titile;
                }

                public void setTitile(String titile) {
                    this.titile = titile;
                }
            }


        }


    }

    private static class BlessActivityBean {
        String activityid;
    }

    private static class HaoyunlibaoBean {
        public int show;
    }

    private static class AdEvaluateBean {
        int show;
        String name;
    }

    private class HardwareConfig implements JsonTag {
        String version;
        int show;
    }

    private class RedPacketConfig implements JsonTag {
        String version;
        int show;
        String url;
    }

    public String getBlessActivityId() {
        // Gives "" only when bless_activity is absent; a present object without activityid returns
        // null.
        return bless_activity != null ? bless_activity.activityid : "";
    }

    public TestPaperConfig getTestPaperTopic() {
        return test_paper_topic;
    }


    public boolean showHaoyunlibao() {
        // Needs show to be exactly 1; an absent block or any other value gives false.
        return haoyunlibao != null && haoyunlibao.show == 1;
    }

    /**
     * Shown only when show is 1 and the configured version sorts at or below the local version
     * name. Versions are compared part by part as numbers, e.g. "5.2" against "5.10" gives -1, so a
     * 5.10 app shows it. version must be non-null whenever show is 1.
     */
    public boolean isShowBBTHardware(Context context) {
        if (hardware_bbt != null && hardware_bbt.show == 1) {
            String localVersion = DeviceUtils.getAppVersionName(context);
            return compareVersion(hardware_bbt.version, localVersion) <= 0;
        }
        return false;
    }

    /**
     * Compares dotted version strings part by part and returns -1, 0 or 1 from the first differing
     * part. Each part keeps only its leading digits, so "3beta" counts as 3 and "rc1" as 0.
     * Missing parts count as 0, so "5.2" equals "5.2.0". For example, "1.10" against "1.9"
     * compares 10 with 9 and returns 1.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i].replaceAll("^(\\d*).*$", "$1") : "";
            String y = i < pb.length ? pb[i].replaceAll("^(\\d*).*$", "$1") : "";
            // A digit run too long for a long makes parseLong throw NumberFormatException, which
            // this method does not catch.
            int c = Long.compare(x.isEmpty() ? 0 : Long.parseLong(x), y.isEmpty() ? 0 : Long.parseLong(y));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    public String getRedPacketUrl() {
        // Gives "" only when personal_redpacket is absent; a present block without url returns
        // null.
        return personal_redpacket != null ? personal_redpacket.url : "";
    }

    public boolean isShowRedPacket(Context context) {
        // With no red packet block, the default is to show it. A matching version defers to the
        // show flag: version "5.0" with app "5.0" and show 0 hides it, while app "5.1" shows it
        // whatever show says. version must be non-null whenever the block is present, or equals
        // throws NullPointerException.
        boolean show = true;
        if (personal_redpacket != null) {
            String appVersionName = DeviceUtils.getAppVersionName(context);
            if (personal_redpacket.version.equals(appVersionName)) {
                show = personal_redpacket.show == 1;
            } else {
//                版本不同时直接显示
                show = true;
            }
        }
        return show;
    }




}
