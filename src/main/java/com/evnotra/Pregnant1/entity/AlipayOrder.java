package com.evnotra.Pregnant1.entity;

/**
 * An order signed by the server for the Alipay client, field names as the order string uses them.
 */
public class AlipayOrder implements JsonTag {

    private static final long serialVersionUID = 1L;

    public String service;
    public String partner;
    public String _input_charset;
    public String payment_type;
    public String notify_url;
    public String out_trade_no;
    public String subject;
    public String total_fee;
    public String seller_id;
    public String body;
    public String it_b_pay;
    public String sign;
    public String sign_type;

    @Override
    public String toString() {
        return "AlipayOrder{out_trade_no=" + out_trade_no + ", subject=" + subject + ", total_fee=" + total_fee + "}";
    }
}
