package com.evnotra.Pregnant1.entity;

public class ExchangeItem implements JsonTag {

    /**
     * True only when is_end is exactly 1.
     */
    public boolean isEnd() {
        return is_end == 1;
    }

    private static final long serialVersionUID = 1L;

    /**
     * Values of status.
     */
    public static final int STATUS_WAIT = 0;
    public static final int STATUS_HAS_SEND = 1;
    public static final int STATUS_HAS_RECEIVED = 2;// (包括确认收货)

    public String id;// id
    public long dateline;// 添加时间
    public String item_id;// 礼品id
    public String item_name;// 礼品名称
    public String title;// 名称
    public String sub_title;// 子标题
    public String img;// 图片
    public int type;// 实物、话费、元宝
    public int is_need;// 是否需要联系方式
    public int is_first;// 有无新记录
    public int is_end;// 是否结束

    public int status;// 是否发货
    public String realname;// 姓名
    public String province;// 省份
    public String city;// 城市
    public String address;// 详细地址
    public String phone;// 手机

    /**
     * Stays null when the response carries no express object.
     */
    public Express express;// 物流信息

    public static class Express {
        public String code;// 物流代号
        public String companies;// 物流公司
        public String number;// 物流单号
    }


    /**
     * Only type 4 is treated as the other type.
     */
    public boolean isOtherType() {
        return this.type == 4;
    }

}
