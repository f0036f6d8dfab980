/*
 * Cannon that shoots on a timer: logic counts calls and fires after more than 50. draw adds a
 * damage-3 bullet at the cannon while the firing animation shows page 1, then returns to idle.
 */
package t.hero;

import android.graphics.Canvas;
import android.graphics.Paint;

import t.enemy.Bullet;
import t.hvsz.Animation;
import t.hvsz.Cartoon;
import t.hvsz.GameView;

public class Huopao {

	private Cartoon car;
	GameView view;
	int x;
	int y;
	private boolean isFire;
	int damage = 3;
	int fireTime;
	
	public Huopao(GameView gv,int x,int y,Animation ani){
		view = gv;
		this.x = x;
		this.y = y;
		car = new Cartoon(ani);
		car.setPostion(x, y);
		car.setAction(0);
	}
	
	public void logic(){
		fireTime++;
		if(fireTime>50){//计时超过50后开火
			fire();
		}
	}
	
	private void fire(){
		// During a shot fireTime keeps counting but fire does nothing, so the next shot waits for
		// both the count and the end of the current shot.
		if(!isFire){
			fireTime=0;
			isFire = true;
			car.setAction(1);
		}
	}
	
	public void draw(Canvas canvas, Paint mPaint, boolean isPause){
		car.drawAction(canvas, mPaint, isPause,false);
		if(isFire){
			if(car.getCurPageID()==1){//出现子弹
				view.bullet.addElement(new Bullet(view,view.zidan_anim,x, y, damage,2));
			}
			if(car.isOver()){
				car.setAction(0);
				isFire = false;
			}
		}
	}
}
