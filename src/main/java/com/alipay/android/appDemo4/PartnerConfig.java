package com.alipay.android.appDemo4;

/**
 * 商户信息。
 **/
public class PartnerConfig {
	// 合作商户ID。
	public static final String PARTNER = "YOUR_PARTNER_ID";

	// 收款支付宝账号。
	public static final String SELLER = "YOUR_SELLER_ID";

	/**
	 * 商户私钥。
	 */
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

	/**
	 * 支付宝公钥。
	 */
	public static final String RSA_ALIPAY_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDiVN1YAAatb868AJYBkTvr/AmO28EP+507EcekVZMuVi/XIJ6866ZbQYcOWVlaA452eTxiZGrfZ/xSM7gjwOJNeo1k1ANZAgZd765CyayoSd7p6hoZNo6qjnmHIp5tBzjzNNoPC2IJsf18MVQCwLc3snDvEcVlDH9QWeNKLtzWtwIDAQAB";

	// 支付宝空间插件文件名
	public static final String ALIPAY_PLUGIN_NAME = "20121018133442msp.apk";
}
