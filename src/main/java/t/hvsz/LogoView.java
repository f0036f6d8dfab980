/*
 * Splash screen that fades in two logo images one after the other and then changes to the main
 * menu. setState loads the image for a state and resets the fade alpha and the start time. onDraw,
 * run each frame, drives the states: state 0 shows the first logo for up to 3 s, state 1 only
 * passes into state 2, and state 2 shows the second logo for 2 s before changing view. The touch
 * handlers and tick are empty, so the timing lives entirely in onDraw.
 */
package t.hvsz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class LogoView extends MyView {
	public static LogoView logoview = null;
	Cartoon logo;
	Bitmap logoBit;
	public final byte STATE_0 = 0;
	public final byte STATE_1 = 1;
	public final byte STATE_2 = 2;
	int alpha=0;
	long time;
	public LogoView(Context context, Control control) {
		super(context, control, Control.TYPE_LOGO);
		// Sets shared Control values and posts a message to the control handler as soon as the
		// view is built.
		Control.adPosition=0;
	  	Control.guangGaoTime=1000;
	  	control.myHandler.sendEmptyMessage(Control.MSG_GUANGGAO);
		logoview = this;
	}

	@Override
	public void init() {
		setState(STATE_0);

	}
	@Override
	 public void setState(byte state) {
			oldState = curState;
			curState = state;
			switch(curState){
			case STATE_0:
				alpha=0;
				// Start time for the 3-second limit that onDraw checks in state 0.
				time=System.currentTimeMillis();
				logoBit=Util.loadImage("/pic/logo0.png");
				break;				
			case STATE_2:
				alpha=0;
				time=System.currentTimeMillis();
				logoBit=Util.loadImage("/pic/logo2.png");
				break;
			}
	 
	}
	@Override
	public void clear() {
		

	}

	@Override
	public void onDraw(Canvas g) {
		switch(getState()){
		case STATE_0:
			setColor(0xffffff);
			Util.fillRect(this, 0, 0, screenW, screenH);
			mPaint.setAlpha(alpha);
			// The paint alpha used per frame goes 0, 60, 120, 180, 240 and then stays clamped at
			// 255.
			alpha+=60;
			if(alpha>255){
				alpha=255;
			}
			// A logo that failed to load skips the wait and moves on to the second logo at once.
			if(logoBit==null){
				setState(STATE_1);
			}else{
				Util.drawImage(this, logoBit, screenW/2, screenH/2,3);
			}
			if(System.currentTimeMillis()-time>3000){
				setState(STATE_1);
			}
			break;
		case STATE_1:
			// Going through setState here makes state 2 load its image and reset alpha and the
			// timer before it is drawn.
			setState(STATE_2);
			break;
		case STATE_2:
			setColor(0xffffff);
			Util.fillRect(this, 0, 0, screenW, screenH);
			mPaint.setAlpha(alpha);
			alpha+=60;
			if(alpha>255){
				alpha=255;
			}
			if(logoBit==null){
				// A missing second logo changes to a different view than the normal 2-second
				// timeout does.
				changView(Control.MSG_GUOCHANG);
			}else{
				Util.drawImage(this, logoBit, screenW/2, screenH/2,3);
			}
			if(System.currentTimeMillis()-time>2000){
				changView(Control.MSG_MAINMENU);
			}
			break;
		}
	}

	@Override
	public void myOnDown(MyMotionEvent e) {
		
	}

	@Override
	public void myOnFling(MyMotionEvent e1, MyMotionEvent e2, float velocityX,
			float velocityY) {
		
	}

	@Override
	public void myOnLongPress(MyMotionEvent e) {
		
	}

	@Override
	public void myOnScroll(MyMotionEvent e1, MyMotionEvent e2, float distanceX,
			float distanceY) {
		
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
	public void tick(){
		
	}

	@Override
	public void tiShiOver(int tiShiType) {
		
	}
}
