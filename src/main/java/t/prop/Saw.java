/*
 * Saw prop: it loads its icon and animation and takes its stats and stock from slot 2 of Control's
 * tables. When dropped, it plays its sound and animation and hits each living enemy overlapping
 * the drop area once with its damage.
 */
package t.prop;

import java.util.Vector;

import t.enemy.Enemy;
import t.hvsz.Animation;
import t.hvsz.Cartoon;
import t.hvsz.Control;
import t.hvsz.GameView;
import t.hvsz.Util;

public class Saw extends Props{
	public static Saw me;
	public Saw(GameView view,Animation anim) {
		super(view);
		me = this;
		prop = Util.loadImage("/pic/prop/2.png");
		pw = prop.getWidth()/2;
		ph = prop.getHeight()/2;
		
		cartoon = new Cartoon(anim);
		cartoon.setAction(0);
		
		damage = Control.propDamage[2];
		lastTime = Control.propLastTime[2];
		coolTime = Control.propCooltime[2];
		
		if(Control.curCheckpoint != 99)
			number = Control.propNum[2];
		else
			number = 99;
		
		type = Control.SAW;
	}	
	/* ==== 召唤锯子======= */
	protected void effect(Vector<Enemy> enemy) {
		if(isPlaySound){
			isPlaySound = false;
			Control.playShortSound(Control.SAW_SOUND);
		}
		cartoon.setPostion((int)x,(int)y);
		cartoon.drawAction(view.canvas,view.mPaint,false,false);
		
		/* 给敌人伤害 */
		if(cnt == 0){
			for (Enemy e : enemy){
				if(!e.isDead){
					if(e.x - e.ew < x + w && e.x + e.ew > x - w && e.y - e.eh < y + h*2 && e.y + e.eh > y)
						e.beHit(damage);
				}                     
			}
		}
		
		cnt++;
		// Finishing the animation returns the prop to NORMAL and rearms cnt.
		if(cartoon.isOver()){
			action = NORMAL;
			cnt = 0;
		}
	}
	/**
	 * Copies the stock into slot 2, with a negative count stored as 0.
	 */
	protected void setNumber(){
		if(number < 0)
			Control.propNum[2]=0;
		else
			Control.propNum[2]=number;
	}
}
