/*
 * Viscose prop: it uses slot 4 of Control's tables. When dropped, it plays its drop animation and
 * then hands the drawing over to view.setViscose. For lastTime effect calls it slows each living
 * enemy in range, and at the end it asks the view to remove the viscose.
 */
package t.prop;

import java.util.Vector;

import t.enemy.Enemy;
import t.hvsz.Animation;
import t.hvsz.Cartoon;
import t.hvsz.Control;
import t.hvsz.GameView;
import t.hvsz.Util;

public class Viscose extends Props{
	public static Viscose me;
	public Viscose(GameView view,Animation anim) {
		super(view);
		me = this;
		prop = Util.loadImage("/pic/prop/4.png");
		pw = prop.getWidth()/2;
		ph = prop.getHeight()/2;
		
		cartoon = new Cartoon(anim);
		cartoon.setAction(0);
		
		damage = Control.propDamage[4];
		lastTime = Control.propLastTime[4];
		coolTime = Control.propCooltime[4];
		
		if(Control.curCheckpoint != 99)
			number = Control.propNum[4];
		else
			number = 99;
		
		type = Control.VISCOSE;
	}	
	/* ==== 效果======= */
	protected void effect(Vector<Enemy> enemy) {
		if(isPlaySound){
			isPlaySound = false;
			Control.playShortSound(Control.VISCOSE_SOUND);
		}
		// After the animation finishes, the view is told the position on every call instead of the
		// animation being drawn.
		if(cartoon.isOver()){
			view.setViscose(x, y);
		}else{
			cartoon.setPostion((int)x,(int)y);
			cartoon.drawAction(view.canvas,view.mPaint,false,false);
		}
		/* 减速敌人 */
		cnt++;
		// Slowing is applied on every call, not once, so enemies entering later are also slowed,
		// each time for lastTime.
		for (Enemy e : enemy){
			if(!e.isDead){
				if(e.x - e.ew < x + w && e.x + e.ew > x - w && e.y - e.eh < y + h*2 && e.y + e.eh > y)
					e.beSlowedDown(lastTime);
			}                     
		}
		
		// This call ends the view's viscose display together with the effect.
		if(cnt >= lastTime){
			action = NORMAL;
			view.setViscoseDisappear();
			cnt = 0;
		}
	}
	/**
	 * Copies the stock into slot 4, never storing a negative value.
	 */
	protected void setNumber(){
		if(number < 0)
			Control.propNum[4]=0;
		else
			Control.propNum[4]=number;
	}
}
