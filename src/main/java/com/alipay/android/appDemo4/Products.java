/*
 * Builds a list of product entries (subject, body, price text, resId) for the value of
 * Control.JiaoFei. retrieveProductInfo appends entries to the instance list mproductlist and
 * returns that same list, so each call adds to whatever earlier calls on this object put there.
 */
package com.alipay.android.appDemo4;

import java.util.ArrayList;

import t.hvsz.Control;

public final class Products {

	/**
	 * retrieveProductInfo returns this list itself, so callers hold the same object it keeps
	 * filling.
	 */
	ArrayList<ProductDetail> mproductlist = new ArrayList<ProductDetail>();

	/**
	 * 商品信息类
	 * 
	 */
	public class ProductDetail
	{
		String subject;
		String body;
		/**
		 * Display text with a prefix, not a bare number, e.g. "现价:1.00".
		 */
		String price;
		int resId;
	}

	/**
	 * 按当前计费类型获取各个商品的描述信息，包括商品名、价格等。
	 */
	public ArrayList<ProductDetail> retrieveProductInfo() {

		// A value of 2 adds six entries in the order written, while 0, 1 and 3 add one each. Any
		// other value adds nothing, leaving the list empty on a first call.
		if (Control.JiaoFei == 2) {
			ProductDetail p4 = new ProductDetail();
			p4.subject = "20钻石";
			p4.body = "原价0.5元 兑换 20钻石 ";
			p4.price = "现价:0.5";
			p4.resId = 30;
			mproductlist.add(p4);

			ProductDetail p1 = new ProductDetail();
			p1.subject = "45钻石";
			p1.body = "原价1.00元 兑换 45钻石";
			p1.price = "现价:1.00";
			p1.resId = 30;
			mproductlist.add(p1);

			ProductDetail p2 = new ProductDetail();
			p2.subject = "100钻石";
			p2.body = "原价2.00元 兑换 100钻石";
			p2.price = "现价:2.00";
			p2.resId = 30;
			mproductlist.add(p2);

			ProductDetail p5 = new ProductDetail();
			p5.subject = "150钻石";
			p5.body = "原价3.00元 兑换 150钻石";
			p5.price = "现价:3.00";
			p5.resId = 30;
			mproductlist.add(p5);

			ProductDetail p6 = new ProductDetail();
			p6.subject = "400钻石";
			p6.body = "原价5.00元 兑换 400钻石";
			p6.price = "现价:5.00";
			p6.resId = 30;
			mproductlist.add(p6);

			ProductDetail p7 = new ProductDetail();
			p7.subject = "2000金币";
			p7.body = "原价6.00元 兑换 2000金币";
			p7.price = "现价:6.00";
			p7.resId = 30;
			mproductlist.add(p7);

		} else if (Control.JiaoFei == 0) {
			ProductDetail p4 = new ProductDetail();
			p4.subject = "激活关卡";
			p4.body = "原价8.00元激活关卡";
			p4.price = "现价:8.00";
			p4.resId = 30;
			mproductlist.add(p4);
		} else if (Control.JiaoFei == 1) {
			ProductDetail p = new ProductDetail();
			p.subject = "游戏复活";
			p.body = "原价4.00元复活游戏";
			p.price = "现价:4.00";
			p.resId = 30;
			mproductlist.add(p);
		} else if (Control.JiaoFei == 3) {
			ProductDetail p4 = new ProductDetail();
			p4.subject = "45钻石";
			p4.body = "原价1.00元 兑换 45钻石";
			p4.price = "现价:1.00";
			p4.resId = 30;
			mproductlist.add(p4);
		}

		return mproductlist;
	}
}
