/*
 * Shows a swipeable strip of 11 help pages with page-indicator dots and a return button. Dragging
 * moves the strip through myOnScroll, and myOnTouch ends the drag on release; each tick then eases
 * the strip back inside its bounds and toward the nearest page. tick also works out which page
 * sits near the screen centre, and onDraw highlights that page's dot. init must run before drawing
 * or ticking, because it loads the images and sets the width and bounds the scrolling maths
 * divides by.
 */
package t.hvsz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

public class OptionView extends MyView{
	public static OptionView op = null;
	private Bitmap[] helps = new Bitmap[11];
	private Bitmap bound;
	private MyButton return_b;
	private Bitmap backColor;
	private boolean isTouching = false;
	private int maxX;
	private int minX;
	private int startX;
	private int w;
	private int deltX = 0;
	
	//当前帮助界面的序号
	private int index = 0;
	// 圆点间的距离
	private int ps = 20;
	// 圆点半径
	private int pr=7;

	public OptionView(Context context, Control myControl) {
		super(context, myControl, Control.TYPE_OPTION);
		op = this;
		Control.adPosition = 0;
		Control.guangGaoTime = 1000;
		// Control.adPosition and Control.guangGaoTime are set before MSG_GUANGGAO is posted, so
		// both values are in place when the handler processes the message.
		myControl.myHandler.sendEmptyMessage(Control.MSG_GUANGGAO);
	}

	@Override
	public void onDraw(Canvas g) {
		Util.drawImage(this, backColor, screenW/2, screenH/2, 3);
		setColor(0xffffff);

		Util.drawImage(this, bound, 0.0F, 0.0F, 20);
		Util.drawImage(canvas, mPaint, bound, 0.0F, screenH, 20, 99);
		
		for (int i = 0; i < helps.length; i++) {
			Util.drawImage(this, helps[i], startX + w * i, screenH/2,
					3);
		}
		
		for (int i = 0; i < helps.length; i++) {
			mPaint.setColor(Color.GRAY);
			// The dots are centred on the screen: with 11 pages and ps = 20, dot i sits at
			// screenW/2 - (5 - i) * 20, so dot 0 is 100 px left of centre and dot 10 is 100 px
			// right of it.
			g.drawCircle(screenW / 2 - (helps.length / 2 - i) * ps, screenH / 5 * 4,
					pr, mPaint);
		}
		mPaint.setColor(Color.RED);
		// The red dot is drawn over the grey dot at the same position, so only the current page's
		// dot changes colour.
		g.drawCircle(screenW / 2 - (helps.length / 2 - index) * ps, screenH / 5 * 4,
				pr, mPaint);
	}
	@Override
	public void tick() {
		if (return_b.isBeUp) {
			return_b.isBeUp = false;
			Control.playShortSound(Control.BUTTON_SOUND);
			Util.saveData();
			changView(Control.MSG_MAINMENU);
		}
		
		// The strip only moves on its own while no finger is down; otherwise the drag position
		// from myOnScroll would be overwritten.
		if (!isTouching) {
			// Past either bound, half of the overshoot is removed each tick, so the strip slides
			// back in smoothly instead of jumping.
			if (startX < minX) {
				startX += (minX-startX)/2;
			} else if (startX > maxX) {
				startX -= (startX - maxX)/2;
			} else {
				// deltX is the distance past the last page boundary measured from maxX. With w =
				// 480 and maxX = 240, startX = 100 gives deltX = 140, which is under 240, so
				// startX rises to 170 toward page 0. startX = -100 gives deltX = 340, so startX
				// drops by 70 to -170 toward page 1.
				deltX = (maxX - startX) % w;
				if (deltX != 0) {
					if (deltX < w/2) {
						startX += deltX/2; 
					}else {
						startX -= (w-deltX)/2; 
					}
				}
			}
		}
		
		// Page i is centred at startX + w * i. The last page within a quarter screen of the centre
		// becomes index; if none is that close mid-drag, index keeps its previous value.
		for (int i = 0; i < helps.length; i++) {
			if (Math.abs(startX + w*i - screenW/2) < screenW/4) {
				index = i;
			}
		}
	}
	@Override
	public void tiShiOver(int tiShiType) {
	}
	@Override
	public void myOnTouch(View v, MyMotionEvent event) {
		if (event.getEvent().getAction() == MotionEvent.ACTION_UP) {
			isTouching = false;
		}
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
		isTouching = true;
		// distanceX is the finger's movement since the previous scroll event, so subtracting it
		// makes the strip follow the finger.
		startX = (int) (startX - distanceX);
	}

	@Override
	public void myOnLongPress(MyMotionEvent e) {
		
	}

	@Override
	public void init() {
		Loading.setProcess(1);
		backColor = Util.loadImage("/pic/backcolor.jpg");
		bound = Util.loadImage("/pic/bound.png");
		
		Loading.setProcess(50);
		return_b = new MyButton(this, screenW - 42, screenH - 28,
				Util.loadImage("/pic/button/return_u.png"),
				Util.loadImage("/pic/button/return_d.png"));
		button.addElement(return_b);
		
		Loading.setProcess(99);
		helps[0] = Util.loadImage("/pic/help/about.jpg");
		for (int i = 1; i < helps.length; i++) {
			helps[i] = Util.loadImage("/pic/help/"+i+".jpg");
		}
		// Each page is one screen wide. startX = maxX centres page 0, and startX = minX centres
		// page 10, the last page.
		w = screenW;
		maxX = screenW/2;
		minX = maxX - (helps.length-1) * w;
		startX = maxX;
	}

	@Override
	public void clear() {
		backColor = null;
		bound = null;
		for (int i = 0; i < helps.length; i++) {
			helps[i] = null;
		}
		helps = null;
	}

}
