/*
 * Pepper prop: it loads its icon and animation and takes its stats and stock from slot 1 of
 * Control's tables. When dropped, it plays its sound and animation and deals damage once to each
 * living enemy overlapping the area under the drop point.
 */
package t.prop;

import java.util.Vector;

import t.enemy.Enemy;
import t.hvsz.Animation;
import t.hvsz.Cartoon;
import t.hvsz.Control;
import t.hvsz.GameView;
import t.hvsz.Util;

public class Pepper extends Props{
	public static Pepper me;
	public Pepper(GameView view,Animation anim) {
		super(view);
		me = this;
		prop = Util.loadImage("/pic/prop/1.png");
		pw = prop.getWidth()/2;
		ph = prop.getHeight()/2;
		
		cartoon = new Cartoon(anim);
		cartoon.setAction(0);
		
		damage = Control.propDamage[1];
		lastTime = Control.propLastTime[1];
		coolTime = Control.propCooltime[1];
		
		if(Control.curCheckpoint != 99)
			number = Control.propNum[1];
		else
			number = 99;
		
		type = Control.PEPPER;
	}	
	/* ==== 效果======= */
	protected void effect(Vector<Enemy> enemy) {

		if(isPlaySound){
			isPlaySound = false;
			Control.playShortSound(Control.PEPPER_SOUND);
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
		// The prop goes back to NORMAL when the animation ends, ready for its next use once the
		// cooldown ends.
		if(cartoon.isOver()){
			action = NORMAL;
			cnt = 0;
		}
	}
	/**
	 * Writes the stock back to slot 1, never storing a negative value.
	 */
	protected void setNumber(){
		if(number < 0)
			Control.propNum[1]=0;
		else
			Control.propNum[1]=number;
	}
}
