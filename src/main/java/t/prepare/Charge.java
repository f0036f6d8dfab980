/*
 * Runs the recharge shop panel of the prepare screen. The constructor loads its bitmaps, lays out
 * six purchase buttons in a 3-by-2 grid and picks one of two greeting lines. drawCharge paints the
 * panel each frame, and buttons() polls the button flags and starts a purchase. The x and y arrays
 * are shared by button creation and drawing, so slot i sits at column i%3 and row i/3 in both.
 * setHide and setShow toggle button visibility, and clear drops the bitmap references, after which
 * drawCharge can no longer be used.
 */
package t.prepare;

import android.content.Intent;
import android.graphics.Bitmap;

import com.alipay.android.appDemo4.AlixDemo;

import t.hvsz.Control;
import t.hvsz.GameApp;
import t.hvsz.GameConfig;
import t.hvsz.MyButton;
import t.hvsz.Notice;
import t.hvsz.Util;
import t.hvsz.myFont;

// 充值商店
public class Charge {
/* 图片 */
	PrepareView view;
	Control control;
	Bitmap
			limitedtimeyouhui, youhui, girl, // 折扣、返利
			priceBord,dialog, propBack, // 道具框
			gold, propBiggerBack, num_p;
	Bitmap[]
			buyNum = new Bitmap[6], // 购买的数量
	        diamond = new Bitmap[3]; // 道具
	
/* 变量、数据 */
	boolean isHide = false;
	private int index = 0;
	/**
	 * Column centres x[0..2] and row centres y[0..1] of the six-slot grid; slot 4, for example,
	 * uses x[1]=260 and y[1]=540.
	 */
	int x[], y[];// 位置
	int sy1;
	private String str = "";
	String price[] = { "0.5", "1.00", "2.00", "3.00", "5.00", "6.00" }, chargeIntro[];
	/**
	 * price and num are indexed by slot; num[i] also names the quantity image, so slot 2 loads
	 * buy100.png.
	 */
	int num[] = { 20, 45, 100, 150, 400, 2000 };

/* 按钮 */
	MyButton buy[] = new MyButton[6], // 购买
			freeGold; // 免费
/* 对话框 */
	Notice notice;

	// 构造函数
	public Charge(PrepareView v, Control c) {
		view = v;// 引用
		control=c;
		{// 初始化位置
			x = new int[3];// x位置
			y = new int[2];// y位置
			x[0] = 125;
			x[1] = 260;
			x[2] = 395;
			y[0] = 420;
			y[1] = 540;
		}
/*  加载图片*/
		{
		// limitedtimeyouhui
		limitedtimeyouhui = Util.loadImage("/pic/prepare/shop/limitedtimeyouhui.png");
		// youhui
		youhui = Util.loadImage("/pic/prepare/shop/youhui.png");
		// girl
		girl = Util.loadImage("/pic/prepare/shop/girl.png");
		// propertyBiggerBack
		propBiggerBack = Util.loadImage("/pic/prepare/shop/biggerback.jpg");
		// 价格框
		priceBord = Util.loadImage("/pic/prepare/shop/price2.png");
		// 提示框
		dialog = Util.loadImage("/pic/prepare/shop/dialog.png");
		// 道具框
		propBack = Util.loadImage("/pic/prepare/shop/propback.jpg");
		// 加载购买数量【建议释放】
		for (int i = 0; i < buyNum.length; i++) {
			buyNum[i] = Util.loadImage("/pic/prepare/shop/buy" + num[i] + ".png");
		}
		// 加载道具图【建议释放】
		for (int i = 0; i < diamond.length; i++) {
			diamond[i] = Util.loadImage("/pic/prepare/shop/diamond" + (i + 1) + ".png");
		}
		// 加载金币图片
		gold = Util.loadImage("/pic/prepare/shop/gold.png");
		// 数字图片
		num_p = Util.loadImage("/pic/prepare/shop/num.png");
		}
/* 创建按钮 */
		{
		// 创建buy
		for (int i = 0; i < buy.length; i++) {
			// Each buy button is centred on its grid slot, sized to half of propBack, and
			// registered in v.button, as freeGold is below.
			buy[i] = new MyButton(v, x[(i % 3)], y[(i / 3)], propBack
					.getWidth() / 2, propBack.getHeight() / 2);
			v.button.addElement(buy[i]);
		}
		// 创建freeGold
		freeGold = new MyButton(v, "免费金币", 0xf6f902, 0, v.screenW / 2, v.screenH * 12/ 13, 60);
		v.button.addElement(freeGold);
		}
		
 		// Top of the greeting text. The dialog is centred at screenH/16*5, so lifting by half its
 		// height puts the first line at its top edge; with screenH 800 and a 100-pixel dialog, sy1
 		// = 250 - 50 = 200. The integer division happens before the multiply.
 		sy1 = v.screenH /16 * 5 - dialog.getHeight() / 2;
		// 对话内容
		if(Math.random()>0.5)
		chargeIntro = myFont.getMyChinsesStr("怎么样，英雄？战斗中遇到什么困难了吗？", 8,
				20);
		else
		chargeIntro = myFont.getMyChinsesStr("我是军需官克莱尔，金币不够啦？购买点能量水晶吧。", 8,20);
	}

	/**
	 * Item images: slot 5 shows gold and the others show diamond[i/2], so slots 0–1 share
	 * diamond[0], slots 2–3 share diamond[1], and slot 4 uses diamond[2]. Each price is drawn 35
	 * pixels left of and 55 below its slot centre.
	 */
	public void drawCharge() {
		// 绘制女孩
		Util.drawImage(view, girl, 50,360, 36);
		Util.drawImage(view, propBiggerBack, view.screenW -25,360,24);
		// 字颜色
		view.setColor(0xffffff);
		// 绘制对话框
		Util.drawImage(view, dialog, 230, view.screenH / 16 * 5, 6);
		// 绘制对话
		{
			// Greeting lines are spaced 25 pixels apart, starting at sy1.
			for (int i = 0; i < chargeIntro.length; i++) {
				Util.drawString(view, chargeIntro[i], 290, sy1 + i * 25, 20,20);
			}
		}
		// 绘制道具
		for (int i = 0; i < 6; i++) {
			// 绘制道具框
			Util.drawImage(view, propBack, x[(i % 3)],
					y[(i / 3)], 3);
			// 绘制价格框
			Util.drawImage(view, priceBord, x[(i % 3)],
					y[(i / 3)] + 40, 17);
			// 绘制道具图
			if (i == 5)
				Util.drawImage(view, gold, x[(i % 3)],
						y[(i / 3)], 3);
			else
				Util.drawImage(view, diamond[(i / 2)],
						x[(i % 3)], y[(i / 3)], 3);
			// 绘制数量
			Util.drawImage(view, buyNum[i], x[(i % 3)],
					y[(i / 3)], 17);
			// 绘制价格
			Util.drawString(view,price[i], x[(i % 3)] - 35, y[(i / 3)] + 55,  6);
		}
	}

	/**
	 * Polls the button flags once per call. A freeGold touch is only consumed. A released buy
	 * button records its slot in index, sets Control.JiaoFei to 2 and starts a purchase by one of
	 * three paths chosen from GameConfig.
	 */
	public void buttons() {
		// freeGold
		if (freeGold.isBeTuch) {
			freeGold.isBeTuch = false;
		}
		// buy
		for (int i = 0; i < buy.length; i++) {
			if (buy[i].isBeUp) {
				buy[i].isBeUp = false;
				{Control.playShortSound(0);}
				
				index = i;
				Control.JiaoFei = 2;
				// The three conditions cover every combination. With isZhiFuBao set and imsi other
				// than CM, any slot opens the AlixDemo activity. With isZhiFuBao false, the code
				// calls GameApp.app.purchase with slot+2 (slot 0 → 2, slot 5 → 7). With isZhiFuBao
				// set and imsi equal to CM, it stores the slot in Control.JiaoFeiId and posts
				// message 58 to control's handler.
				if(GameConfig.imsi != GameConfig.CM && GameConfig.isZhiFuBao)
				{
					// 支付宝支付
					switch (i) {
					case 0:
						Control.activity.startActivity(new Intent(Control.activity, AlixDemo.class));
						break;
					case 1:
						Control.activity.startActivity(new Intent(Control.activity, AlixDemo.class));
						break;
					case 2:
						Control.activity.startActivity(new Intent(Control.activity, AlixDemo.class));
						break;
					case 3:
						Control.activity.startActivity(new Intent(Control.activity, AlixDemo.class));
						break;
					case 4:
						Control.activity.startActivity(new Intent(Control.activity, AlixDemo.class));
						break;
					case 5:
						Control.activity.startActivity(new Intent(Control.activity, AlixDemo.class));
						break;
					}
				}else if(!GameConfig.isZhiFuBao)
				{
					switch (i) {
					case 0:
						GameApp.app.purchase(2);
						break;
					case 1:
						GameApp.app.purchase(3);
						break;
					case 2:
						GameApp.app.purchase(4);
						break;
					case 3:
						GameApp.app.purchase(5);
						break;
					case 4:
						GameApp.app.purchase(6);
						break;
					case 5:
						GameApp.app.purchase(7);
						break;
					}
				}else if(GameConfig.isZhiFuBao&&GameConfig.imsi == GameConfig.CM)
				{
					Control.JiaoFeiId = i;
					control.myHandler.sendEmptyMessage(58);
				}
			}
		}
	}

	// 自己隐藏
	public void setHide() {
		// An open notice is dismissed first so it does not stay on screen over the hidden panel.
		if (notice != null) {
			notice.setHide();
			notice = null;
		}
		isHide = true;
		for (int i = 0; i < buy.length; i++)
			buy[i].setAlwaysHide();
		freeGold.setAlwaysHide();
	}

	// 自己显示
	public void setShow() {
		isHide = false;
		for (int i = 0; i < buy.length; i++) 
			buy[i].setAlwaysShow();
		if (!GameConfig.isShowAdom)
			freeGold.setAlwaysHide();
		else
			freeGold.setAlwaysHide();
	}

	// 释放内存
	public void clear() {
		// Nulls the bitmaps and also the buyNum and diamond arrays themselves, so drawCharge must
		// not run after clear.
		girl = null;
		dialog = null;
		priceBord = null;
		propBack = null;
		propBiggerBack = null;
		for (int i = 0; i < buyNum.length; i++)
			buyNum[i] = null;
		buyNum = null;
		for (int i = 0; i < diamond.length; i++)
			diamond[i] = null;
		diamond = null;
		num_p = null;
		if (notice != null) {
			notice.clear();
			notice = null;
		}
	}
}
