/*
 * Trash prop: it loads its stats and stock from slot 3 of Control's tables. When dropped, it stays
 * for lastTime effect calls and damages enemies in range every 20th call. Its animation moves from
 * action 0 to action 1 once the first action finishes, and drag() resets it to 0 on the next drop.
 */
package t.prop;

import java.util.Vector;

import t.enemy.Enemy;
import t.hvsz.Animation;
import t.hvsz.Cartoon;
import t.hvsz.Control;
import t.hvsz.GameView;
import t.hvsz.Util;

public class Trash extends Props{
	public static Trash me;
	public Trash(GameView view,Animation anim) {
		super(view);
		me = this;
		prop = Util.loadImage("/pic/prop/3.png");
		pw = prop.getWidth()/2;
		ph = prop.getHeight()/2;
		
		cartoon = new Cartoon(anim);
		cartoon.setAction(0);
		
		damage = Control.propDamage[3];
		lastTime = Control.propLastTime[3];
		coolTime = Control.propCooltime[3];
		
		if(Control.curCheckpoint != 99)
			number = Control.propNum[3];
		else
			number = 99;
		
		type = Control.TRASH;
	}	
	/* ==== 垃圾桶效果======= */
	protected void effect(Vector<Enemy> enemy) {
		if(isPlaySound){
			isPlaySound = false;
			Control.playShortSound(Control.TRASH_SOUND);
		}
		cartoon.setPostion((int)x,(int)y);
		cartoon.drawAction(view.canvas,view.mPaint,false,false);
		
		/* 播放动画 */
		if(cartoon.isOver() && cartoon.getCurActionID() != 1)
			cartoon.setAction(1);
		
		/* 给敌人伤害 */
		cnt++;
		// cnt is incremented before this test, so hits land at calls 20, 40 and so on. With
		// lastTime 100, the enemies in range are hit 5 times, the last at call 100.
		if(cnt%20 == 0){
			for (Enemy e : enemy){
				if(!e.isDead){
					if(e.x - e.ew < x + w && e.x + e.ew > x - w && e.y - e.eh < y + h*2 && e.y + e.eh > y)
						e.beHit(damage);
				}                     
			}
		}
		
		// Unlike the one-shot props, the duration here comes from lastTime rather than from the
		// animation ending.
		if(cnt >= lastTime){
			action = NORMAL;
			cnt = 0;
		}
	}
	/**
	 * Copies the stock into slot 3, clamped at 0.
	 */
	protected void setNumber(){
		if(number < 0)
			Control.propNum[3]=0;
		else
			Control.propNum[3]=number;
	}
}
