/*
 * Plays the intro story before the main menu. Each frame, onDraw fades in the current page's
 * picture and types out its caption one character every two frames, with a typing sound. Forty
 * frames after a caption is complete the page advances. After the fifth caption only the last
 * picture is shown, scrolled up to rest at the bottom, and 40 frames later the view switches to
 * the main menu. The escape button jumps there at any time. drawBitmap and drawString share index
 * and timeCnt, so the order of those calls matters.
 */
package t.hvsz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

public class GuoChangView extends MyView {
	public static GuoChangView guochang = null;

	private Bitmap[] btm = new Bitmap[5];
	private Bitmap live;
	private MyButton escape;
	private String[] str = {
			"2012年12月    夜",
			"一颗陨星坠落在斯隆街口。天界的囚笼被打开。",
			"瘟疫，痛苦，祸乱 三种元素逃逸出来。弥漫在人世间。\n亡者复生，玩偶站立\n在本能的驱使下，“他们”纠结在一起，对我们的小镇发动了入侵。",
			"在疯狂博士约克的生化实验室里，我发现了一个古怪的“超能裂变器”\n残破的说明书上写着“用远古的巫术复活新生的神灵……”",
			"我启动它的一瞬间……发生了奇妙的变化\n我决定留下来……\n　　我已经无路可退。\n　　此时捍卫的，是我的尊严……\n\n    冲吧！我的蔬菜精灵们！！！" };

	private int[] x = new int[5];
	private int[] y = new int[5];

	public GuoChangView(Context context, Control control) {
		super(context, control, Control.TYPE_GUOCHANG);
		// Sets ad position 0 and ad time 1000 before posting MSG_GUANGGAO.
		Control.adPosition = 0;
		Control.guangGaoTime = 1000;
		control.myHandler.sendEmptyMessage(Control.MSG_GUANGGAO);
		guochang = this;
	}

	private int alpha = 0;
	private int oldIndex = 0;
	private int index = 0;
	private int liveCnt = 0;
	private int cnt = 0;
	private int timeCnt = 0;
	private String cntStr = "";
	private String oldStr = "";
	private boolean isChanged = false;
	private boolean isShowBitmap = false;

	@Override
	public void init() {
		for (int i = 0; i < btm.length; i++) {
			btm[i] = Util.loadImage("/pic/" + i + ".png");
			// Centres every picture vertically; x stays 0 except for picture 3, which is also
			// centred horizontally.
			y[i] = screenH / 2 - btm[i].getHeight() / 2;
		}
		live = Util.loadImage("/pic/live.jpg");
		x[3] = screenW / 2 - btm[3].getWidth() / 2;
		// Picture 4 starts at the top. drawBitmap moves it up 4 px a frame until its bottom meets
		// the screen's bottom; if it is no taller than the screen, it does not move.
		y[4] = 0;
		escape = new MyButton(this, screenW - 42, screenH - 28,
				Util.loadImage("/pic/button/escape_u.png"),
				Util.loadImage("/pic/button/escape_d.png"));
		button.addElement(escape);

		Control.playBefore();
	}

	@Override
	public void onDraw(Canvas g) {
		g.drawColor(Color.BLACK);
		setColor(0xffffff);
		drawBitmap(index);
		drawString(str[index], 25);
	}

	private void drawBitmap(int indx) {
		// The last picture stays hidden until its caption has finished and isShowBitmap is set.
		if (indx == 4 && !isShowBitmap)
			return;

		// A page change restarts the fade. alpha rises 0, 4, … 248, 252, which takes 63 frames;
		// after that the picture is drawn at full opacity because of the reset to 255 below.
		if (oldIndex != indx) {
			oldIndex = indx;
			alpha = 0;
		}
		if (alpha < 250) {
			alpha += 4;
			mPaint.setAlpha(alpha);
		} else {
			if (index == 4) {
				if (y[4] > screenH - btm[4].getHeight()) {
					y[4] -= 4;
					timeCnt = 0;
				} else {
					timeCnt++;
					if (timeCnt > 40 && !isChanged) {
						isChanged = true;
						Control.stopBefore();
						changView(Control.MSG_MAINMENU);
					}
				}
			}
		}
		// Page 2 blinks instead: drawLive shows the page picture for 10 frames, then live.jpg for
		// 10.
		if (index != 2) {
			Util.drawImage(this, btm[indx], x[indx], y[indx], 20);
		} else {
			drawLive();
		}
		mPaint.setAlpha(255);
	}

	private void drawLive() {
		liveCnt++;
		if (liveCnt % 20 < 10) {
			Util.drawImage(this, btm[2], x[2], y[2], 20);
		} else {
			Util.drawImage(this, live, x[2], y[2], 20);
		}
	}

	@Override
	public void tick() {
		// The release flag is cleared here, so one press triggers only one switch.
		if (escape.isBeUp) {
			escape.isBeUp = false;
			Control.stopBefore();
			Control.stopWrite();
			changView(Control.MSG_MAINMENU);
		}
	}

	private void drawString(String str, int size) {
		if (isShowBitmap)
			return;
		// Compares references, which works because the same array element is passed every frame
		// until the page changes.
		if (oldStr != str) {
			oldStr = str;
			cntStr = "";
		}
		// Adds one character every other frame, so a 30-character caption takes 60 frames to
		// appear.
		if (cnt % 2 == 0) {
			if (cntStr.length() < str.length()) {
				Control.playWrite();
				cntStr += str.charAt(cntStr.length());
			} else {
				Control.stopWrite();
			}
		}
		cnt++;
		// Wraps to screenW / size − 5 characters per line, with lines size + 5 px apart starting
		// at mid-screen.
		String[] drawstr = myFont.getMyChinsesStr(cntStr, screenW / size
				- 5, size);
		for (int i = 0; i < drawstr.length; i++) {
			Util.drawString(this, drawstr[i], size * 2, screenH / 2 + (size + 5)
					* i, 6, size);
		}

		// timeCnt restarts while typing. After 40 frames with the full caption shown, the page
		// advances; on the last page isShowBitmap is set instead, after which this method returns
		// early and drawBitmap's timer takes over.
		if (cntStr.length() < str.length()) {
			timeCnt = 0;
		} else {
			timeCnt++;
			if (timeCnt > 40) {
				if (index < 4)
					index++;
				else
					isShowBitmap = true;
			}
		}
	}

	@Override
	public void myOnTouch(View v, MyMotionEvent e) {
	}

	@Override
	public void myOnDown(MyMotionEvent e) {
	}

	@Override
	public void myOnShowPress(MyMotionEvent e) {
	}

	@Override
	public void myOnSingleTapUp(MyMotionEvent e) {
	}

	@Override
	public void myOnFling(MyMotionEvent e1, MyMotionEvent e2, float velocityX,
			float velocityY) {
	}

	@Override
	public void myOnScroll(MyMotionEvent e1, MyMotionEvent e2, float distanceX,
			float distanceY) {
	}

	@Override
	public void myOnLongPress(MyMotionEvent e) {
	}

	@Override
	public void clear() {
		// Drops the bitmap references, and btm becomes null, so no drawing may follow clear.
		if (btm != null) {
			for (int i = 0; i < btm.length; i++) {
				if (btm[i] != null) {
					btm[i] = null;
				}
			}
		}
		btm = null;
	}

	@Override
	public void tiShiOver(int tiShiType) {
	}
}
