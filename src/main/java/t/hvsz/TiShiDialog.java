/*
 * Shows a paged text box. init wraps the text through myFont into rows and groups them into pages
 * of hang rows, which are held as dig objects in digV. draw renders the page at curDigVecID, and
 * next moves forward through the pages. The second constructor places the box above or below a
 * target point and can draw an arrow pointing at it. Each draw call counts time down and sets did
 * once it reaches zero, unless time is -1.
 */
package t.hvsz;

import android.graphics.Bitmap;

import java.util.Vector;

public class TiShiDialog {
	int wid = 0;
	int hei = 0;

	Vector<dig> digV = new Vector<dig>();
	int curDigVecID = -1;
	int x;
	int y;
	int color;
	int bianju;
	int ziSize;
	int hangju;
	int lie;
	int hang;

	int type = -1;
	Bitmap dialogLeft;
	Bitmap dialogMid;
	Bitmap dialogJianTou;
	boolean isToUpOrDown = false;
	boolean TODOWN = false;
	boolean TOUP = true;
	int muBiaoX;
	int muBiaoY;
	boolean did = false;
	/**
	 * Counts draw calls left before did is set; -1 means the box never expires; the first
	 * constructor keeps the default of 100.
	 */
	int time = 100;
	private boolean isDrawJiantou = true;

	TiShiDialog(int wid, String dialogStr, Bitmap dialogLeft, Bitmap dialogMid,
			int ziSize, int bianju, MyButton hideButton, int xx, int yy,
			int clor, int type) {
		this.type = type;
		color = clor;

		x = xx;
		y = yy;
		curDigVecID = 0;
		this.bianju = bianju;
		this.ziSize = ziSize;
		// Line height is one and a half characters in integer math, for example ziSize 20 gives
		// hangju 30.
		hangju = ziSize / 2;
		hangju = hangju + ziSize;
		this.dialogMid = dialogMid;
		this.dialogLeft = dialogLeft;
		this.wid = wid;
		hei = dialogLeft.getHeight();
		// Characters per row and rows per page that fit inside the margins, for example wid 200,
		// bianju 10, ziSize 20 gives lie 9.
		lie = (wid - bianju * 2) / ziSize;
		hang = (dialogMid.getHeight() - bianju * 2) / hangju;
		init(dialogStr);
		hideButton.setAlwaysShow();
	}

	TiShiDialog(MyView view, int wid, String dialogStr, Bitmap dialogLeft,
			Bitmap dialogMid, Bitmap dialogJianTou, int ziSize, int bianju,
			int xx, int yy, int clor, int type, int time,
			boolean isDrawJiantou) {
		this.time = time;
		this.type = type;
		color = clor;
		this.isDrawJiantou = isDrawJiantou;
		curDigVecID = 0;
		this.bianju = bianju;
		this.ziSize = ziSize;
		hangju = ziSize / 2;
		hangju = hangju + ziSize;
		this.dialogMid = dialogMid;
		this.dialogLeft = dialogLeft;
		this.dialogJianTou = dialogJianTou;

		this.wid = wid;
		hei = dialogLeft.getHeight();
		lie = (wid - bianju * 2) / ziSize;
		hang = (dialogMid.getHeight() - bianju * 2) / hangju;
		init(dialogStr);
		muBiaoX = xx;
		muBiaoY = yy;
		// A target in the lower half puts the box above it, leaving room for the arrow; otherwise
		// the box goes below it.
		if (muBiaoY >= view.screenH / 2) {
			isToUpOrDown = TODOWN;
			y = yy - dialogJianTou.getHeight() - hei;
		} else {
			isToUpOrDown = TOUP;
			y = dialogJianTou.getHeight() + yy;
		}

		// Centers the box on the target and then clamps it to the screen, for example screenW 480,
		// wid 200, xx 450 gives 350, which becomes 280.
		x = xx - wid / 2;
		if (x + wid > view.screenW) {
			x = view.screenW - wid;
		}
		if (x < 0) {
			x = 0;
		}
	}

	void init(String dlogStr) {
		String[] ss = myFont.getMyChinsesStr(dlogStr, lie, ziSize);
		// The last page is padded with null rows, which draw skips.
		for (int j = 0; j < ss.length; j += hang) {
			String[] s = new String[hang];
			for (int j2 = 0; j2 < s.length; j2++) {
				if (j + j2 < ss.length) {
					s[j2] = ss[j + j2];
				}
			}
			digV.add(new dig(s));
		}
	}

	void draw(MyView view) {
		if (time != -1) {
			time--;
			if (time <= 0) {
				System.out.println("终结了");
				did = true;
			}
		}
		view.setColor(color);
		// curDigVecID never passes the last page because next steps back at the end.
		dig d = digV.elementAt(curDigVecID);

		Util.drawKuang(view, x, y, wid, dialogLeft, dialogMid);

		if (isDrawJiantou) {
			if (isToUpOrDown == TOUP) {
				Util.drawRegion(view, dialogJianTou, 0, 0,
						dialogJianTou.getWidth(), dialogJianTou.getHeight(), 0,
						muBiaoX, muBiaoY, 17);
			} else {
				Util.drawRegion(view, dialogJianTou, 0, 0,
						dialogJianTou.getWidth(), dialogJianTou.getHeight(), 1,
						muBiaoX, muBiaoY, 33);
			}
		}

		for (int j = 0; j < d.str.length; j++) {
			if (d.str[j] != null) {
				Util.drawString(view, d.str[j], x + bianju, y + bianju + hangju
						* j, 20, ziSize);
			}
		}
	}

	// 一页对话框中的各行文字
	class dig {
		String[] str;

		dig(String[] str) {
			this.str = str;
		}
	}

	public boolean next() {
		curDigVecID++;
		// 已到最后一页时停留在最后一页
		if (curDigVecID >= digV.size()) {
			curDigVecID--;
			return false;
		}
		return true;
	}

	public int getType() {
		return type;
	}

	public void tick() {

	}

	public void clear() {

	}

}
