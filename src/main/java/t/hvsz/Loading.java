/*
 * Shows a loading screen made of a background, one of ten randomly chosen tip images and a
 * progress bar. The bar's fill follows a static percentage that other screens set while they load,
 * as MainMenuView.init does.
 */
package t.hvsz;

import android.graphics.Bitmap;

import java.util.Random;

public class Loading {
	private Bitmap backColor;
	private int x;
	private Bitmap tips;
	private Bitmap loading;
	private Bitmap grayBar;
	private Bitmap bar;
	private int w;
	private int h;
	private int grayW;
	private Random random = new Random();
	/**
	 * Static, so any screen can call setProcess without an instance; draw reads it as a 0 to 100
	 * value.
	 */
	private static int process = 0;
	public Loading() {
		backColor = Util.loadImage("/pic/backcolor.jpg");
		int r = random.nextInt(10) + 1;
		tips = Util.loadImage("/pic/help/" + r + ".jpg");
		loading = Util.loadImage("/pic/loading/loading.png");
		grayBar = Util.loadImage("/pic/loading/graybar.png");
		bar = Util.loadImage("/pic/loading/bar.png");
		w = bar.getWidth();
		h = bar.getHeight();
		grayW = grayBar.getWidth();
	}
	public static void setProcess(int pc){
		process = pc;
	}
	public void clear() {
		backColor = null;
		tips = null;
		loading = null;
		grayBar = null;
		bar = null;
	}
	public void draw(MyView view) {
		x = view.screenW/2;
		Util.drawImage(view, backColor, x, view.screenH, 33);
		Util.drawImage(view, tips, view.screenW/2, view.screenH/2,3);
		Util.drawImage(view, grayBar, x, view.screenH, 33);
		// Crops the bar to process percent of its width: with w=300 and process=37 the crop is
		// 300*37/100 = 111 px wide, and multiplying first keeps small percents from becoming zero.
		Util.drawRegion(view, bar, 0, 0, w * process/100, h, 0, x - grayW/2 + 15, view.screenH - 8, 36);
		Util.drawImage(view, loading, x, view.screenH - 8, 33);
	}
}
