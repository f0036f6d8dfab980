/*
 * Builds the stage-clear reward. The constructor fixes the coin amount and rolls each item chance
 * in the current checkpoint's table, loading one image per item won. drawProp shows the reward,
 * getProp credits it to Control's global stores, and clear drops the bitmaps. getProp must run
 * before clear, because clear nulls index.
 */
package t.hvsz;

import android.graphics.Bitmap;

import java.util.Random;
import java.util.Vector;

public class WinProp {
	private GameView view;

	private Bitmap back;
	private Bitmap[] prop;
	private Bitmap num;

	/** 道具图片索引 */
	private Vector<Integer> index;

	/** 胜利时获得道具的概率 */
	private double[] pb;

	/** 绘制道具的坐标 */
	private int x, y1, y2, w;

	/** 通关获得的金币 */
	private int winMoney;

	private Random random;

	public WinProp(GameView view) {
		this.view = view;

		index = new Vector<Integer>();

		back = Util.loadImage("/pic/game/getprize.jpg");
		num = Util.loadImage("/pic/num.png");

		pb = Control.winPropPb[Control.curCheckpoint];
		// Clearing the furthest opened checkpoint gives the fixed amount; a replay gives average
		// plus or minus nextInt(range), for example 100 and 20 give 81 to 119.
		if (Control.curCheckpoint == Control.openedCheckpoint) {
			winMoney = Control.winMoney[0][Control.curCheckpoint];
		} else {
			random = new Random();
			int average = Control.winMoney[1][Control.curCheckpoint];
			int range = Control.winMoney[2][Control.curCheckpoint];
			winMoney = (random.nextBoolean() ? 1 : -1)
					* (random.nextInt(range)) + average;
		}

		// 判断刷新大破记录
		if (GameView.gameTakeTime < GameConfig.curGuanRecord) {
			GameView.isDapoRecord = true;
		} else {
			GameView.isDapoRecord = false;
		}

		// 根据胜利概率生成道具
		for (int i = 0; i < pb.length; i++) {
			// Each entry is rolled on its own, so several items or none can be won.
			if (Math.random() < pb[i]) {
				index.addElement(i);
			}
		}
		if (!index.isEmpty()) {
			prop = new Bitmap[index.size()];
			for (int i = 0; i < prop.length; i++) {
				prop[i] = Util.loadImage("/pic/prop/"
						+ String.valueOf(index.elementAt(i)) + ".png");
			}
		}

		x = view.screenW / 2 - 35;
		y1 = view.screenH / 2 - 30;
		y2 = view.screenH / 2 + 10;

		// 如果道具数组非空，取得单个道具的宽
		if (prop != null && prop[0] != null) {
			// Won items are drawn side by side, each offset by the first image's width.
			w = prop[0].getWidth();
		}
	}

	/** 绘制道具到屏幕 */
	public void drawProp() {
		Util.drawImage(view, back, view.screenW / 2, view.screenH / 2, 3);

		// 绘制道具
		if (prop != null) {
			for (int i = 0; i < prop.length; i++) {
				Util.drawImage(view, prop[i], x + w * i, y1, 6);
			}
		}

		// 绘制通关获得的金币数
		Util.drawNumPic(view, num, winMoney, x, y2, true, 10);
	}

	/** 获取道具或材料到背包中 */
	public void getProp() {
		// 增加金币
		Control.money += winMoney;

		// 增加道具或材料到背包
		for (int i = 0; i < index.size(); i++) {
			// 道具索引在道具区域
			if (index.elementAt(i) < Control.propNum.length) {
				// 场上道具每帧把数量写回propNum，所以一起加
				Control.propNum[index.elementAt(i)] = ++view.props.elementAt(index.elementAt(i)).number;
			}
			// 材料在材料区域
			else if (index.elementAt(i) < Control.propNum.length
					+ Control.matieralNum.length) {
				Control.matieralNum[index.elementAt(i) - Control.propNum.length]++;
			}
			// 英雄材料
			else if (index.elementAt(i) < Control.propNum.length
					+ Control.matieralNum.length + Control.heroMatierial.length) {
				Control.heroMatierial[index.elementAt(i) - Control.propNum.length
						- Control.matieralNum.length] = true;
			}
		}
	}

	/** 释放资源 */
	public void clear() {
		back = null;
		num = null;
		if (prop != null) {
			for (int i = 0; i < prop.length; i++) {
				prop[i] = null;
			}
		}
		prop = null;
		index = null;
	}
}
