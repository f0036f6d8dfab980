/*
 * Hero that flies until it touches a living enemy, then plays an explosion and deals one round of
 * area damage. hitEnemy runs on each flight step of the base class and switches action to HIT.
 * After that, hit runs each frame: it draws the effect and, when the effect ends, damages the area
 * and sets died.
 */
package t.hero;

import android.graphics.Bitmap;

import t.enemy.Enemy;
import t.hvsz.Animation;
import t.hvsz.Cartoon;
import t.hvsz.Control;
import t.hvsz.GameView;

//蝙蝠侠
public class BatMan extends Heros{
	private int effectY = 0;//爆炸效果的y坐标
	
	public BatMan(GameView gv,Animation ani,Animation eff_ani,Bitmap shadow){
		super(gv, shadow, Control.BATMAN);
		view = gv;
		
		hero_c = new Cartoon(ani);
		hero_c.setAction(0);
		
		effect_c = new Cartoon(eff_ani);
		effect_c.setAction(0);

		hw = 72;//判定攻击范围的宽度
		hh = 81;//判定攻击范围的高度
		
		w = 100;//对敌人造成伤害的范围的宽度
		h = 100;//对敌人造成伤害的范围的高度
		
		// Base damage for this level, raised by the fission bonus; fissionReactorLevel must be at
		// least 1, or the fissionD index would be -1.
		damage = (int)(Control.herosDamage[5][Control.batmanLevel]*(1+Control.fissionD[Control.fissionReactorLevel-1]));
	}
	
	@Override
	protected void hitEnemy() {//判定是否攻击到敌人
		for(Enemy e:view.enemy){
			if(!e.isDead&&e.y>0&&e.x+e.ew>x-(hw/3*2)&&e.x-e.ew<x+(hw/3*2)&&e.y+e.eh>y-(hh*2/3*2)&&e.y-e.eh<y){
				// The explosion anchor sits a full hh (81 pixels) above y, so the damage band in
				// hit runs from there up to 200 pixels higher and 100 either side of x.
				effectY = (int) (y-hh);
				
				effect_c.setPostion((int)x,effectY);//爆炸效果的坐标
				action = HIT;
				
				if(isPlaySound){
					isPlaySound = false;
					Control.playShortSound(Control.HELLBOY_SOUND);//播放攻击音效
				}
				break;
			}
		}
	}

	@Override
	protected void hit() {
		effect_c.drawAction(view.canvas, view.mPaint,false,false);//画效果
		
		if(effect_c.isOver()){//爆炸结束，判定对敌人造成伤害
			for(int i=0;i<view.enemy.size();i++){
				Enemy e = view.enemy.elementAt(i);
				if(!e.isDead&&e.y>0&&e.x+e.ew>x-w&&e.x-e.ew<x+w&&e.y+e.eh>effectY-(h*2)&&e.y-e.eh<effectY){
					e.beHit(damage);
				}
			}
			
			died = true;
		}
		
	}

}
