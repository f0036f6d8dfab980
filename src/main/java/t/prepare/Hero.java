/*
 * Runs the hero-upgrade page of the preparation screen. It draws a grid of eight hero icons joined
 * by arrows, a text panel about the selected hero, and a level-up button. It also drives a
 * purchase dialog (Notice) that spends gold (Control.money) or diamonds (Control.rmb) to raise a
 * hero's level in Control. The owner calls drawHero each frame and buttons each input pass;
 * drawHero refreshes gold and diamond, which buttons passes into the dialog. Unlocks are rules on
 * other heroes' levels, applied the same way to icons, button visibility and the icon swaps after
 * each purchase.
 */
package t.prepare;

import android.graphics.Bitmap;

import t.hvsz.Control;
import t.hvsz.MyButton;
import t.hvsz.Notice;
import t.hvsz.Util;

/**
 * Holds only references into the view and its shared button list; all hero levels, prices,
 * materials and currencies are static fields on Control, so an upgrade here is seen by every other
 * screen.
 */
public class Hero {
	
	// ------Image------
	Bitmap right, down;
	Bitmap heroBack;// 底图
	Bitmap selected;// 选中的底图
	Bitmap name;// 左侧标题图片
	Bitmap[] heros;// 各英雄图标
	Bitmap introBack;// 左侧介绍背景
	Bitmap notopen;// 未开放提示
	Bitmap locked; // 锁住
	Bitmap confirm;// 确认
	Bitmap select_p;// 选择购买方式的图片
	// ----position-----
	int[] x, y;// 图标位置
	/**
	 * Arrow anchors for drawTip: four columns and seven rows. The even rows line up with the icon
	 * rows, and the odd rows fall halfway between them.
	 */
	int tx[] = new int[4], ty[] = new int[7];
	int sx, sy;// 介绍文字的位置
	// ----Button-----
	MyButton[] heros_b;// 选择英雄
	MyButton upLevel_hero;// 升级按钮
	/**
	 * Hit-box size shared by every hero button, taken from icon 0's image in initButton.
	 */
	int w, h;
	MyButton byGold_b, byDiamond_b, ok_b, cancle_b;
	// -----Class-----
	Notice notice;
	PrepareView view;// 引用，减缓耦合

	// ----Values-----
	boolean isHide = false;// 隐藏
	/**
	 * Index 0–7 into heros, heros_b, x and y, and the case value that picks the hero in
	 * setUpLevelButton, buttons, drawHeroInfo and noticeButton.
	 */
	byte curHero = 0;
	/**
	 * True picks gold and false picks diamonds. It is static, so the last choice carries over to a
	 * new Hero instance, and buttons pushes it into the open dialog on every pass.
	 */
	static boolean gord = true;// 购买方式标志
	/**
	 * Set by notEnoughNotice and read by the next ok press on a type 0 dialog, which then switches
	 * PrepareView.table to CHARGE.
	 */
	boolean bMoneyNotEnough=false;//是否金币不足
	/**
	 * Set by noEnoughMatieral; the next ok press on a type 0 dialog switches PrepareView.table to
	 * SHOP.
	 */
	boolean bMtrNotEnough=false;//特殊材料不足
	/**
	 * Five display lines. drawHeroInfo overwrites all of them each frame, so these initial strings
	 * are replaced on the first draw.
	 */
	String[] showStr = { "精灵   lv1", "攻击：10--15", "生成速度：30--20",
			"花费：100金或100钻石", "特殊材料：----" };

	/**
	 * Upgrade price of the selected hero in each currency. Only drawHeroInfo sets these, and only
	 * while that hero is below maxHeroLv, so at max level they keep the previous hero's prices.
	 */
	int gold = 0, // 金为钱币
			diamond = 0;// 钻石
	
	/**
	 * Order matters: initPosition must run before initButton because the hero buttons are placed
	 * at x[i], y[i]. initButton must run before isShowHeroBtn, which needs heros_b.
	 */
	Hero(PrepareView view) {
		this.view = view;
		right = Util.loadImage("/pic/prepare/hero/right.png");
		down = Util.loadImage("/pic/prepare/hero/down.png");
		heroBack = Util.loadImage("/pic/prepare/unlocked.png");
		selected = Util.loadImage("/pic/prepare/selected.png");
		name = Util.loadImage("/pic/prepare/heros.png");
		initPosition();
		initButton();
		isShowHeroBtn();
		initHeroBitmap();
		initNotice();
	}

	/**
	 * Only turns buttons on and never hides them, so a hidden button stays hidden until its rule
	 * is met. Button 0 is always shown. Example: with Control.supermanLevel 3 and hellboyLevel 2,
	 * buttons 0 and 3 are shown and button 1 is not, because it needs level 5.
	 */
	private void isShowHeroBtn() {
		heros_b[0].setAlwaysShow();
		if (Control.supermanLevel >= 5)
			heros_b[1].setAlwaysShow();
		if (Control.hellboyLevel >= 5)
			heros_b[2].setAlwaysShow();
		if (Control.supermanLevel >= 3)
			heros_b[3].setAlwaysShow();
		if (Control.hellboyLevel >= 3 && Control.ninjaturtlesLevel >= 3)
			heros_b[4].setAlwaysShow();
		if (Control.spidermanLevel >= 5)
			heros_b[5].setAlwaysShow();
		if (Control.spidermanLevel >= 3 && Control.lixiaolongLevel >= 5)
			heros_b[6].setAlwaysShow();
		if (Control.wolveLevel >= 5)
			heros_b[7].setAlwaysShow();
	}

	/**
	 * Does nothing while isHide is true. Besides painting, it sets button visibility every frame,
	 * so it must run before buttons for the hero and level-up buttons to have the right
	 * visibility. drawHeroInfo also refreshes gold and diamond here.
	 */
	public void drawHero() {// 画形象
		if (!isHide) {
			int i;
			// The intro panel is drawn first so that the icons, arrows and text painted after it
			// sit on top.
			Util.drawImage(view, introBack, view.screenW - 30,
					view.screenH - 15, 40);
			for (i = 0; i < heros.length; i++) {
				// The selected slot gets the highlighted backdrop and every other slot gets the
				// plain one; the icon is then drawn over either backdrop at the same anchor.
				if (curHero == i) {
					Util.drawImage(view, selected, x[i], y[i], 3);
				} else {
					Util.drawImage(view, heroBack, x[i], y[i], 3);
				}
				Util.drawImage(view, heros[i], x[i], y[i], 3);
			}
			// Drawn at column x[3] and row y[5], a grid cell that has no hero icon.
			Util.drawImage(view, notopen, x[3], y[5], 3);
			drawTip();
			drawHeroInfo();
			Util.drawImage(view, name, 50.0F, view.screenH / 2, 36);
			// While a dialog is open, every hero button and the level-up button is hidden each
			// frame, so taps can't change curHero or open a second dialog underneath. Once notice
			// is null again, the usual unlock and max-level rules restore them.
			if (notice != null) {
				notice.drawNotice();
				for (i = 0; i < heros_b.length; i++)
					heros_b[i].setAlwaysHide();
				upLevel_hero.setAlwaysHide();
			} else {
				isShowHeroBtn();
				setUpLevelButton();
			}
		}
	}

	/**
	 * Shows the level-up button only while the selected hero's Control level is below
	 * Control.maxHeroLv. A curHero outside 0–7 matches no case and leaves the button as it was.
	 */
	private void setUpLevelButton() {// 是否显示升级按钮
		switch (curHero) {
		case 0:
			if (Control.supermanLevel < Control.maxHeroLv) {
				upLevel_hero.setAlwaysShow();
			} else {
				upLevel_hero.setAlwaysHide();
			}
			break;
		case 1:
			if (Control.hellboyLevel < Control.maxHeroLv) {
				upLevel_hero.setAlwaysShow();
			} else {
				upLevel_hero.setAlwaysHide();
			}
			break;
		case 2:
			if (Control.spidermanLevel < Control.maxHeroLv) {
				upLevel_hero.setAlwaysShow();
			} else {
				upLevel_hero.setAlwaysHide();
			}
			break;
		case 3:
			if (Control.ninjaturtlesLevel < Control.maxHeroLv) {
				upLevel_hero.setAlwaysShow();
			} else {
				upLevel_hero.setAlwaysHide();
			}
			break;
		case 4:
			if (Control.lixiaolongLevel < Control.maxHeroLv) {
				upLevel_hero.setAlwaysShow();
			} else {
				upLevel_hero.setAlwaysHide();
			}
			break;
		case 5:
			if (Control.batmanLevel < Control.maxHeroLv)
				upLevel_hero.setAlwaysShow();
			else
				upLevel_hero.setAlwaysHide();
			break;
		case 6:
			if (Control.wolveLevel < Control.maxHeroLv)
				upLevel_hero.setAlwaysShow();
			else
				upLevel_hero.setAlwaysHide();
			break;
		case 7:
			if (Control.ironLevel < Control.maxHeroLv)
				upLevel_hero.setAlwaysShow();
			else
				upLevel_hero.setAlwaysHide();
			break;
		}
	}

	/**
	 * Paints down arrows in columns tx[0] and tx[2] on the odd rows, and right arrows on the even
	 * rows. Example with screenH 640: ty[1] = (int)(0.265625f*640) = 170, between the icon rows at
	 * 120 and 220.
	 */
	private void drawTip() {// 画提示信息和树形结构
		// left down
		Util.drawImage(view, down, tx[0], ty[1], 3);
		Util.drawImage(view, down, tx[0], ty[3], 3);
		Util.drawImage(view, down, tx[0], ty[5], 3);
		// right down
		Util.drawImage(view, down, tx[2], ty[1], 3);
		Util.drawImage(view, down, tx[2], ty[3], 3);
		Util.drawImage(view, down, tx[2], ty[5], 3);
		// left right
		Util.drawImage(view, right, tx[1], ty[0], 3);
		Util.drawImage(view, right, tx[1], ty[2], 3);
		Util.drawImage(view, right, tx[1], ty[4], 3);
		Util.drawImage(view, right, tx[1], ty[6], 3);
		// center right
		Util.drawImage(view, right, tx[3], ty[4], 3);
	}

	/**
	 * Closes any open dialog and clears both shortage flags, so a later ok press can't redirect to
	 * CHARGE or SHOP from a stale state. It also sets isHide so drawHero paints nothing.
	 */
	public void setHide() {
		if (notice != null) {
			notice.setHide();
			notice = null;
		}
		bMoneyNotEnough = bMtrNotEnough = false;
		isHide = true;
		for (int i = 0; i < heros_b.length; i++)
			heros_b[i].setAlwaysHide();
		upLevel_hero.setAlwaysHide();
	}

	/**
	 * Restores button visibility at once rather than waiting for the next drawHero.
	 */
	public void setShow() {
		isHide = false;
		setUpLevelButton();
		isShowHeroBtn();
	}

	/**
	 * Polls each button's isBeUp flag and clears it, so one release is handled once. The order of
	 * the checks forms the dialog flow: level-up opens a type 3 dialog, gold or diamond sets gord,
	 * and ok on type 3 runs the purchase through noticeButton. That call turns the same dialog
	 * into type 0, and a second ok on type 0 closes it.
	 */
	public void buttons() {
		int i;
		// If several hero buttons report a release in the same pass, the highest index wins,
		// because each match overwrites curHero.
		for (i = 0; i < heros_b.length; i++) {
			if (heros_b[i].isBeUp) {
				heros_b[i].isBeUp = false;
				Control.playShortSound(Control.BUTTON_SOUND);
				curHero = (byte) i;
			}
		}
		//显示提示信息
		if (upLevel_hero.isBeUp) {
			upLevel_hero.isBeUp = false;
			Control.playShortSound(Control.BUTTON_SOUND);
			// Cleared first, so a press on a hero already at maxHeroLv leaves no dialog open.
			notice = null;
			switch (curHero) {
			case 0:
				if (Control.supermanLevel < Control.maxHeroLv) {
					// The dialog gets the gold and diamond values from the last drawHeroInfo call,
					// so it shows the price of the hero shown in the panel.
					notice = new Notice(view, confirm, -1, (byte) 3, byGold_b,
							byDiamond_b, ok_b, cancle_b, select_p, gold,
							diamond);
				}
				break;
			case 1:
				if (Control.hellboyLevel < Control.maxHeroLv) {
					notice = new Notice(view, confirm, -1, (byte) 3, byGold_b,
							byDiamond_b, ok_b, cancle_b, select_p, gold,
							diamond);
				}
				break;
			case 2:
				if (Control.spidermanLevel < Control.maxHeroLv) {
					notice = new Notice(view, confirm, -1, (byte) 3, byGold_b,
							byDiamond_b, ok_b, cancle_b, select_p, gold,
							diamond);
				}
				break;
			case 3:
				if (Control.ninjaturtlesLevel < Control.maxHeroLv) {
					notice = new Notice(view, confirm, -1, (byte) 3, byGold_b,
							byDiamond_b, ok_b, cancle_b, select_p, gold,
							diamond);
				}
				break;
			case 4:
				if (Control.lixiaolongLevel < Control.maxHeroLv) {
					notice = new Notice(view, confirm, -1, (byte) 3, byGold_b,
							byDiamond_b, ok_b, cancle_b, select_p, gold,
							diamond);
				}
				break;
			case 5:
				if (Control.batmanLevel < Control.maxHeroLv)
					notice = new Notice(view, confirm, -1, (byte) 3, byGold_b,
							byDiamond_b, ok_b, cancle_b, select_p, gold,
							diamond);
				break;
			case 6:
				if (Control.wolveLevel < Control.maxHeroLv)
					notice = new Notice(view, confirm, -1, (byte) 3, byGold_b,
							byDiamond_b, ok_b, cancle_b, select_p, gold,
							diamond);
				break;
			case 7:
				if (Control.ironLevel < Control.maxHeroLv)
					notice = new Notice(view, confirm, -1, (byte) 3, byGold_b,
							byDiamond_b, ok_b, cancle_b, select_p, gold,
							diamond);
				break;
			}
		}
		if (byGold_b.isBeUp) {//金币按钮
			byGold_b.isBeUp = false;
			Control.playShortSound(Control.BUTTON_SOUND);
			gord = true;
		}
		if (byDiamond_b.isBeUp) {//钻石按钮
			byDiamond_b.isBeUp = false;
			Control.playShortSound(Control.BUTTON_SOUND);
			gord = false;
		}
		if (ok_b.isBeUp) {
			ok_b.isBeUp = false;
			Control.playShortSound(Control.BUTTON_SOUND);
			// Type 3 is the purchase dialog built above; noticeButton charges the currency chosen
			// through gord.
			if (notice.getType() == 3) {// 购买
				if (gord) {//用金币购买
					noticeButton(gold, 0);
				} else {//用钻石购买
					noticeButton(diamond, 1);
				}
			} else if (notice.getType() == 0) {//只有确定按钮
				if(bMoneyNotEnough){//金币不足，提示购买
					bMoneyNotEnough=false;
					PrepareView.table=PrepareView.CHARGE;//转到Money
				}else if(bMtrNotEnough){//特殊材料不足，提示去副本
					bMtrNotEnough=false;
					PrepareView.table=PrepareView.SHOP;//转至副本
				}
				if (notice != null) {
					notice.setHide();
					notice = null;
				}
			}
		}
		if (cancle_b.isBeUp) {//取消按钮
			cancle_b.isBeUp = false;
			Control.playShortSound(Control.BUTTON_SOUND);
			if (notice != null) {
				notice.setHide();
				notice = null;
			}
		}
		// Runs on every pass, not only after a currency press, so the dialog always shows the
		// current gord choice, including one kept from an earlier instance.
		if (notice != null)
			notice.setLeftOrRight(gord);
	}

	/**
	 * Fills showStr for the selected hero and draws it. Below max level it shows current and next
	 * values, reading index level+1 of herosDamage and herosProduceV; so those rows need at least
	 * maxHeroLv+1 entries. Example: at level 2 the attack line reads herosDamage[h][2] --
	 * herosDamage[h][3], and the cost line reads herosMoney[0][h][2] gold or herosMoney[1][h][2]
	 * diamonds.
	 */
	private void drawHeroInfo() {// 左侧介绍英雄
		view.setColor(0xffffff);
		switch (curHero) {
		case 0:// superman
			if (Control.supermanLevel < Control.maxHeroLv) {
				// herosMoney is indexed [currency][hero][level], with currency 0 for gold and 1
				// for diamonds; the same layout is used when charging in noticeButton.
				gold = Control.herosMoney[0][0][Control.supermanLevel];
				diamond = Control.herosMoney[1][0][Control.supermanLevel];
				// The level denominator is the fixed text "/6", not Control.maxHeroLv.
				showStr[0] = "超级豌豆    " + Control.supermanLevel + "/6";
				showStr[1] = "攻击："
						+ Control.herosDamage[0][Control.supermanLevel]
						+ " -- "
						+ Control.herosDamage[0][Control.supermanLevel + 1];
				showStr[2] = "生成速度："
						+ Control.herosProduceV[0][Control.supermanLevel]
						+ " -- "
						+ Control.herosProduceV[0][Control.supermanLevel + 1];
				showStr[3] = "升级花费："
						+ Control.herosMoney[0][0][Control.supermanLevel] + "金币"
						+ "或"
						+ Control.herosMoney[1][0][Control.supermanLevel]
						+ "钻石";
				// The material line appears only at level 5, the same level at which noticeButton
				// requires Control.heroMatierial for the step to 6.
				if (Control.supermanLevel == 5) {
					showStr[4] = "特殊材料：黄金腰带";
				} else {
					showStr[4] = "特殊材料：------";
				}
				// drawString
				for (int i = 0; i < showStr.length; i++) {
					// Lines are 25 pixels apart from sy. Example with screenH 640: sy = 470, so
					// the five lines sit at 470, 495, 520, 545 and 570.
					Util.drawString(view, showStr[i], sx, sy + 25 * i, 6, 24);
				}
			} else {
				showStr[0] = "超级豌豆    " + Control.supermanLevel + "/6";
				showStr[1] = "攻击："
						+ Control.herosDamage[0][Control.supermanLevel];
				showStr[2] = "生成速度："
						+ Control.herosProduceV[0][Control.supermanLevel];
				showStr[3] = "已满级";
				showStr[4] = "特殊材料：------";
				for (int i = 0; i < showStr.length; i++) {
					Util.drawString(view, showStr[i], sx, sy + 25 * i, 6, 24);
				}
			}
			break;
		case 1:
			if (Control.hellboyLevel < Control.maxHeroLv) {
				gold = Control.herosMoney[0][1][Control.hellboyLevel];
				diamond = Control.herosMoney[1][1][Control.hellboyLevel];
				showStr[0] = "地狱番茄    " + Control.hellboyLevel + "/6";
				showStr[1] = "攻击："
						+ Control.herosDamage[1][Control.hellboyLevel]
						+ " -- "
						+ Control.herosDamage[1][Control.hellboyLevel + 1];
				showStr[2] = "生成速度："
						+ Control.herosProduceV[1][Control.hellboyLevel]
						+ " -- "
						+ Control.herosProduceV[1][Control.hellboyLevel + 1];
				showStr[3] = "升级花费："
						+ Control.herosMoney[0][1][Control.hellboyLevel] + "金币"
						+ "或"
						+ Control.herosMoney[1][1][Control.hellboyLevel]
						+ "钻石";
				if (Control.hellboyLevel == 5) {
					showStr[4] = "特殊材料：印记之手";
				} else {
					showStr[4] = "特殊材料：------";
				}
				// drawString
				for (int i = 0; i < showStr.length; i++) {
					Util.drawString(view, showStr[i], sx, sy + 25 * i, 6, 24);
				}
			} else {
				showStr[0] = "地狱番茄    " + Control.hellboyLevel + "/6";
				showStr[1] = "攻击："
						+ Control.herosDamage[1][Control.hellboyLevel];
				showStr[2] = "生成速度："
						+ Control.herosProduceV[1][Control.hellboyLevel];
				showStr[3] = "已满级";
				showStr[4] = "特殊材料：------";
				for (int i = 0; i < showStr.length; i++) {
					Util.drawString(view, showStr[i], sx, sy + 25 * i, 6, 24);
				}
			}
			break;
		case 2:
			if (Control.spidermanLevel < Control.maxHeroLv) {
				gold = Control.herosMoney[0][2][Control.spidermanLevel];
				diamond = Control.herosMoney[1][2][Control.spidermanLevel];
				showStr[0] = "彩蛋土著    " + Control.spidermanLevel + "/6";
				showStr[1] = "攻击："
						+ Control.herosDamage[2][Control.spidermanLevel]
						+ " -- "
						+ Control.herosDamage[2][Control.spidermanLevel + 1];
				showStr[2] = "生成速度："
						+ Control.herosProduceV[2][Control.spidermanLevel]
						+ " -- "
						+ Control.herosProduceV[2][Control.spidermanLevel + 1];
				showStr[3] = "升级花费："
						+ Control.herosMoney[0][2][Control.spidermanLevel] + "金币"
						+ "或"
						+ Control.herosMoney[1][2][Control.spidermanLevel]
						+ "钻石";
				if (Control.spidermanLevel == 5) {
					showStr[4] = "特殊材料：丝质手套";
				} else {
					showStr[4] = "特殊材料：------";
				}
				// drawString
				for (int i = 0; i < showStr.length; i++) {
					Util.drawString(view, showStr[i], sx, sy + 25 * i, 6, 24);
				}
			} else {
				showStr[0] = "彩蛋土著    " + Control.spidermanLevel + "/6";
				showStr[1] = "攻击："
						+ Control.herosDamage[2][Control.spidermanLevel];
				showStr[2] = "生成速度："
						+ Control.herosProduceV[2][Control.spidermanLevel];
				showStr[3] = "已满级";
				showStr[4] = "特殊材料：------";
				for (int i = 0; i < showStr.length; i++) {
					Util.drawString(view, showStr[i], sx, sy + 25 * i, 6, 24);
				}
			}
			break;
		case 3:
			if (Control.ninjaturtlesLevel < Control.maxHeroLv) {
				gold = Control.herosMoney[0][3][Control.ninjaturtlesLevel];
				diamond = Control.herosMoney[1][3][Control.ninjaturtlesLevel];
				showStr[0] = "喷射蘑菇    " + Control.ninjaturtlesLevel + "/6";
				showStr[1] = "攻击："
						+ Control.herosDamage[3][Control.ninjaturtlesLevel]
						+ " -- "
						+ Control.herosDamage[3][Control.ninjaturtlesLevel + 1];
				showStr[2] = "生成速度："
						+ Control.herosProduceV[3][Control.ninjaturtlesLevel]
						+ " -- "
						+ Control.herosProduceV[3][Control.ninjaturtlesLevel + 1];
				showStr[3] = "升级花费："
						+ Control.herosMoney[0][3][Control.ninjaturtlesLevel]
						+ "金币"
						+ "或"
						+ Control.herosMoney[1][3][Control.ninjaturtlesLevel]
						+ "钻石";
				if (Control.ninjaturtlesLevel == 5) {
					showStr[4] = "特殊材料：披萨饼";
				} else {
					showStr[4] = "特殊材料：------";
				}
				// drawString
				for (int i = 0; i < showStr.length; i++) {
					Util.drawString(view, showStr[i], sx, sy + 25 * i, 6, 24);
				}
			} else {
				showStr[0] = "喷射蘑菇   " + Control.ninjaturtlesLevel + "/6";
				showStr[1] = "攻击："
						+ Control.herosDamage[3][Control.ninjaturtlesLevel];
				showStr[2] = "生成速度："
						+ Control.herosProduceV[3][Control.ninjaturtlesLevel];
				showStr[3] = "已满级";
				showStr[4] = "特殊材料：------";
				for (int i = 0; i < showStr.length; i++) {
					Util.drawString(view, showStr[i], sx, sy + 25 * i, 6, 24);
				}
			}
			break;
		case 4:
			if (Control.lixiaolongLevel < Control.maxHeroLv) {
				gold = Control.herosMoney[0][4][Control.lixiaolongLevel];
				diamond = Control.herosMoney[1][4][Control.lixiaolongLevel];
				showStr[0] = "火辣椒    " + Control.lixiaolongLevel + "/6";
				showStr[1] = "攻击："
						+ Control.herosDamage[4][Control.lixiaolongLevel]
						+ " -- "
						+ Control.herosDamage[4][Control.lixiaolongLevel + 1];
				showStr[2] = "生成速度："
						+ Control.herosProduceV[4][Control.lixiaolongLevel]
						+ " -- "
						+ Control.herosProduceV[4][Control.lixiaolongLevel + 1];
				showStr[3] = "升级花费："
						+ Control.herosMoney[0][4][Control.lixiaolongLevel]
						+ "金币"
						+ "或"
						+ Control.herosMoney[1][4][Control.lixiaolongLevel]
						+ "钻石";
				if (Control.lixiaolongLevel == 5) {
					showStr[4] = "特殊材料：双截棍";
				} else {
					showStr[4] = "特殊材料：------";
				}
				// drawString
				for (int i = 0; i < showStr.length; i++) {
					Util.drawString(view, showStr[i], sx, sy + 25 * i, 6, 24);
				}
			} else {
				showStr[0] = "火辣椒    " + Control.lixiaolongLevel + "/6";
				showStr[1] = "攻击："
						+ Control.herosDamage[4][Control.lixiaolongLevel];
				showStr[2] = "生成速度："
						+ Control.herosProduceV[4][Control.lixiaolongLevel];
				showStr[3] = "已满级";
				showStr[4] = "特殊材料：------";
				for (int i = 0; i < showStr.length; i++) {
					Util.drawString(view, showStr[i], sx, sy + 25 * i, 6, 24);
				}
			}
			break;
		case 5:
			if (Control.batmanLevel < Control.maxHeroLv) {
				gold = Control.herosMoney[0][5][Control.batmanLevel];
				diamond = Control.herosMoney[1][5][Control.batmanLevel];
				showStr[0] = "蝙蝠精灵    " + Control.batmanLevel + "/6";
				showStr[1] = "攻击："
						+ Control.herosDamage[5][Control.batmanLevel] + " -- "
						+ Control.herosDamage[5][Control.batmanLevel + 1];
				showStr[2] = "生成速度："
						+ Control.herosProduceV[5][Control.batmanLevel] + " -- "
						+ Control.herosProduceV[5][Control.batmanLevel + 1];
				showStr[3] = "升级花费："
						+ Control.herosMoney[0][5][Control.batmanLevel] + "金币"
						+ "或"
						+ Control.herosMoney[1][5][Control.batmanLevel]
						+ "钻石";
				if (Control.batmanLevel == 5) {
					showStr[4] = "特殊材料：父亲的遗嘱";
				} else {
					showStr[4] = "特殊材料：------";
				}
				// drawString
				for (int i = 0; i < showStr.length; i++) {
					Util.drawString(view, showStr[i], sx, sy + 25 * i, 6, 24);
				}
			} else {
				showStr[0] = "蝙蝠精灵    " + Control.batmanLevel + "/6";
				showStr[1] = "攻击："
						+ Control.herosDamage[5][Control.batmanLevel];
				showStr[2] = "生成速度："
						+ Control.herosProduceV[5][Control.batmanLevel];
				showStr[3] = "已满级";
				showStr[4] = "特殊材料：------";
				for (int i = 0; i < showStr.length; i++) {
					Util.drawString(view, showStr[i], sx, sy + 25 * i, 6, 24);
				}
			}
			break;
		case 6:
			if (Control.wolveLevel < Control.maxHeroLv) {
				gold = Control.herosMoney[0][6][Control.wolveLevel];
				diamond = Control.herosMoney[1][6][Control.wolveLevel];
				showStr[0] = "土豆精灵    " + Control.wolveLevel + "/6";
				showStr[1] = "攻击：" + Control.herosDamage[6][Control.wolveLevel]
						+ " -- "
						+ Control.herosDamage[6][Control.wolveLevel + 1];
				showStr[2] = "生成速度："
						+ Control.herosProduceV[6][Control.wolveLevel] + " -- "
						+ Control.herosProduceV[6][Control.wolveLevel + 1];
				showStr[3] = "升级花费："
						+ Control.herosMoney[0][6][Control.wolveLevel] + "金币"
						+ "或"
						+ Control.herosMoney[1][6][Control.wolveLevel]
						+ "钻石";
				if (Control.wolveLevel == 5) {
					showStr[4] = "特殊材料：阿德曼金属";
				} else {
					showStr[4] = "特殊材料：------";
				}
				// drawString
				for (int i = 0; i < showStr.length; i++) {
					Util.drawString(view, showStr[i], sx, sy + 25 * i, 6, 24);
				}
			} else {
				showStr[0] = "土豆精灵    " + Control.wolveLevel + "/6";
				showStr[1] = "攻击：" + Control.herosDamage[6][Control.wolveLevel];
				showStr[2] = "生成速度："
						+ Control.herosProduceV[6][Control.wolveLevel];
				showStr[3] = "已满级";
				showStr[4] = "特殊材料：------";
				for (int i = 0; i < showStr.length; i++) {
					Util.drawString(view, showStr[i], sx, sy + 25 * i, 6, 24);
				}
			}
			break;
		case 7:
			if (Control.ironLevel < Control.maxHeroLv) {
				gold = Control.herosMoney[0][7][Control.ironLevel];
				diamond = Control.herosMoney[1][7][Control.ironLevel];
				showStr[0] = "超时空精灵    " + Control.ironLevel + "/6";
				showStr[1] = "攻击：" + Control.herosDamage[7][Control.ironLevel]
						+ " -- "
						+ Control.herosDamage[7][Control.ironLevel + 1];
				showStr[2] = "生成速度："
						+ Control.herosProduceV[7][Control.ironLevel] + " -- "
						+ Control.herosProduceV[7][Control.ironLevel + 1];
				showStr[3] = "升级花费："
						+ Control.herosMoney[0][7][Control.ironLevel] + "金币"
						+ "或"
						+ Control.herosMoney[1][7][Control.ironLevel]
						+ "钻石";
				if (Control.ironLevel == 5) {
					showStr[4] = "特殊材料：阿德曼金属";
				} else {
					showStr[4] = "特殊材料：------";
				}
				// drawString
				for (int i = 0; i < showStr.length; i++) {
					Util.drawString(view, showStr[i], sx, sy + 25 * i, 6, 24);
				}
			} else {
				showStr[0] = "超时空精灵    " + Control.ironLevel + "/6";
				showStr[1] = "攻击：" + Control.herosDamage[7][Control.ironLevel];
				showStr[2] = "生成速度："
						+ Control.herosProduceV[7][Control.ironLevel];
				showStr[3] = "已满级";
				showStr[4] = "特殊材料：------";
				for (int i = 0; i < showStr.length; i++) {
					Util.drawString(view, showStr[i], sx, sy + 25 * i, 6, 24);
				}
			}
			break;
		}
	}

	/**
	 * Each slot follows one rule. If its unlock condition fails, the slot shows the shared locked
	 * image. If the hero is unlocked but still at level 0, it gets the gray image. At level 1 or
	 * above it gets the colored one. The unlock conditions match isShowHeroBtn. Example:
	 * supermanLevel 5 with hellboyLevel 0 gives slot 1 the gray image.
	 */
	private void initHeroBitmap() {
		introBack = Util.loadImage("/pic/prepare/introback.png");
		notopen = Util.loadImage("/pic/prepare/hero/notopen.png");
		locked = Util.loadImage("/pic/prepare/locked.png");
		// The eight slots match heros_b and the x and y arrays; drawHero loops over heros.length.
		heros = new Bitmap[8];
		heros[0] = Util.loadImage("/pic/prepare/hero/superman.png");
		if (Control.supermanLevel >= 5) {
			if (Control.hellboyLevel > 0) {
				heros[1] = Util.loadImage("/pic/prepare/hero/hellboy.png");
			} else {
				heros[1] = Util.loadImage("/pic/prepare/hero/hellboy_gray.png");
			}
		} else {
			heros[1] = locked;
		}
		if (Control.hellboyLevel >= 5) {
			if (Control.spidermanLevel > 0) {
				heros[2] = Util.loadImage("/pic/prepare/hero/spiderman.png");
			} else {
				heros[2] = Util
						.loadImage("/pic/prepare/hero/spiderman_gray.png");
			}
		} else {
			heros[2] = locked;
		}
		if (Control.supermanLevel >= 3) {
			if (Control.ninjaturtlesLevel > 0) {
				heros[3] = Util.loadImage("/pic/prepare/hero/turtles.png");
			} else {
				heros[3] = Util.loadImage("/pic/prepare/hero/turtles_gray.png");
			}
		} else {
			heros[3] = locked;
		}
		if (Control.ninjaturtlesLevel >= 3 && Control.hellboyLevel >= 3) {
			if (Control.lixiaolongLevel > 0) {
				heros[4] = Util.loadImage("/pic/prepare/hero/lixiaolong.png");
			} else {
				heros[4] = Util
						.loadImage("/pic/prepare/hero/lixiaolong_gray.png");
			}
		} else {
			heros[4] = locked;
		}
		if (Control.spidermanLevel >= 5) {
			if (Control.batmanLevel > 0) {
				heros[5] = Util.loadImage("/pic/prepare/hero/batman.png");
			} else {
				heros[5] = Util.loadImage("/pic/prepare/hero/batman_gray.png");
			}
		} else {
			heros[5] = locked;
		}
		if (Control.spidermanLevel >= 3 && Control.lixiaolongLevel >= 5) {
			if (Control.wolveLevel > 0) {
				heros[6] = Util.loadImage("/pic/prepare/hero/wolverine.png");
			} else {
				heros[6] = Util
						.loadImage("/pic/prepare/hero/wolverine_gray.png");
			}
		} else {
			heros[6] = locked;
		}
		if (Control.wolveLevel >= 5) {
			if (Control.ironLevel > 0) {
				heros[7] = Util.loadImage("/pic/prepare/hero/ironman.png");
			} else {
				heros[7] = Util
						.loadImage("/pic/prepare/hero/ironman_gray.png");
			}
		} else {
			heros[7] = locked;
		}
	}

	/**
	 * Columns use fixed pixel x values (130, 270, 400), while rows scale with screen height.
	 * Example with screenH 640: y is 120, 220, 320 or 420. The text origin is half the width minus
	 * 150 across, and 170 pixels above the bottom edge.
	 */
	private void initPosition() {
		sx = view.screenW / 2 - 150;
		sy = view.screenH - 170;
		x = new int[8];
		y = new int[8];
		x[0] = 130;
		x[1] = 130;
		x[2] = 130;
		x[3] = 270;
		x[4] = 270;
		x[5] = 130;
		x[6] = 270;
		x[7] = 400;
		y[0] = (int) (0.1875f * view.screenH);
		y[1] = (int) (0.34375f * view.screenH);
		y[2] = (int) (0.50000f * view.screenH);
		y[3] = (int) (0.1875f * view.screenH);
		y[4] = (int) (0.34375f * view.screenH);
		y[5] = (int) (0.65625f * view.screenH);
		y[6] = (int) (0.50000f * view.screenH);
		y[7] = (int) (0.50000f * view.screenH);
		tx[0] = 130;
		tx[1] = 200;
		tx[2] = 270;
		tx[3] = 335;
		ty[0] = (int) (0.1875f * view.screenH);
		ty[1] = (int) (0.265625f * view.screenH);
		ty[2] = (int) (0.34375f * view.screenH);
		ty[3] = (int) (0.421875f * view.screenH);
		ty[4] = (int) (0.5f * view.screenH);
		ty[5] = (int) (0.578125f * view.screenH);
		ty[6] = (int) (0.65625f * view.screenH);
	}

	private void initButton() {
		// The image is loaded only to read its size, so every hero button gets the same hit box
		// whatever image its slot shows later.
		w = Util.loadImage("/pic/prepare/hero/superman.png").getWidth();
		h = Util.loadImage("/pic/prepare/hero/superman.png").getHeight();
		heros_b = new MyButton[8];
		for (int i = 0; i < heros_b.length; i++) {
			// Each button is placed at its icon's anchor and added to the view's shared button
			// list. Starting hidden means only the unlock rules in isShowHeroBtn make a button
			// visible.
			heros_b[i] = new MyButton(view, x[i], y[i], w, h);
			heros_b[i].setAlwaysHide();
			view.button.addElement(heros_b[i]);
		}
		isShowHeroBtn();
		// The level-up button sits near the bottom-right corner and starts hidden;
		// setUpLevelButton shows it once a hero below max level is selected.
		upLevel_hero = new MyButton(view, view.screenW - 80, view.screenH - 50,
				Util.loadImage("/pic/button/uplevel_u.png"), Util
						.loadImage("/pic/button/uplevel_d.png"));
		view.button.addElement(upLevel_hero);
		upLevel_hero.setAlwaysHide();
	}

	/**
	 * The four dialog buttons are created once at (0,0), hidden and added to the view's list.
	 * Every Notice built in buttons reuses these same instances, so buttons can poll them
	 * whichever dialog is open.
	 */
	private void initNotice() {
		confirm = Util.loadImage("/pic/prepare/hero/confirm.png");
		select_p = Util.loadImage("/pic/select.png");
		byGold_b = new MyButton(view, 0, 0, Util.loadImage("/pic/gold.png"));
		byDiamond_b = new MyButton(view, 0, 0, Util.loadImage("/pic/diamond.png"));
		ok_b = new MyButton(view, 0, 0, Util.loadImage("/pic/button/yes_u.png"),
				Util.loadImage("/pic/button/yes_d.png"));
		cancle_b = new MyButton(view, 0, 0, Util
				.loadImage("/pic/button/cancle.png"));
		view.button.addElement(byGold_b);
		view.button.addElement(byDiamond_b);
		view.button.addElement(ok_b);
		view.button.addElement(cancle_b);
		byGold_b.setAlwaysHide();
		byDiamond_b.setAlwaysHide();
		ok_b.setAlwaysHide();
		cancle_b.setAlwaysHide();
	}

	// //////////升级
	private void noticeButton(int currency, int type) {// 对提示信息上的按钮的处理
		int have;
		if (type == 0) {
			have = Control.money;
		} else {
			have = Control.rmb;
		}
		switch (curHero) {
		case 0:
			if (Control.supermanLevel < Control.maxHeroLv) {
				if (currency <= have) {// 金钱够
					// Going from level 5 to 6 needs the hero's material flag. Without it the
					// dialog shows the material image even when funds suffice, and nothing is
					// charged.
					if (Control.supermanLevel == 5 && !Control.heroMatierial[0]) {// 材料
						noEnoughMatieral((byte) 0);
					} else {// 升级
						if (type == 0) {
							// The amount charged is read again from herosMoney at the current
							// level; it equals currency when gold and diamond were last set by
							// drawHeroInfo for this hero.
							Control.money -= Control.herosMoney[type][0][Control.supermanLevel];
						} else {
							Control.rmb -= Control.herosMoney[type][0][Control.supermanLevel];
						}
						Control.supermanLevel++;
						buyed();
						// Reaching level 3 unlocks slot 3 and reaching level 5 unlocks slot 1, so
						// those slots move from locked to gray in the same frame.
						if (Control.supermanLevel == 3) {
							heros[3] = Util
									.loadImage("/pic/prepare/hero/turtles_gray.png");
						}
						if (Control.supermanLevel == 5) {
							heros[1] = Util
									.loadImage("/pic/prepare/hero/hellboy_gray.png");
						}
					}
				} else {
					notEnoughNotice(type);
				}
			}
			break;
		case 1:
			if (Control.hellboyLevel < Control.maxHeroLv) {
				if (currency <= have) {
					if (Control.hellboyLevel == 5 && !Control.heroMatierial[1]) {
						noEnoughMatieral((byte) 1);
					} else {
						if (type == 0) {
							Control.money -= Control.herosMoney[type][1][Control.hellboyLevel];
						} else {
							Control.rmb -= Control.herosMoney[type][1][Control.hellboyLevel];
						}
						Control.hellboyLevel++;
						buyed();
						// Slot 4 needs hellboyLevel and ninjaturtlesLevel both at 3 or more, so
						// each hero's branch checks the other one as it reaches 3.
						if (Control.hellboyLevel == 3
								&& Control.ninjaturtlesLevel >= 3) {
							heros[4] = Util
									.loadImage("/pic/prepare/hero/lixiaolong_gray.png");
						}
						if (Control.hellboyLevel == 5) {
							heros[2] = Util
									.loadImage("/pic/prepare/hero/spiderman_gray.png");
						}
						// A hero's first level moves its own slot from the gray image to the
						// colored one.
						if (Control.hellboyLevel == 1) {
							heros[1] = Util
									.loadImage("/pic/prepare/hero/hellboy.png");
						}
					}
				} else {
					notEnoughNotice(type);
				}
			}
			break;
		case 2:
			if (Control.spidermanLevel < Control.maxHeroLv) {
				if (currency <= have) {
					if (Control.spidermanLevel == 5
							&& !Control.heroMatierial[2]) {
						noEnoughMatieral((byte) 2);
					} else {
						if (type == 0) {
							Control.money -= Control.herosMoney[type][2][Control.spidermanLevel];
						} else {
							Control.rmb -= Control.herosMoney[type][2][Control.spidermanLevel];
						}
						Control.spidermanLevel++;
						buyed();
						if (Control.spidermanLevel == 5) {
							heros[5] = Util
									.loadImage("/pic/prepare/hero/batman_gray.png");
						}
						// Slot 6 needs spidermanLevel at 3 or more and lixiaolongLevel at 5 or
						// more; this branch and case 4's branch each swap it when their own hero
						// reaches its threshold.
						if (Control.spidermanLevel == 3
								&& Control.lixiaolongLevel >= 5) {
							heros[6] = Util
									.loadImage("/pic/prepare/hero/wolverine_gray.png");
						}
						if (Control.spidermanLevel == 1) {
							heros[2] = Util
									.loadImage("/pic/prepare/hero/spiderman.png");
						}
					}
				} else {
					notEnoughNotice(type);
				}
			}
			break;
		case 3:
			if (Control.ninjaturtlesLevel < Control.maxHeroLv) {
				if (currency <= have) {
					if (Control.ninjaturtlesLevel == 5
							&& !Control.heroMatierial[3]) {
						noEnoughMatieral((byte) 3);
					} else {
						if (type == 0) {
							Control.money -= Control.herosMoney[type][3][Control.ninjaturtlesLevel];
						} else {
							Control.rmb -= Control.herosMoney[type][3][Control.ninjaturtlesLevel];
						}
						Control.ninjaturtlesLevel++;
						buyed();
						if (Control.ninjaturtlesLevel == 3
								&& Control.hellboyLevel >= 3) {
							heros[4] = Util
									.loadImage("/pic/prepare/hero/lixiaolong_gray.png");
						}
						if (Control.ninjaturtlesLevel == 1) {
							heros[3] = Util
									.loadImage("/pic/prepare/hero/turtles.png");
						}
					}
				} else {
					notEnoughNotice(type);
				}
			}
			break;
		case 4:
			if (Control.lixiaolongLevel < Control.maxHeroLv) {
				if (currency <= have) {
					if (Control.lixiaolongLevel == 5
							&& !Control.heroMatierial[4]) {
						noEnoughMatieral((byte) 4);
					} else {
						if (type == 0) {
							Control.money -= Control.herosMoney[type][4][Control.lixiaolongLevel];
						} else {
							Control.rmb -= Control.herosMoney[type][4][Control.lixiaolongLevel];
						}
						Control.lixiaolongLevel++;
						buyed();
						if (Control.lixiaolongLevel == 5
								&& Control.spidermanLevel >= 3) {
							heros[6] = Util
									.loadImage("/pic/prepare/hero/wolverine_gray.png");
						}
						if (Control.lixiaolongLevel == 1) {
							heros[4] = Util
									.loadImage("/pic/prepare/hero/lixiaolong.png");
						}
					}
				} else {
					notEnoughNotice(type);
				}
			}
			break;
		case 5:
			if (Control.batmanLevel < Control.maxHeroLv) {
				if (currency <= have) {
					if (Control.batmanLevel == 5 && !Control.heroMatierial[5]) {
						noEnoughMatieral((byte) 5);
					} else {
						if (type == 0) {
							Control.money -= Control.herosMoney[type][5][Control.batmanLevel];
						} else {
							Control.rmb -= Control.herosMoney[type][5][Control.batmanLevel];
						}
						Control.batmanLevel++;
						buyed();
						if (Control.batmanLevel == 1) {
							heros[5] = Util
									.loadImage("/pic/prepare/hero/batman.png");
						}
					}
				} else {
					notEnoughNotice(type);
				}
			}
			break;
		case 6:
			if (Control.wolveLevel < Control.maxHeroLv) {
				if (currency <= have) {
					if (Control.wolveLevel == 5 && !Control.heroMatierial[6]) {
						noEnoughMatieral((byte) 6);
					} else {
						if (type == 0) {
							Control.money -= Control.herosMoney[type][6][Control.wolveLevel];
						} else {
							Control.rmb -= Control.herosMoney[type][6][Control.wolveLevel];
						}
						Control.wolveLevel++;
						buyed();
						// Reaching level 5 unlocks slot 7, the last slot.
						if (Control.wolveLevel == 5) {
							heros[7] = Util
									.loadImage("/pic/prepare/hero/ironman_gray.png");
						}
						if (Control.wolveLevel == 1) {
							heros[6] = Util
									.loadImage("/pic/prepare/hero/wolverine.png");
						}
					}
				} else {
					notEnoughNotice(type);
				}
			}
			break;
		case 7:
			if (Control.ironLevel < Control.maxHeroLv) {
				if (currency <= have) {
					if (Control.ironLevel == 5 && !Control.heroMatierial[7]) {
						noEnoughMatieral((byte) 7);
					} else {
						if (type == 0) {
							Control.money -= Control.herosMoney[type][7][Control.ironLevel];
						} else {
							Control.rmb -= Control.herosMoney[type][7][Control.ironLevel];
						}
						Control.ironLevel++;
						buyed();
						if (Control.ironLevel == 1) {
							heros[7] = Util
									.loadImage("/pic/prepare/hero/ironman.png");
						}
					}
				} else {
					notEnoughNotice(type);
				}
			}
			break;
		}
	}

	/**
	 * Reuses the open dialog instead of building a new one, turning it into a type 0 dialog with
	 * only ok_b. The next ok press in buttons then closes it, because neither shortage flag is
	 * set.
	 */
	private void buyed() {
		Control.playShortSound(Control.UPLEVEL_SOUND);
		notice.setParam(Util.loadImage("/pic/prepare/hero/success.png"), -1,
				(byte) 0, ok_b, null, null, null, null, 0, 0);
	}

	private void noEnoughMatieral(byte index) {
		// The image is picked by hero index; for example index 2 loads "/pic/prepare/hero/2.png".
		notice.setParam(Util.loadImage("/pic/prepare/hero/" + index + ".png"),
				-1, (byte) 0, ok_b, null, null, null, null, 0, 0);
		bMtrNotEnough=true;
	}

	/**
	 * Both currencies set the same flag, so ok after a diamond shortage also goes to the CHARGE
	 * tab; only the image differs.
	 */
	private void notEnoughNotice(int type) {
		if (type == 0) {
			notice.setParam(Util.loadImage("/pic/prepare/hero/notenough.png"),
					-1, (byte) 0, ok_b, null, null, null, null, 0, 0);
		} else {
			notice.setParam(Util
					.loadImage("/pic/prepare/hero/notenoughdiamond.png"), -1,
					(byte) 0, ok_b, null, null, null, null, 0, 0);
		}
		bMoneyNotEnough=true;
	}

	/**
	 * Releases the bitmaps and the open dialog. The hero and dialog buttons stay in the view's
	 * list, so drawHero must not run after this, because heros is null.
	 */
	public void clear() {
		for (int i = 0; i < heros.length; i++)
			heros[i] = null;
		heros = null;
		notopen = null;
		locked = null;
		introBack = null;
		right = null;
		down = null;
		confirm = null;
		select_p = null;
		heroBack = null;
		selected = null;
		name = null;
		if (notice != null) {
			notice.clear();
			notice = null;
		}
	}
}
