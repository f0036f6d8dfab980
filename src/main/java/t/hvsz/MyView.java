/*
 * Abstract SurfaceView base for game screens. Subclasses draw into an off-screen RGB_565 bitmap
 * sized to a logical width of 480, and drawFullGameScreenG_Plus scales that bitmap by bili onto
 * the surface, with optional jitter (ZhenPing) or dimming (chongPing). Touch and gesture events
 * are divided by bili into MyMotionEvent and passed to the buttons and to the abstract my* hooks.
 * The expected frame order is thicInTo, then onDraw and onDrawButton into canvas, then
 * drawFullGameScreenG_Plus, because presenting resets the paint alpha to 255 after each frame.
 */
package t.hvsz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.Vector;

public abstract class MyView extends SurfaceView implements
		SurfaceHolder.Callback, View.OnTouchListener,
		GestureDetector.OnGestureListener {
	
	/**
	 * Frames of jitter left. Each present decrements it, and jitter ends once it drops below 0, so
	 * a value of n shakes n+1 frames.
	 */
	int zhenPingCiShu;
	
	/**
	 * Set while the surface is destroyed or hidden, and cleared when it changes size or is shown
	 * again.
	 */
	public boolean isZD = false;
	public int screenW = 0;
	public int screenH = 0;
	public int lcdW = -1;
	public int lcdH = -1;
	
	
    public Bitmap bufferImage;
    public Canvas canvas;
    public static Matrix matrix = new Matrix();
    public static Matrix matrix0 = new Matrix();
   
    
    /**
     * Ratio of device width to the logical width of 480. It is static, so every view shares the
     * value from the most recent getScreen call.
     */
    static float bili=1f;
	public Canvas MainG;
	Matrix matrixG_Plus =new Matrix();
	Matrix matrixZhenPing =new Matrix();
	public Paint mPaint;
	Paint mPaintG;
	/**
	 * Fade-in alpha for mPaintG. It starts at 0 on construction and thicInTo raises it.
	 */
	private int alpha=255;
	private boolean isInToView=false;
	public Context context;
	public Control control;	
	public byte curState = 0;
	public byte oldState = 0;
	
	public byte viewType	=-1;
	boolean isZhenPing	= false;
	/**
	 * Alpha subtracted from 255 while chongPing is active. For example, 100 presents the buffer at
	 * alpha 155.
	 */
	int chongPingDu=0;
	boolean isChongPing = false;
	/**
	 * Frames of dimming left. A value of -1 means dimming never counts down and lasts until
	 * stopChongPing.
	 */
	int chongPingCiShu = 0;
	
	public Vector<MyButton> button;
	protected boolean isCanUseButton = true;
	
	SurfaceHolder mHolder;
	public MyView(Context context,Control control,byte viewType) {
		super(context);
		this.control=control;
		this.context=context;
		this.viewType=viewType;
		System.out.println("创建时的类型"+viewType);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaintG = new Paint();
		mPaintG.setAntiAlias(true);
		getScreen();
		// Logical size is the device size divided by bili. For a 720x1280 display, bili is 1.5,
		// which gives a 480x853 buffer.
		screenW=(int)(lcdW/bili);
		screenH=(int)(lcdH/bili);
		button = new Vector<MyButton>();
		setFocusable(true);
		// 得到SurfaceHolder对象
		mHolder = this.getHolder();
		mHolder.addCallback(this);
		setFocusableInTouchMode(true);
		setOnTouchListener(this);
		gd = new GestureDetector(this);
		gd.setIsLongpressEnabled(true);
		bufferImage = Bitmap.createBitmap(screenW, screenH,
				Bitmap.Config.RGB_565); 
		canvas = new Canvas(bufferImage);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		
		// Starts the fade-in from alpha 0 and marks the control as loading, which blocks myOnTouch
		// until the flag is cleared.
		isInToView=true;
		alpha=0;
		Loading.setProcess(0);
		control.bLoading=true;
	}
	
	public void getScreen(){
		Display display = GameApp.app.getWindowManager().getDefaultDisplay();
		lcdW=display.getWidth();
		lcdH=display.getHeight();
		bili=lcdW/480f;
		// matrixG_Plus is only post-multiplied and never reset, so a second getScreen call would
		// scale it twice.
		matrixG_Plus.postScale(bili, bili);
		matrixG_Plus.postTranslate(0f, 0f);
		matrixZhenPing.postScale(bili, bili);
	}
	
	
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// 当SurfaceView的格式（如果有）和大小的变化时调用
		isZD = false;

	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		isZD = true;
	}

	public void showNotify() {
		isZD = false;
		myShowNotify();
	}

	public void myShowNotify() {
	}

	public void hideNotify() {
		isZD = true;
		myHideNotify();
	}

	public void myHideNotify() {
	}

	/**
	 * Call once per frame before presenting. Alpha goes 60, 120, 180, 240, then clamps to 255 on
	 * the fifth call, and the fade ends.
	 */
	public void thicInTo(){
		if(isInToView){
			alpha+=60;
			if(alpha>=255){
				alpha=255;
				isInToView=false;
			}
			mPaintG.setAlpha(alpha);
		}
	}
	public void drawFullGameScreenG_Plus() {
		MainG = mHolder.lockCanvas();
		// lockCanvas can return null, for example while the surface is not ready. The frame is
		// then skipped without unlocking.
		if (MainG == null || mHolder==null) // 判读Canvas是否为null，系统有时拿不到Canvas
		{
			return;
		}
		if (bufferImage != null) {
			if(isChongPing){
				// With a count of 2, three frames are dimmed: the count goes 1, 0, then -1, which
				// is clamped to 0 and ends dimming. The current frame is still dimmed.
				if(chongPingCiShu!=-1){
					chongPingCiShu--;
					if(chongPingCiShu<0){
						chongPingCiShu=0;
						isChongPing=false;
					}
				}
				if(mPaintG.getAlpha()!=255-chongPingDu)mPaintG.setAlpha(255-chongPingDu);
			}
			if(isZhenPing){
					matrixZhenPing.reset();
					matrixZhenPing.postScale(bili, bili);
					// Each axis is shifted independently by -4 or +4 device pixels after scaling.
					matrixZhenPing.postTranslate(
							(Math.random( )<0.5? -1 : 1)*4f,
							(Math.random( ) < 0.5 ? -1:1)*4f);
				MainG.drawBitmap(bufferImage, matrixZhenPing, mPaintG); // Canvas,用函数drawBitmap()，画bufferImage
				zhenPingCiShu--;
				if(zhenPingCiShu<0)isZhenPing = false;
			}
			else MainG.drawBitmap(bufferImage, matrixG_Plus, mPaintG); // Canvas,用函数drawBitmap()，画bufferImage
			// Restores full opacity so that any dimming or fade alpha applies to this present
			// only.
			if(mPaintG.getAlpha()!=255)mPaintG.setAlpha(255);
		}
		mHolder.unlockCanvasAndPost(MainG); // 结束锁定视图，并显示在界面上
	}
	public void ZhenPing(int zhenPingCiShu){
		this.zhenPingCiShu=zhenPingCiShu;
		isZhenPing=true;
	}
	public void chongPing(int chongPingCiShu,int chongPingDu){
		// An indefinite dim (-1) cannot be replaced until stopChongPing. A finite request shorter
		// than the frames still remaining is ignored, while -1 always takes over.
		if(this.chongPingCiShu==-1)return;
		if(chongPingCiShu!=-1&&chongPingCiShu<this.chongPingCiShu)return;
		isChongPing=true;
		this.chongPingCiShu=chongPingCiShu;
		this.chongPingDu=chongPingDu;
	}
	public void stopChongPing(){
		isChongPing=false;
		chongPingCiShu = 0;
		chongPingDu = 255;
	}
	public boolean isChongPing(){
		return isChongPing;
	}

	public abstract void tick();
	public abstract void init();
	public abstract void onDraw(Canvas c);
	public void onDraw(){
		onDraw(canvas);
	}
	public void onDrawButton(){
		// Buttons draw onto the off-screen canvas, so call this after onDraw(canvas) and before
		// presenting.
		if(!isCanUseButton)return;
		if(button.size()>0){
			for(short i=0;i<button.size();i++){
				button.elementAt(i).onDraw(canvas, mPaint);
			}
		}
	}
	public abstract void tiShiOver(int tiShiType);

	public void setState(byte stat) {
		oldState = curState;
		curState = stat;
	}

	public byte getState() {
		return curState;
	}

	public abstract void clear();

	public void setColor(int rgb){
		// ORs in 0xff000000 so the colour is always opaque, whatever alpha byte the caller passes.
		if(mPaint!=null)mPaint.setColor(0xff000000|rgb);
	}

	public boolean onTouch(View v, MotionEvent event) {
		 // Each button gets its own scaled event copy. The subclass hook runs only when loading is
		 // finished, but the gesture detector always receives the raw event.
		 if (isCanUseButton&&button.size()>0) {
				for (short i = 0; i < button.size(); i++) {
					button.elementAt(i).upDate(new MyMotionEvent(event,bili));
				}
	         
	        }
	        	if(!control.bLoading)myOnTouch(v, new MyMotionEvent(event,bili));
		
		return gd.onTouchEvent(event);
	}

	public abstract void myOnTouch (View v,  MyMotionEvent event) ;


	public GestureDetector gd;
	public boolean onDown(MotionEvent e) {
		myOnDown(new MyMotionEvent(e,bili));
		return true;
	}
public abstract void myOnDown(MyMotionEvent e);
	public void onShowPress(MotionEvent e) {
		myOnShowPress(new MyMotionEvent(e,bili));
	}
public abstract void myOnShowPress(MyMotionEvent e);

	public boolean onSingleTapUp(MotionEvent e) {
		myOnSingleTapUp(new MyMotionEvent(e,bili));
		return true;
	}
	public abstract void myOnSingleTapUp(MyMotionEvent e);
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Velocities and distances are divided by bili as well, so subclasses work entirely in
		// logical units.
		myOnFling(new MyMotionEvent(e1,bili), new MyMotionEvent(e2,bili), velocityX/bili, velocityY/bili);
		
		return true;
	}
	public abstract  void myOnFling(MyMotionEvent e1, MyMotionEvent e2, float velocityX, float velocityY) ;
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		myOnScroll(new MyMotionEvent(e1,bili), new MyMotionEvent(e2,bili), distanceX/bili, distanceY/bili);
		
		return true;
	}
	
	public abstract  void myOnScroll(MyMotionEvent e1, MyMotionEvent e2, float distanceX, float distanceY) ;
	/**长按调用的方法*/
	public void onLongPress(MotionEvent e) {
		myOnLongPress(new MyMotionEvent(e,bili));
	}
	public abstract  void  myOnLongPress(MyMotionEvent e);
	
	public void changView(int masgWhat){
		if(control!=null){
			isInToView=false;
			control.myHandler.sendEmptyMessage(masgWhat);
		}
	}
	/**
	 * Last message sent by the two-argument changView. It starts at -100 so that the first request
	 * always goes through.
	 */
	int msg=-100;
	boolean isClear=false;
	public void changView(int masgWhat,boolean clear){
		if(control!=null){
			// Repeated requests for the same message are dropped, so each target is sent at most
			// once in a row from this view.
			if(masgWhat!=msg){
				msg=masgWhat;
				isClear=clear;
			isInToView=false;
			control.myHandler.sendEmptyMessage(masgWhat);
			}
		}
	}
}
