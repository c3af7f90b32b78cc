package com.evnotra.Pregnant1.wxpay;

import com.evnotra.Pregnant1.entity.JsonTag;

/**
 * 订单对象
 */
public class WXPreOrder implements JsonTag {
	

	private static final long serialVersionUID = 1L;
	
	/**
	 * 下单成功后返回  随机字符串
	 */
	public String nonce_str;

	/**
	 * 下单成功后返回  交易类型
	 */
	public String trade_type;
	
	/**
	 * 下单成功后返回  预支付订单
	 */
	public String prepay_id;
	
	/**
	 * 下单成功后返回  签名
	 */
	public String sign;
	
	/**
	 * 本次用户预支付订单操作的ID
	 */
	public String logid;

}
