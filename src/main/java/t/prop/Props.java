/*
 * Base class for draggable props. draw() is called each frame and shows the icon, the stock and
 * the cooldown countdown, and it drives the state machine NORMAL, DRAG, EFFECT. drag() turns touch
 * events into those states. Subclasses supply the icon, the animation, the stats, effect() and
 * setNumber(), which copies the stock into Control. When a prop has no stock left and is not
 * cooling, tapping it pauses the game and posts handler message 60.
 */
package t.prop;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import java.util.Vector;

import t.enemy.Enemy;
import t.hvsz.Cartoon;
import t.hvsz.Control;
import t.hvsz.GameView;
import t.hvsz.MyMotionEvent;
import t.hvsz.Util;

/*========道具处理类========*/
public abstract class Props {
	public static Props me;				//对象
	public int number = 100;                //数量
	private int coolTimeCnt = 0;		//冷却计数
	protected int lastTime = 60;		    //持续时间
	protected int coolTime = 60;			//冷却时间
	protected float initX,initY;
	protected float x,y;				//真实位置
	protected int pw,ph;				//宽高
	protected int w,h;          		//宽高
	protected int damage;
	private boolean cooling = false;	//是否在冷却状态
	protected byte action = -1;            //状态
	protected final byte NORMAL = -1 , DRAG = 0 , EFFECT = 1; 		
	/**
	 * This flag is static, so it is shared by every prop. While one prop is held, presses on the
	 * others are ignored until ACTION_UP clears the flag.
	 */
	private static boolean isHvOne = false;				//是否按下过
	
	protected Bitmap prop;
	protected Cartoon cartoon;
	protected boolean isPlaySound = true;				//播放音效
	protected int cnt = 0;
	protected byte type = 0;
	protected Bitmap propeffectrange;
	GameView view;
	protected Props(GameView view) {
		me = this;
		this.view = view;
		propeffectrange = Util.loadImage("/pic/prop/propeffect.png");
		// These are half-sizes of the range image. Subclasses hit enemies inside x±w and from y
		// down to y+2h. For example, a 100x60 image dropped at (200,300) covers x 150–250 and y
		// 300–360.
		w = propeffectrange.getWidth()/2;
		h = propeffectrange.getHeight()/2;
	}
	
	
	protected abstract void effect(Vector<Enemy> enemy);
	public void draw() {
		setNumber();
		if(number >= 0 ){
			Util.drawImage(view, prop, initX, initY, 3);
			view.setColor(0xffffff);
			Util.drawString(view, number + "", initX -5,initY , 10, 20);
		}
		//处理冷却
		if(cooling){
			// The cooldown is counted in draw() calls. With coolTime 60, the shown number runs
			// from 59 down to 0, and then cooling clears.
			coolTimeCnt++;
			view.setColor(0xffffff);
			Util.drawString(view, (coolTime - coolTimeCnt)+"", initX + 5,initY , 6, 20);
			if(coolTimeCnt >= coolTime){
				cooling = false;
				coolTimeCnt = 0; 
			}
		}
		switch (action) {
		case NORMAL:
			// This re-arms the sound so that the next use plays it again.
			isPlaySound = true;
			break;
		case DRAG:
			// Keeping cnt at 0 while dragging makes each effect start from its first frame.
			cnt = 0;
			Util.drawImage(view, propeffectrange, x, y, 3);
			Util.drawImage(view, prop, x, y, 3);
			break;
		case EFFECT:
			effect(view.enemy);
			break;
		default:
			break;
		}
		
	}
	/* 道具拖动 */
	public void drag(MyMotionEvent e){
		if (number > 0 && !cooling) {
			switch (e.getEvent().getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The prop is picked up only when the press lands in the icon's half-size box
					// around initX and initY, and the held copy starts at the icon.
					if(e.getX() < initX + pw && e.getX() > initX - pw && e.getY() < initY + ph && e.getY() > initY - ph)
					if (!isHvOne ) {
						isHvOne = true;
						x = initX;
						y = initY;
						action = DRAG;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (action == DRAG) {
						x = e.getX();
						y = e.getY();
					}
					break;
				case MotionEvent.ACTION_UP:
					isHvOne = false;
					if (action == DRAG) {
						// The animation is reset to action 0 because Trash switches it to action 1
						// during its effect.
						if (cartoon.getCurActionID() != 0) {
							cartoon.setAction(0);
						}
						isPlaySound = true;
						action = EFFECT;
						// Release spends one item and starts the cooldown, and the effect runs at
						// the last drag position.
						number--;
						cooling = true;
						if(GameView.step == 1){
							GameView.step = -1;
							Control.clearTiShi();
						}
					}
					break;	
			}
		}
		/*　道具用完了 弹框*/
		if(number == 0 && !cooling){
			switch (e.getEvent().getAction()) {
				case MotionEvent.ACTION_DOWN:
					if(e.getX() < initX + pw && e.getX() > initX - pw && e.getY() < initY + ph && e.getY() > initY - ph)
					if (!isHvOne ) {
						// The fifth of the screen width under the touch picks daojuType 0–4. For
						// example, with screenW 800 a touch at x=250 fails the test <160 but
						// passes <320, which gives 1.
						if(e.getX() <  view.screenW/5)
							Control.daojuType = 0;
						else if (e.getX() <  view.screenW*2/5)
							Control.daojuType = 1;
						else if (e.getX() <  view.screenW*3/5)
							Control.daojuType = 2;
						else if (e.getX() <  view.screenW*4/5)
							Control.daojuType = 3;
						else Control.daojuType = 4;
						
						GameView.isPause = true;
						Control.me.myHandler.sendEmptyMessage(60);
					}
					break;
			}
		}
	}
	protected void setDefaultPosition(){
		x = initX;
		y = initY;
	}
	public void setPosition(int xx,int yy){
		x = xx; y = yy;
		initX = xx; initY = yy;
	}
	public byte getType() {
		return type;
	}
	public float getInitX(){
		return initX;
	}
	/**
	 * Drops the references to the bitmaps and the animation.
	 */
	public void clear(){
		if(cartoon != null) cartoon = null;
		if(prop != null) prop = null;
		if(propeffectrange != null) propeffectrange = null;
	}
	protected abstract void setNumber();
}
