/*
 * Hero that hurts by contact and keeps flying: on each flight step hitEnemy damages every living
 * enemy in a box 32 pixels either side of x and 66 above y, so an enemy still overlapping on the
 * next step is hit again. It never switches to HIT.
 */
package t.hero;

import android.graphics.Bitmap;

import t.enemy.Enemy;
import t.hvsz.Animation;
import t.hvsz.Cartoon;
import t.hvsz.Control;
import t.hvsz.GameView;

//李小龙
public class Lixiaolong extends Heros{
	
	public Lixiaolong(GameView gv,Animation ani,Bitmap shadow){
		super(gv, shadow, Control.LIXIAOLONG);
		view = gv;
		
		hero_c = new Cartoon(ani);
		hero_c.setAction(0);
		
		hw = 50;
		hh = 50;
		
		w = 50;//只对撞击到的敌人造成伤害
		h = 50;
		
		damage = (int)(Control.herosDamage[4][Control.lixiaolongLevel]*(1+Control.fissionD[Control.fissionReactorLevel-1]));
	}

	@Override
	protected void hitEnemy() {//判定是否攻击到敌人
		for(Enemy e:view.enemy){
			if(!e.isDead&&e.y>0&&e.x+e.ew>x-(hw/3*2)&&e.x-e.ew<x+(hw/3*2)&&e.y+e.eh>y-(hh*2/3*2)&&e.y-e.eh<y){				
				if(isPlaySound){
					isPlaySound = false;
					Control.playShortSound(Control.LIXIAOLONG_SOUND);//播放攻击音效
				}
				e.beHit(damage);
				hit();
			}
		}
	}
	
	@Override
	protected void hit() {
	}

}
