/*
 * Shows the products from Products.retrieveProductInfo in a list and pays for the one tapped. A
 * tap builds an order of quoted key=value pairs, signs it with PartnerConfig.RSA_PRIVATE, appends
 * the URL-encoded signature and hands the whole string to AlipayApp.pay. A signing failure shows
 * check_sign_failed and sends nothing; a false return from AlipayApp.pay shows remote_call_failed.
 */
package com.alipay.android.appDemo4;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.AlipayApp;

import t.hvszjshl.qhshow.R;

/**
 * 支付宝支付：列出当前计费类型的商品，选中后生成订单、签名并交给支付宝。
 * Nothing is added to the player's money or diamonds here, whatever the outcome.
 */
public class AlixDemo extends Activity {

	/**
	 * The adapter and the click listener share this list, so a clicked position picks the product
	 * shown in that row.
	 */
	ArrayList<Products.ProductDetail> mproductlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		mproductlist = new Products().retrieveProductInfo();
		ListView list = (ListView) findViewById(R.id.ProductListView);
		list.setAdapter(new ArrayAdapter<Products.ProductDetail>(this, R.layout.product_item, mproductlist) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused; a new one is inflated against parent without being
				// attached to it.
				View v = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.product_item, parent, false);
				Products.ProductDetail p = getItem(position);
				((TextView) v.findViewById(R.id.subject)).setText(p.subject);
				((TextView) v.findViewById(R.id.body)).setText(p.body);
				((TextView) v.findViewById(R.id.price)).setText(p.price);
				return v;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pay(mproductlist.get(position));
			}
		});
	}

	/** 生成订单、签名并支付，结果用 Toast 告诉玩家。 */
	void pay(Products.ProductDetail p) {
		String orderInfo = getOrderInfo(p);
		String sign = sign(orderInfo, PartnerConfig.RSA_PRIVATE);
		if (sign == null) {
			Toast.makeText(this, R.string.check_sign_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			// The Base64 signature can hold '+', '/' and '=', so it is URL-encoded before being
			// quoted in.
			orderInfo += "&sign=\"" + URLEncoder.encode(sign, "UTF-8") + "\"&sign_type=\"RSA\"";
		} catch (Exception e) {
		}
		if (!AlipayApp.pay(orderInfo)) {
			Toast.makeText(this, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
		}
	}

	/** 订单：key="value" 以 & 连接；金额取价格文字 "现价:" 之后的部分。 */
	String getOrderInfo(Products.ProductDetail p) {
		// Example: price "现价:0.01" gives total_fee "0.01"; the cut uses only the prefix's length,
		// and a price shorter than that throws.
		return "partner=\"" + PartnerConfig.PARTNER + "\""
				+ "&seller=\"" + PartnerConfig.SELLER + "\""
				+ "&out_trade_no=\"" + System.currentTimeMillis() + "\""
				+ "&subject=\"" + p.subject + "\""
				+ "&body=\"" + p.body + "\""
				+ "&total_fee=\"" + p.price.substring("现价:".length()) + "\"";
	}

	/** RSA (SHA1WithRSA) 签名，私钥为 Base64 的 PKCS#8；失败返回 null。 */
	static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps newlines out of the order string.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			// A bad Base64 key, a key that is not PKCS#8 RSA, or a missing algorithm all end here.
			return null;
		}
	}
}
