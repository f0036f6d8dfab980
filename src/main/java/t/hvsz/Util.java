package t.hvsz;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image loading, J2ME-style drawing onto a view's off-screen canvas, and the saved progress.
 * Anchors are the J2ME Graphics bits, transforms the J2ME Sprite codes.
 */
public class Util {
	// 锚点
	static final int HCENTER = 1, VCENTER = 2, LEFT = 4, RIGHT = 8, TOP = 16, BOTTOM = 32;
	// 存档
	static final String SAVE = "save";

	/**
	 * Reads an image from the assets: "/pic/a.png" is the asset "pic/a.png". A missing file gives
	 * null.
	 */
	public static Bitmap loadImage(String name) {
		return decode(Control.activity, name.substring(1));
	}

	/**
	 * The .pkg is an asset folder ("/animation/NAME.pkg" is "animation/NAME.pkg/") holding the
	 * named files. The bitmaps come back in the order of names.
	 */
	public static Bitmap[] loadImage_file(Context context, String filePath, String[] names) {
		Bitmap[] img = new Bitmap[names.length];
		for (int i = 0; i < names.length; i++) {
			img[i] = decode(context, filePath.substring(1) + "/" + names[i]);
		}
		return img;
	}

	private static Bitmap decode(Context context, String asset) {
		try {
			InputStream is = context.getAssets().open(asset);
			Bitmap bmp = BitmapFactory.decodeStream(is);
			is.close();
			return bmp;
		} catch (IOException e) {
			return null;
		}
	}

	private static float anchorX(float x, int w, int anchor) {
		if ((anchor & HCENTER) != 0) return x - w / 2;
		if ((anchor & RIGHT) != 0) return x - w;
		return x;
	}

	private static float anchorY(float y, int h, int anchor) {
		if ((anchor & VCENTER) != 0) return y - h / 2;
		if ((anchor & BOTTOM) != 0) return y - h;
		return y;
	}

	public static void drawImage(MyView view, Bitmap img, float x, float y, int anchor) {
		drawImage(view.canvas, view.mPaint, img, x, y, anchor);
	}

	public static void drawImage(Canvas g, Paint paint, Bitmap img, float x, float y, int anchor) {
		g.drawBitmap(img, anchorX(x, img.getWidth(), anchor), anchorY(y, img.getHeight(), anchor), paint);
	}

	/**
	 * transform 99 (not a J2ME code) flips the image upside down about the line y: drawn with
	 * anchor TOP it lies above y, its top row on y (a strip along the bottom of the screen, or the
	 * bottom edge under a panel).
	 */
	public static void drawImage(Canvas g, Paint paint, Bitmap img, float x, float y, int anchor, int transform) {
		if (transform == 99) {
			transform = 1;
			// TOP与BOTTOM互换
			if ((anchor & (TOP | BOTTOM)) != 0) anchor ^= TOP | BOTTOM;
		}
		drawRegion(g, paint, img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
	}

	/** Scaled by scale; the anchor applies to the scaled size. */
	public static void drawImage(Canvas g, Paint paint, Bitmap img, float x, float y, float scale, int anchor) {
		int w = (int) (img.getWidth() * scale);
		int h = (int) (img.getHeight() * scale);
		Matrix m = new Matrix();
		m.setScale(scale, scale);
		m.postTranslate(anchorX(x, w, anchor), anchorY(y, h, anchor));
		g.drawBitmap(img, m, paint);
	}

	public static void drawRegion(MyView view, Bitmap img, int sx, int sy, int w, int h, int transform, float x, float y, int anchor) {
		drawRegion(view.canvas, view.mPaint, img, sx, sy, w, h, transform, x, y, anchor);
	}

	/**
	 * J2ME Sprite transforms: bit 2 mirrors left-right, bit 1 flips upside down, bit 4 swaps the
	 * axes after that (0 none, 1 vertical flip, 2 mirror, 3 rot180, 4 mirror+rot270, 5 rot90,
	 * 6 rot270, 7 mirror+rot90). The anchor applies to the transformed size.
	 */
	private static void drawRegion(Canvas g, Paint paint, Bitmap img, int sx, int sy, int w, int h, int transform, float x, float y, int anchor) {
		if (w <= 0 || h <= 0) return;
		Matrix m = new Matrix();
		if ((transform & 2) != 0) m.postScale(-1, 1, w / 2f, 0);
		if ((transform & 1) != 0) m.postScale(1, -1, 0, h / 2f);
		int tw = w, th = h;
		if ((transform & 4) != 0) {
			Matrix swap = new Matrix();
			swap.setValues(new float[] { 0, 1, 0, 1, 0, 0, 0, 0, 1 });
			m.postConcat(swap);
			tw = h;
			th = w;
		}
		m.postTranslate(anchorX(x, tw, anchor), anchorY(y, th, anchor));
		g.save();
		g.concat(m);
		g.drawBitmap(img, new Rect(sx, sy, sx + w, sy + h), new Rect(0, 0, w, h), paint);
		g.restore();
	}

	/**
	 * Draws a tile centred on (x, y), mirrored left-right when isFanZhuan, then turned dgr degrees
	 * clockwise about its centre.
	 */
	public static void drawRegionMatrix1(Canvas g, Paint paint, Bitmap img, boolean isFanZhuan, float x, float y, float dgr) {
		Matrix m = new Matrix();
		m.setTranslate(-img.getWidth() / 2f, -img.getHeight() / 2f);
		if (isFanZhuan) m.postScale(-1, 1);
		m.postRotate(dgr);
		m.postTranslate(x, y);
		g.drawBitmap(img, m, paint);
	}

	/** Text in the paint's colour; size becomes the paint's text size. */
	public static void drawString(MyView view, String str, float x, float y, int anchor, float size) {
		view.mPaint.setTextSize(size);
		drawString(view, str, x, y, anchor);
	}

	/** Text in the paint's current colour and size; (x, y) placed by the J2ME anchor. */
	public static void drawString(MyView view, String str, float x, float y, int anchor) {
		Paint p = view.mPaint;
		Paint.FontMetrics fm = p.getFontMetrics();
		float w = p.measureText(str);
		if ((anchor & HCENTER) != 0) x -= w / 2;
		else if ((anchor & RIGHT) != 0) x -= w;
		// y变为基线
		if ((anchor & VCENTER) != 0) y -= (fm.ascent + fm.descent) / 2;
		else if ((anchor & BOTTOM) != 0) y -= fm.descent;
		else y -= fm.ascent;
		view.canvas.drawText(str, x, y, p);
	}

	/**
	 * img is a strip of n equal glyphs, 0 to 9 from the left. (x, y) is the top-left of the number
	 * when left is true, its top-right otherwise.
	 */
	public static void drawNumPic(MyView view, Bitmap img, int num, float x, float y, boolean left, int n) {
		String s = String.valueOf(num);
		int cw = img.getWidth() / n;
		if (!left) x -= cw * s.length();
		for (int i = 0; i < s.length(); i++) {
			drawRegion(view, img, (s.charAt(i) - '0') * cw, 0, cw, img.getHeight(), 0, x + cw * i, y, TOP | LEFT);
		}
	}

	/**
	 * Tip box with its top-left at (x, y), w wide: the left end, the middle stretched, and the left
	 * end mirrored as the right end. Its height is the left end's.
	 */
	public static void drawKuang(MyView view, int x, int y, int w, Bitmap left, Bitmap mid) {
		int lw = left.getWidth();
		drawImage(view, left, x, y, TOP | LEFT);
		view.canvas.drawBitmap(mid, null, new RectF(x + lw, y, x + w - lw, y + left.getHeight()), view.mPaint);
		drawRegion(view, left, 0, 0, lw, left.getHeight(), 2, x + w, y, TOP | RIGHT);
	}

	/** 颜色的alpha固定为0xff */
	public static void setColor(MyView view, int rgb) {
		view.setColor(rgb);
	}

	public static void fillRect(MyView view, int x, int y, int w, int h) {
		view.canvas.drawRect(x, y, x + w, y + h, view.mPaint);
	}

	/** Replaces the clip, as J2ME setClip does. */
	public static void setClip(Canvas g, int x, int y, int w, int h) {
		g.restoreToCount(1);
		g.save();
		g.clipRect(x, y, x + w, y + h);
	}

	/** Rectangles given as x, y, w, h overlap. Touching edges do not count. */
	public static boolean isWithCollision(float x1, float y1, float w1, float h1, float x2, float y2, float w2, float h2) {
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	public static boolean isWithCollision(float[] r1, float[] r2) {
		return isWithCollision(r1[0], r1[1], r1[2], r1[3], r2[0], r2[1], r2[2], r2[3]);
	}

	/**
	 * 存档: the player's progress in the SharedPreferences "save". The tutorial (checkpoint 99) is
	 * kept out by the callers.
	 */
	public static void saveData() {
		SharedPreferences.Editor e = Control.activity.getSharedPreferences(SAVE, Context.MODE_PRIVATE).edit();
		e.putBoolean("saved", true);
		e.putInt("money", Control.money);
		e.putInt("rmb", Control.rmb);
		e.putInt("openedCheckpoint", Control.openedCheckpoint);
		e.putBoolean("isActived", Control.isActived);
		e.putInt("fenceLevel", Control.fenceLevel);
		e.putInt("fissionReactorLevel", Control.fissionReactorLevel);
		e.putInt("maxSeat", Control.maxSeat);
		e.putInt("supermanLevel", Control.supermanLevel);
		e.putInt("hellboyLevel", Control.hellboyLevel);
		e.putInt("spidermanLevel", Control.spidermanLevel);
		e.putInt("ninjaturtlesLevel", Control.ninjaturtlesLevel);
		e.putInt("lixiaolongLevel", Control.lixiaolongLevel);
		e.putInt("batmanLevel", Control.batmanLevel);
		e.putInt("wolveLevel", Control.wolveLevel);
		e.putInt("ironLevel", Control.ironLevel);
		int i;
		for (i = 0; i < Control.propNum.length; i++) e.putInt("propNum" + i, Control.propNum[i]);
		for (i = 0; i < Control.matieralNum.length; i++) e.putInt("matieralNum" + i, Control.matieralNum[i]);
		for (i = 0; i < Control.heroMatierial.length; i++) e.putBoolean("heroMatierial" + i, Control.heroMatierial[i]);
		for (i = 0; i < Control.selected.length; i++) e.putInt("selected" + i, Control.selected[i]);
		for (i = 0; i < Control.selectedProps.length; i++) e.putInt("selectedProps" + i, Control.selectedProps[i]);
		for (i = 0; i < Control.isNewEnemy.length; i++) e.putBoolean("isNewEnemy" + i, Control.isNewEnemy[i]);
		for (i = 0; i < Control.isShowIntroduce.length; i++) e.putBoolean("isShowIntroduce" + i, Control.isShowIntroduce[i]);
		for (i = 0; i < Control.isShowHeroIntro.length; i++) e.putBoolean("isShowHeroIntro" + i, Control.isShowHeroIntro[i]);
		e.commit();
	}

	/**
	 * 读档: MainMenuView.isSaveExist tells whether saveData ever ran; only then are the fields
	 * loaded back.
	 */
	public static void readData() {
		SharedPreferences s = Control.activity.getSharedPreferences(SAVE, Context.MODE_PRIVATE);
		MainMenuView.isSaveExist = s.getBoolean("saved", false);
		if (!MainMenuView.isSaveExist) return;
		Control.money = s.getInt("money", 0);
		Control.rmb = s.getInt("rmb", 0);
		Control.openedCheckpoint = s.getInt("openedCheckpoint", 0);
		Control.isActived = s.getBoolean("isActived", false);
		Control.fenceLevel = (byte) s.getInt("fenceLevel", 1);
		Control.fissionReactorLevel = (byte) s.getInt("fissionReactorLevel", 1);
		Control.maxSeat = (byte) s.getInt("maxSeat", 3);
		Control.supermanLevel = (byte) s.getInt("supermanLevel", 1);
		Control.hellboyLevel = (byte) s.getInt("hellboyLevel", 0);
		Control.spidermanLevel = (byte) s.getInt("spidermanLevel", 0);
		Control.ninjaturtlesLevel = (byte) s.getInt("ninjaturtlesLevel", 0);
		Control.lixiaolongLevel = (byte) s.getInt("lixiaolongLevel", 0);
		Control.batmanLevel = (byte) s.getInt("batmanLevel", 0);
		Control.wolveLevel = (byte) s.getInt("wolveLevel", 0);
		Control.ironLevel = (byte) s.getInt("ironLevel", 0);
		int i;
		for (i = 0; i < Control.propNum.length; i++) Control.propNum[i] = s.getInt("propNum" + i, 0);
		for (i = 0; i < Control.matieralNum.length; i++) Control.matieralNum[i] = s.getInt("matieralNum" + i, 0);
		for (i = 0; i < Control.heroMatierial.length; i++) Control.heroMatierial[i] = s.getBoolean("heroMatierial" + i, false);
		for (i = 0; i < Control.selected.length; i++) Control.selected[i] = (byte) s.getInt("selected" + i, -1);
		for (i = 0; i < Control.selectedProps.length; i++) Control.selectedProps[i] = (byte) s.getInt("selectedProps" + i, -1);
		for (i = 0; i < Control.isNewEnemy.length; i++) Control.isNewEnemy[i] = s.getBoolean("isNewEnemy" + i, false);
		for (i = 0; i < Control.isShowIntroduce.length; i++) Control.isShowIntroduce[i] = s.getBoolean("isShowIntroduce" + i, true);
		for (i = 0; i < Control.isShowHeroIntro.length; i++) Control.isShowHeroIntro[i] = s.getBoolean("isShowHeroIntro" + i, false);
	}
}
