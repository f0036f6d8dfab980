/*
 * Ice cream prop: it loads its icon and animation and takes its damage, duration, cooldown and
 * stock from slot 0 of Control's tables. When dropped, it plays its sound and animation at the
 * drop point and freezes each living enemy in range for lastTime.
 */
package t.prop;

import java.util.Vector;

import t.enemy.Enemy;
import t.hvsz.Animation;
import t.hvsz.Cartoon;
import t.hvsz.Control;
import t.hvsz.GameView;
import t.hvsz.Util;

public class IceCream extends Props{
	public static IceCream me;
	public IceCream(GameView view,Animation anim) {
		super(view);
		me = this;
		prop = Util.loadImage("/pic/prop/0.png");
		pw = prop.getWidth()/2;
		ph = prop.getHeight()/2;
		
		cartoon = new Cartoon(anim);
		cartoon.setAction(0);
		
		damage = Control.propDamage[0];
		lastTime = Control.propLastTime[0];
		coolTime = Control.propCooltime[0];
		
		// Checkpoint 99 ignores the stored stock and starts with 99 items.
		if(Control.curCheckpoint != 99)
			number = Control.propNum[0];
		else
			number = 99;
		
		type = Control.ICE;
	}	
	/* ==== 冰淇淋效果======= */
	protected void effect(Vector<Enemy> enemy) {
		if(isPlaySound){
			isPlaySound = false;
			Control.playShortSound(Control.ICE_SOUND);
		}
		cartoon.setPostion((int)x,(int)y);
		cartoon.drawAction(view.canvas,view.mPaint,false,false);
		
		/* 冻结敌人 */
		if(cnt == 0){
			for (Enemy e : enemy){
				if(!e.isDead){
					if(e.x - e.ew < x + w && e.x + e.ew > x - w && e.y - e.eh < y + h*2 && e.y + e.eh > y)
						e.beFrozen(lastTime);
				}                     
			}
		}
		
		cnt++;
		// The effect ends when the animation finishes, not after lastTime; lastTime only sets how
		// long the freeze lasts.
		if(cartoon.isOver()){
			action = NORMAL;
			cnt = 0;
		}
	}
	/**
	 * Mirrors the stock into slot 0, clamping a negative count to 0.
	 */
	protected void setNumber(){
		if(number < 0)
			Control.propNum[0]=0;
		else
			Control.propNum[0]=number;
	}
}
