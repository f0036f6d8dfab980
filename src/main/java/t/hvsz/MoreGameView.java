/*
 * Screen that shows a promotional image with download and exit buttons. If
 * GameConfig.isOverMoreGame is false, the constructor calls control.exit() and returns at once.
 * Otherwise a worker thread fetches an image picked by GameConfig.imsi, falls back to a bundled
 * drawable, scales and rounds it, and then dismisses the progress dialog. onDraw draws back once
 * it is set and pulses the size of the yes label. In tick, yes opens a link picked by the same
 * imsi value and then exits, and no exits.
 */
package t.hvsz;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import t.hvszjshl.qhshow.R;

public class MoreGameView extends MyView {
	/**
	 * Static self reference that the worker thread uses to reach context.
	 */
	static MoreGameView me;

	public MoreGameView(Context context, Control control) {
		super(context, control, Control.TYPE_MOREGAMEVIEW);
		// When this is false, the view returns before me, the image load and the buttons are set
		// up.
		if (!GameConfig.isOverMoreGame) {
			control.exit();
			return;
		}
		me = this;
		myMoreGame();

		// Language 1 gets English labels and any other value gets Chinese ones.
		if (Control.language == 1) {
			yes = new MyButton(this, "Download games!", 0xf6f902, 0,
					screenW / 2, screenH - 130, 60);
			button.add(yes);
			no = new MyButton(this, "No", 0xffffff, 0, screenW - 60,
					screenH - 50, 60);
			button.add(no);
		} else {
			yes = new MyButton(this, "立即下载!", 0xf6f902, 0, screenW / 2,
					screenH - 130, 60);
			button.add(yes);
			no = new MyButton(this, "退出", 0xffffff, 0, screenW - 60, screenH - 50,
					60);
			button.add(no);
		}
	}

	/**
	 * Volatile because the worker thread writes it while onDraw reads it.
	 */
	private volatile Bitmap back;
	private int x = 0;
	MyButton yes;
	MyButton no;

	/**
	 * Another way to set back: a direct load from a packaged path on the calling thread.
	 */
	public void googleplayMoreGame() {
		back = Util.loadImage("/ui/moregame.png");
	}

	ProgressDialog dialog = null;

	public void myMoreGame() {
		dialog = ProgressDialog.show(context, "", "Loading...", true, true);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				if(GameConfig.imsi==GameConfig.CM){
					 // The image source depends on the imsi value; if none of the four cases
					 // match, back stays null and the bundled drawable is used.
					 back=PicUtil.getbitmap(GameConfig.moregameTuCMUrl);
				}else if(GameConfig.imsi==GameConfig.CU){
					 back=PicUtil.getbitmap(GameConfig.moregameTuCUUrl);
				}else if(GameConfig.imsi==GameConfig.CT){
					 back=PicUtil.getbitmap(GameConfig.moregameTuCTUrl);
				}else if(GameConfig.imsi==GameConfig.UNKNOWN){
					 back=PicUtil.getbitmap(GameConfig.moregameTuUNUrl);
				}
				if(back == null){
					back = BitmapFactory.decodeResource(me.context.getResources(), R.drawable.moregame);
				}
				if (back != null) {
					// Compares aspect ratios: a 1000x500 image on a 480x800 screen (2.0 > 0.6) is
					// scaled to height, giving 1600x800, while a 300x600 image (0.5) is scaled to
					// width, giving 480x960.
					if ((float) back.getWidth() / back.getHeight() > (float) screenW / screenH) {
						back = PicUtil.zoomBitmap(back,
								(int) (back.getWidth() * ((float) screenH / back.getHeight())), screenH);
					} else {
						back = PicUtil.zoomBitmap(back, screenW,
								(int) (back.getHeight() * ((float) screenW / back.getWidth())));
					}
					back = PicUtil.getRoundedCornerBitmap(back, 20.0F);
				}
				// Dismissed on every path, even when no image could be made.
				dialog.dismiss();
			}
		});
		t.start();
	}

	@Override
	public void clear() {

	}

	@Override
	public void onDraw(Canvas g) {
		// x goes 3, 6, 9 and then resets to 0, so the label size cycles through 63, 66, 69 and 60.
		x+=3;
		if(x>10){
			x=0;
		}
		Util.setClip(g, 0, 0, screenW, screenH);
		Util.setColor(this, 0);
		Util.fillRect(this, 0, 0, screenW, screenH);
		Util.setColor(this, 0xf6f902);
		if (back != null) {
			Util.drawImage(this, back, screenW / 2, screenH / 2, 3);
		}
		yes.setStrSize(x+60);
	}

	@Override
	public void myOnDown(MyMotionEvent e) {

	}

	@Override
	public void myOnFling(MyMotionEvent e1, MyMotionEvent e2, float velocityX, float velocityY) {

	}

	@Override
	public void myOnLongPress(MyMotionEvent e) {

	}

	@Override
	public void myOnScroll(MyMotionEvent e1, MyMotionEvent e2, float distanceX, float distanceY) {

	}

	@Override
	public void myOnShowPress(MyMotionEvent e) {

	}

	@Override
	public void myOnSingleTapUp(MyMotionEvent e) {

	}

	@Override
	public void myOnTouch(View v, MyMotionEvent event) {

	}

	@Override
	public void tick() {
		if (yes.isBeUp) {
			yes.isBeUp = false;
			if(GameConfig.imsi==GameConfig.CM){
				Url.openURL(GameConfig.moregameCM_Url);
			}else if(GameConfig.imsi==GameConfig.CU){
				Url.openURL(GameConfig.moregameCU_Url);
			}else if(GameConfig.imsi==GameConfig.CT){
				Url.openURL(GameConfig.moregameCT_Url);
			}else if(GameConfig.imsi==GameConfig.UNKNOWN){
				Url.openURL(GameConfig.moregameUN_Url);
			}
			// Calls control.exit() after opening the link, the same as the no button does.
			control.exit();
		}
		if (no.isBeUp) {
			no.isBeUp = false;
			control.exit();
		}
	}

	@Override
	public void tiShiOver(int tiShiType) {

	}

	@Override
	public void init() {
		
	}
}
