/*
 * Runs the pre-level picker screen, which lets the player choose either heroes or props depending
 * on Select.isHorP. init loads images and lays out a 3-column grid. It then calls initHero or
 * initProp, which copies the earlier choices from Control.selected or Control.selectedProps into
 * isSelected and resets those arrays to -1. Each tick polls the slot buttons, toggles isSelected
 * within the seat or prop limit, and rebuilds the info text for the tapped slot. The return button
 * writes the flags back through setSelect before switching to the prepare view; onDraw paints
 * slots, marks and the info panel every frame.
 */
package t.prepare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import t.hvsz.Control;
import t.hvsz.Loading;
import t.hvsz.MyButton;
import t.hvsz.MyMotionEvent;
import t.hvsz.MyView;
import t.hvsz.Util;
import t.hvsz.myFont;

public class SelectView extends MyView {

	/**
	 * Set by the constructor, so it refers to the most recently built instance.
	 */
	public static SelectView select = null;

	Bitmap backColor;
	Bitmap name;
	Bitmap[] pic;
	Bitmap unlocked;
	Bitmap marked;
	Bitmap introBack;
	Bitmap bound;
	/**
	 * One flag per hero slot (8) in hero mode, or one per owned prop in pNumIndex in prop mode;
	 * material and hero-material slots have buttons but no flag, so tick never toggles them.
	 */
	boolean[] isSelected;
	/**
	 * Slot grid: x holds 3 column centres and y holds 4 row centres, so item i sits at column i %
	 * 3, row i / 3 (props: row i % 9 / 3 of page i / 9).
	 */
	int[] x;
	int[] y;
	/**
	 * Top-left origin of the info text inside the intro panel, computed at the end of init once
	 * introBack is loaded.
	 */
	float sx,sy;
	int seatWidth;
	int seatHeight;
	/**
	 * Prop info lines, overwritten by getPropStr; hStr plays the same role for heroes and is
	 * overwritten by getHeroStr.
	 */
	String[] ss = { "道具名字：", "道具数量：" };
	String[] str;
	String[] hStr = { "精灵", "攻击：", "生成速度：" };
	/**
	 * Slot most recently tapped; getHeroStr and getPropStr describe this slot.
	 */
	int index = 0;
	MyButton return_b;
	/**
	 * Write cursor used by setSelect in both modes, despite the name.
	 */
	int heroCnt = 0;
	/**
	 * Number of set flags, recounted by cntSelectedNum right before each toggle decision.
	 */
	int selectedCnt = 0;
	

	MyButton[] btn_b;

	/**
	 * Scratch counter reused by every pass in cntProp.
	 */
	private int propCnt = 0;

	/**
	 * Prop slot layout is the owned props (indices into Control.propNum), then owned materials
	 * (indices into matieralNum), then hero materials (hero numbers 0–7); slot i maps into these
	 * three ranges in that order.
	 */
	private int[] pNumIndex, pMatieralIndex, pHeroMtrIndex;

	/**
	 * Registers this instance as select and sets the ad fields before posting MSG_GUANGGAO to the
	 * control's handler.
	 */
	public SelectView(Context context, Control control) {
		super(context, control, Control.TYPE_SELECT);
		select = this;
		Control.adPosition = 1;
		Control.guangGaoTime = 1000;
		control.myHandler.sendEmptyMessage(Control.MSG_GUANGGAO);
	}

	/**
	 * Later draws cover earlier ones, so the background goes first and the title last; the mode
	 * flag picks which grid and info panel sit in between.
	 */
	@Override
	public void onDraw(Canvas g) {
		Util.drawImage(this, backColor, screenW / 2, screenH / 2,
				3);
		Util.drawImage(this, bound, 0, 0, 20);
		Util.drawImage(canvas, mPaint, bound, 0, screenH, 20,99);
		Util.drawImage(this, introBack, screenW / 2, screenH / 20 * 19,
				33);
		if (Select.isHorP) {
			drawHero();
		} else {
			drawProp();
		}
		Util.drawImage(this,name, screenW/2, 10, 17);
	}

	/**
	 * Eight heroes fill rows y[0] to y[2] (the third row holds two). All marks are drawn after all
	 * pictures so a mark always sits on top of its slot.
	 */
	private void drawHero() {
		int i = 0;
		for (i = 0; i < pic.length; i++) {
			Util.drawImage(this, unlocked, x[i % 3],
							y[i / 3], 3);
			Util.drawImage(this, pic[i], x[i % 3],
					y[i / 3], 3);
		}
		for (i = 0; i < isSelected.length; i++) {
			if (isSelected[i]) {
				Util.drawImage(this, marked, x[i % 3],
						y[i / 3], 3);
			}
		}
		drawHeroIntroduce();
	}

	private void drawHeroIntroduce() {
		setColor(0xffffff);
		for (int i = 0; i < hStr.length; i++) {
			Util.drawString(this, hStr[i], sx, sy + 25
					* i, 20,20f);
		}
	}

	/**
	 * Uses the tapped hero's current level as the column into herosDamage and herosProduceV, e.g.
	 * index 1 with hellboyLevel 2 shows herosDamage[1][2]. An index outside 0–7 leaves hStr
	 * unchanged.
	 */
	private void getHeroStr() {
		switch (index) {
		case 0:
			hStr[0] = "超级豌豆    " + Control.supermanLevel + "/6";
			hStr[1] = "攻击：" + Control.herosDamage[0][Control.supermanLevel];
			hStr[2] = "生成速度："
					+ Control.herosProduceV[0][Control.supermanLevel];
			break;
		case 1:
			hStr[0] = "地狱番茄    " + Control.hellboyLevel + "/6";
			hStr[1] = "攻击：" + Control.herosDamage[1][Control.hellboyLevel];
			hStr[2] = "生成速度："
					+ Control.herosProduceV[1][Control.hellboyLevel];
			break;
		case 2:
			hStr[0] = "彩蛋土著    " + Control.spidermanLevel + "/6";
			hStr[1] = "攻击：" + Control.herosDamage[2][Control.spidermanLevel];
			hStr[2] = "生成速度："
					+ Control.herosProduceV[2][Control.spidermanLevel];
			break;
		case 3:
			hStr[0] = "喷射蘑菇    " + Control.ninjaturtlesLevel + "/6";
			hStr[1] = "攻击：" + Control.herosDamage[3][Control.ninjaturtlesLevel];
			hStr[2] = "生成速度："
					+ Control.herosProduceV[3][Control.ninjaturtlesLevel];
			break;
		case 4:
			hStr[0] = "火辣椒    " + Control.lixiaolongLevel + "/6";
			hStr[1] = "攻击：" + Control.herosDamage[4][Control.lixiaolongLevel];
			hStr[2] = "生成速度："
					+ Control.herosProduceV[4][Control.lixiaolongLevel];
			break;
		case 5:
			hStr[0] = "蝙蝠精灵   " + Control.batmanLevel + "/6";
			hStr[1] = "攻击：" + Control.herosDamage[5][Control.batmanLevel];
			hStr[2] = "生成速度：" + Control.herosProduceV[5][Control.batmanLevel];
			break;
		case 6:
			hStr[0] = "土豆精灵    " + Control.wolveLevel + "/6";
			hStr[1] = "攻击：" + Control.herosDamage[6][Control.wolveLevel];
			hStr[2] = "生成速度：" + Control.herosProduceV[6][Control.wolveLevel];
			break;
		case 7:
			hStr[0] = "超时空精灵    " + Control.ironLevel + "/6";
			hStr[1] = "攻击：" + Control.herosDamage[7][Control.ironLevel];
			hStr[2] = "生成速度：" + Control.herosProduceV[7][Control.ironLevel];
			break;
		}
	}

	/**
	 * Uses y[i % 9 / 3], so only rows y[0] to y[2] appear here and each 9-slot page holds three
	 * rows of three.
	 */
	private void drawProp() {
		int i = 0;
		// Every 9 items shift one full screen width to the right, e.g. i = 10 draws at x[1] +
		// screenW, row y[0].
		for (i = 0; i < pic.length; i++) {
			Util.drawImage(this, unlocked, x[i % 3]
					+ screenW * (i / 9), y[i % 9 / 3],
					3);
			Util.drawImage(this, pic[i], x[i % 3]
					+ screenW * (i / 9), y[i % 9 / 3],
					3);
		}
		for (i = 0; i < isSelected.length; i++) {
			if (isSelected[i]) {
				Util.drawImage(this, marked, x[i % 3]
						+ screenW * (i / 9), y[i % 9 / 3],
						3);
			}
		}
		drawPropIntroduce();
	}

	/**
	 * Splits index into three ranges. With 3 owned props and 2 materials, index 4 is material
	 * pMatieralIndex[1], and its name and intro come from offset propNum.length +
	 * pMatieralIndex[1]. Hero materials sit at offset propNum.length + matieralNum.length and show
	 * a fixed bought label instead of a count. An index past all ranges keeps the old text.
	 */
	private void getPropStr() {
		if (index < pNumIndex.length) {
			ss[0] = "道具名称：" + Control.propName[pNumIndex[index]];
			ss[1] = "数量：" + Control.propNum[pNumIndex[index]];
			str = myFont.getMyChinsesStr("道具简介："
					+ Control.shopIntroduce[pNumIndex[index]],
					18, 20);
		} else if (index < pNumIndex.length + pMatieralIndex.length) {
			ss[0] = "道具名称："
					+ Control.propName[Control.propNum.length
					+ pMatieralIndex[index - pNumIndex.length]];
			ss[1] = "数量："
					+ Control.matieralNum[pMatieralIndex[index
					- pNumIndex.length]];
			str = myFont.getMyChinsesStr("道具简介："
					+ Control.shopIntroduce[Control.propNum.length
					+ pMatieralIndex[index - pNumIndex.length]],
					18, 20);
		} else if (index < (pNumIndex.length + pMatieralIndex.length + pHeroMtrIndex.length)) {
			ss[0] = "道具名称："
					+ Control.propName[Control.propNum.length + Control.matieralNum.length + 
					                   pHeroMtrIndex[index - pNumIndex.length - pMatieralIndex.length]];
			ss[1] = "已购买";
			str = myFont.getMyChinsesStr("道具简介："
					+ Control.shopIntroduce[Control.propNum.length + Control.matieralNum.length+ 
					                        pHeroMtrIndex[index - pNumIndex.length - pMatieralIndex.length]],
					18, 20);
		}
	}

	/**
	 * The two ss lines use sy and sy + 25, so the wrapped intro starts at sy + 50 to continue
	 * below them. str stays null until a prop slot is first tapped.
	 */
	private void drawPropIntroduce() {
		setColor(0xffffff);
		for (int i = 0; i < ss.length; i++) {
			Util.drawString(this, ss[i], sx, sy + 25
					* i, 20,20f);
		}
		if (str != null) {
			for (int i = 0; i < str.length; i++) {
				Util.drawString(this, str[i], sx, sy + 50
						+ 25 * i, 20,20f);
			}
		}
	}

	/**
	 * Clearing isBeUp right away means each button release is handled exactly once.
	 */
	@Override
	public void tick() {
		if (return_b.isBeUp) {
			return_b.isBeUp = false;
			Control.playShortSound(Control.BUTTON_SOUND);
			// setSelect must run before changView so the prepare screen reads the updated
			// Control.selected or selectedProps.
			setSelect();
			changView(Control.MSG_PREPARE);
		}
		for (int i = 0; i < btn_b.length; i++) {
			if (btn_b[i].isBeUp) {
				btn_b[i].isBeUp = false;
				Control.playShortSound(Control.BUTTON_SOUND);
				index = i;
				// Counts before toggling. At the cap a slot can only be deselected: with maxSeat 3
				// and two heroes marked, tapping an unmarked hero makes three, and the next
				// unmarked tap is ignored. The info text is still refreshed.
				cntSelectedNum();
				if (Select.isHorP) {
					if (selectedCnt < Control.maxSeat) {
						isSelected[i] = !isSelected[i];
					} else {
						if (isSelected[i]) {
							isSelected[i] = false;
						}
					}
					getHeroStr();
				} else {
					// Only owned-prop slots have a flag; material and hero-material slots just
					// show their info.
					if( i < pNumIndex.length) {
						if (selectedCnt < Control.selectedProps.length) {
							isSelected[i] = !isSelected[i];
						} else {
							if (isSelected[i]) {
								isSelected[i] = false;
							}
						}						
					}
					getPropStr();
				}
			}
		}
	}

	/**
	 * Packs the set flags in ascending slot order into the front of the Control array, stopping at
	 * its limit; later entries keep the -1 written by init. In prop mode it stores pNumIndex[i],
	 * the propNum index, not the slot number.
	 */
	private void setSelect() {
		heroCnt = 0;
		if (Select.isHorP) {
			for (int i = 0; i < isSelected.length; i++) {
				if (isSelected[i] && heroCnt < Control.maxSeat) {
					Control.selected[heroCnt] = (byte) i;
					heroCnt++;
				}
			}
		} else {
			for (int i = 0; i < isSelected.length; i++) {
				if (isSelected[i]
						&& heroCnt < Control.selectedProps.length) {
					Control.selectedProps[heroCnt] = (byte) pNumIndex[i];
					heroCnt++;
				}
			}
		}
	}

	/**
	 * Recounts the flags from scratch, so it has no running total to keep in sync.
	 */
	private void cntSelectedNum() {
		selectedCnt = 0;
		for (int i = 0; i < isSelected.length; i++) {
			if (isSelected[i]) {
				selectedCnt++;
			}
		}
	}

	/**
	 * These gesture callbacks have no body; slot and return taps are picked up by polling MyButton
	 * isBeUp flags in tick.
	 */
	@Override
	public void myOnTouch(View v, MyMotionEvent event) {

	}

	@Override
	public void myOnDown(MyMotionEvent event) {

	}

	@Override
	public void myOnShowPress(MyMotionEvent event) {

	}

	@Override
	public void myOnSingleTapUp(MyMotionEvent event) {

	}

	@Override
	public void myOnFling(MyMotionEvent e1, MyMotionEvent e2, float velocityX,
			float velocityY) {

	}

	@Override
	public void myOnScroll(MyMotionEvent e1, MyMotionEvent e2,
			float distanceX, float distanceY) {

	}

	@Override
	public void myOnLongPress(MyMotionEvent e) {

	}

	/**
	 * x and y must be filled before initHero or initProp, because their buttons are placed from
	 * them. For example, screenW 800 gives columns 200, 400, 600, and screenH 480 gives rows 136,
	 * 204, 272, 340 (480 / 7 = 68 in integer division).
	 */
	@Override
	public void init() {
		Loading.setProcess(1);
		introBack = Util.loadImage("/pic/prepare/introback.png");
		Loading.setProcess(11);
		backColor = Util.loadImage("/pic/backcolor.jpg");
		bound = Util.loadImage("/pic/bound.png");
		Loading.setProcess(21);
		marked = Util.loadImage("/pic/prepare/select/mark.png");
		Loading.setProcess(26);
		unlocked = Util.loadImage("/pic/prepare/unlocked.png");
		Loading.setProcess(31);
		
		return_b = new MyButton(this, screenW - 45, 30, Util.loadImage("/pic/button/return_u.png"),
				Util.loadImage("/pic/button/return_d.png"));
		Loading.setProcess(45);
		button.addElement(return_b);
		Loading.setProcess(48);
		x = new int[3];
		y = new int[4];
		x[0] = screenW / 4;
		x[1] = screenW / 2;
		x[2] = screenW / 4 * 3;
		y[0] = screenH / 7 * 2;
		y[1] = screenH / 7 * 3;
		y[2] = screenH / 7 * 4;
		y[3] = screenH / 7 * 5;
		Loading.setProcess(50);
		// The superman image size serves as the button size for every slot, in both modes.
		seatWidth = Util.loadImage("/pic/prepare/hero/superman.png").getWidth();
		Loading.setProcess(55);
		seatHeight = Util.loadImage("/pic/prepare/hero/superman.png").getHeight();
		Loading.setProcess(60);
		if (Select.isHorP) {
			initHero();
			name = Util.loadImage("/pic/prepare/select/selecthero.png");
		} else {
			initProp();
			name = Util.loadImage("/pic/prepare/select/selectprop.png");
		}
		Loading.setProcess(99);
		sx = screenW / 2 - introBack.getWidth() / 2
				+ 10;
		sy = screenH / 20 * 19
				- introBack.getHeight() + 10;
	}

	/**
	 * Restores a saved prop only if it is still owned, by finding the slot whose pNumIndex equals
	 * it. Each selectedProps entry is then reset to -1 whether or not it matched, so setSelect
	 * rebuilds the array from scratch.
	 */
	private void initProp() {
		cntProp();
		int i = 0;
		isSelected = new boolean[pNumIndex.length];
		for (i = 0; i < isSelected.length; i++) {
			isSelected[i] = false;
		}
		for (i = 0; i < Control.selectedProps.length; i++) {
			if(Control.selectedProps[i] != -1) {
				if (Control.propNum[Control.selectedProps[i]] > 0 ) {
					for (int m = 0; m < pNumIndex.length; m++) {
						if(pNumIndex[m] == Control.selectedProps[i]) {
							isSelected[m] = true;
						}
					}
				}				
			}
			Control.selectedProps[i] = -1;
		}
		btn_b = new MyButton[(pNumIndex.length
				+ pMatieralIndex.length + pHeroMtrIndex.length)];
		// Buttons cover all three ranges, so btn_b and pic are longer than isSelected when
		// materials exist.
		for (i = 0; i < btn_b.length; i++) {
			btn_b[i] = new MyButton(this, x[i % 3] + screenW * (i / 9)
					, y[i % 9 / 3], seatWidth, seatHeight);
			button.addElement(btn_b[i]);
		}
		pic = new Bitmap[pNumIndex.length + pMatieralIndex.length + pHeroMtrIndex.length];
		for (i = 0; i < pic.length; i++) {
			if (i < pNumIndex.length) {
				pic[i] = Util.loadImage("/pic/prop/"
						+ pNumIndex[i] + ".png");				
			} else if (i < (pNumIndex.length
					+ pMatieralIndex.length)) {
				pic[i] = Util.loadImage("/pic/prop/gray"
						+ pMatieralIndex[i - pNumIndex.length]
						+ ".png");
			} else {
				// Hero-material images are numbered after the material images, e.g. with 5
				// materials hero material 2 loads gray7.
				pic[i] = Util.loadImage("/pic/prop/gray"
						+ (Control.matieralNum.length + 
								pHeroMtrIndex[i - pNumIndex.length - pMatieralIndex.length])
						+ ".png");
			}
		}
	}

	/**
	 * Builds each index array in two passes, counting first to size it and then filling it. For
	 * example, propNum {0, 2, 5} yields pNumIndex {1, 2}. A hero material counts only while its
	 * flag is set and that hero is below maxHeroLv. Entries beyond 7 in heroMatierial are skipped
	 * because the switch has no default.
	 */
	private void cntProp() {
		propCnt = 0;
		for (int i = 0; i < Control.propNum.length; i++) {
			if (Control.propNum[i] > 0) {
				propCnt++;
			}
		}
		pNumIndex = new int[propCnt];
		propCnt = 0;
		for (int i = 0; i < Control.propNum.length; i++) {
			if (Control.propNum[i] > 0) {
				pNumIndex[propCnt] = i;
				propCnt++;
			}
		}
		propCnt = 0;
		for (int i = 0; i < Control.matieralNum.length; i++) {
			if (Control.matieralNum[i] > 0) {
				propCnt++;
			}
		}
		pMatieralIndex = new int[propCnt];
		propCnt = 0;
		for (int i = 0; i < Control.matieralNum.length; i++) {
			if (Control.matieralNum[i] > 0) {
				pMatieralIndex[propCnt] = i;
				propCnt++;
			}
		}
		propCnt = 0;
		for(int i = 0; i < Control.heroMatierial.length; i++) {
			if(Control.heroMatierial[i]) {
				switch(i){
				case 0:
					if(Control.supermanLevel < Control.maxHeroLv) {
						propCnt++;
					}
					break;
				case 1:
					if(Control.hellboyLevel < Control.maxHeroLv) {
						propCnt++;
					}
					break;
				case 2:
					if(Control.spidermanLevel < Control.maxHeroLv) {
						propCnt++;
					}
					break;
				case 3:
					if(Control.ninjaturtlesLevel < Control.maxHeroLv) {
						propCnt++;
					}
					break;
				case 4:
					if(Control.lixiaolongLevel < Control.maxHeroLv) {
						propCnt++;
					}
					break;
				case 5:
					if(Control.batmanLevel < Control.maxHeroLv) {
						propCnt++;
					}
					break;
				case 6:
					if(Control.wolveLevel < Control.maxHeroLv) {
						propCnt++;
					}
					break;
				case 7:
					if(Control.ironLevel < Control.maxHeroLv) {
						propCnt++;
					}
					break;
				}
			}
		}
		pHeroMtrIndex = new int[propCnt];
		propCnt = 0;
		for(int i = 0; i < Control.heroMatierial.length; i++) {
			if(Control.heroMatierial[i]) {
				switch(i){
				case 0:
					if(Control.supermanLevel < Control.maxHeroLv) {
						pHeroMtrIndex[propCnt] = i;
						propCnt++;
					}
					break;
				case 1:
					if(Control.hellboyLevel < Control.maxHeroLv) {
						pHeroMtrIndex[propCnt] = i;
						propCnt++;
					}
					break;
				case 2:
					if(Control.spidermanLevel < Control.maxHeroLv) {
						pHeroMtrIndex[propCnt] = i;
						propCnt++;
					}
					break;
				case 3:
					if(Control.ninjaturtlesLevel < Control.maxHeroLv) {
						pHeroMtrIndex[propCnt] = i;
						propCnt++;
					}
					break;
				case 4:
					if(Control.lixiaolongLevel < Control.maxHeroLv) {
						pHeroMtrIndex[propCnt] = i;
						propCnt++;
					}
					break;
				case 5:
					if(Control.batmanLevel < Control.maxHeroLv) {
						pHeroMtrIndex[propCnt] = i;
						propCnt++;
					}
					break;
				case 6:
					if(Control.wolveLevel < Control.maxHeroLv) {
						pHeroMtrIndex[propCnt] = i;
						propCnt++;
					}
					break;
				case 7:
					if(Control.ironLevel < Control.maxHeroLv) {
						pHeroMtrIndex[propCnt] = i;
						propCnt++;
					}
					break;
				}
			}
		}
	}

	/**
	 * Each saved hero number becomes a flag index, and the saved entry is then reset to -1.
	 * Superman's picture is always loaded. Any other hero at level 0 shows the locked picture and
	 * has its button set always hidden.
	 */
	private void initHero() {
		int i = 0;
		isSelected = new boolean[8];
		for (i = 0; i < Control.selected.length; i++) {
			if (Control.selected[i] != -1) {
				isSelected[Control.selected[i]] = true;
			}
			Control.selected[i] = -1;
		}

		btn_b = new MyButton[8];
		for (i = 0; i < btn_b.length; i++) {
			btn_b[i] = new MyButton(this, x[i % 3]
					, y[i / 3], seatWidth, seatHeight);
			button.addElement(btn_b[i]);
		}

		pic = new Bitmap[8];
		pic[0] = Util.loadImage("/pic/prepare/hero/superman.png");
		if (Control.hellboyLevel > 0) {
			pic[1] = Util.loadImage("/pic/prepare/hero/hellboy.png");
		} else {
			pic[1] = Util.loadImage("/pic/prepare/locked.png");
			btn_b[1].setAlwaysHide();
		}
		if (Control.spidermanLevel > 0) {
			pic[2] = Util.loadImage("/pic/prepare/hero/spiderman.png");
		} else {
			pic[2] = Util.loadImage("/pic/prepare/locked.png");
			btn_b[2].setAlwaysHide();
		}
		if (Control.ninjaturtlesLevel > 0) {
			pic[3] = Util.loadImage("/pic/prepare/hero/turtles.png");
		} else {
			pic[3] = Util.loadImage("/pic/prepare/locked.png");
			btn_b[3].setAlwaysHide();
		}
		if (Control.lixiaolongLevel > 0) {
			pic[4] = Util.loadImage("/pic/prepare/hero/lixiaolong.png");
		} else {
			pic[4] = Util.loadImage("/pic/prepare/locked.png");
			btn_b[4].setAlwaysHide();
		}
		if (Control.batmanLevel > 0) {
			pic[5] = Util.loadImage("/pic/prepare/hero/batman.png");
		} else {
			pic[5] = Util.loadImage("/pic/prepare/locked.png");
			btn_b[5].setAlwaysHide();
		}
		if (Control.wolveLevel > 0) {
			pic[6] = Util.loadImage("/pic/prepare/hero/wolverine.png");
		} else {
			pic[6] = Util.loadImage("/pic/prepare/locked.png");
			btn_b[6].setAlwaysHide();
		}
		if (Control.ironLevel > 0) {
			pic[7] = Util.loadImage("/pic/prepare/hero/ironman.png");
		} else {
			pic[7] = Util.loadImage("/pic/prepare/locked.png");
			btn_b[7].setAlwaysHide();
		}
		
		// index starts at 0, so the panel first describes the first hero until a slot is tapped.
		hStr[0] = "超级豌豆    " + Control.supermanLevel + "/6";
		hStr[1] = "攻击：" + Control.herosDamage[0][Control.supermanLevel];
		hStr[2] = "生成速度："
				+ Control.herosProduceV[0][Control.supermanLevel];

	}

	/**
	 * Drops the bitmap references only; buttons, the grid arrays and the flags are left as they
	 * are.
	 */
	@Override
	public void clear() {
		backColor = null;
		marked = null;
		unlocked = null;
		introBack = null;
		bound = null;
		name = null;
		if (pic != null) {
			for (int i = 0; i < pic.length; i++) {
				pic[i] = null;
			}
		}
		pic = null;
	}

	/**
	 * No prompt type gets any handling here.
	 */
	@Override
	public void tiShiOver(int tiShiType) {
		
	}

}
