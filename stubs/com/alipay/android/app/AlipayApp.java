/*
 * Stand-in for the Alipay payment app (the secure-pay service a signed order is handed to), which
 * cannot be had here. It takes nobody's money: every order answers unpaid.
 */
package com.alipay.android.app;

public class AlipayApp {

	/** Hands a signed order to Alipay; true means paid. Here always false (not paid). */
	public static boolean pay(String orderInfo) {
		return false;
	}
}
