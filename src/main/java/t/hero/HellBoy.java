/*
 * Hero that flies until it touches a living enemy, then freezes the game while its explosion plays
 * and afterwards damages every living enemy in range. hitEnemy switches action to HIT on the first
 * overlap. hit then runs each frame and keeps GameView.isPause set until the effect ends, when it
 * clears the flag and sets died.
 */
package t.hero;

import android.graphics.Bitmap;

import t.enemy.Enemy;
import t.hvsz.Animation;
import t.hvsz.Cartoon;
import t.hvsz.Control;
import t.hvsz.GameView;

//地狱男爵
public class HellBoy extends Heros{
	private int effectY = 0;//爆炸效果的y坐标
	
	public HellBoy(GameView gv,Animation ani,Animation eff_ani,Bitmap shadow){
		super(gv, shadow, Control.HELLBOY);
		view = gv;
		
		hero_c = new Cartoon(ani);
		hero_c.setAction(0);
		
		effect_c = new Cartoon(eff_ani);
		effect_c.setAction(0);
		
		hw = 72;
		hh = 81;
		
		w = 100;
		h = 100;
		
		damage = (int)(Control.herosDamage[1][Control.hellboyLevel]*(1+Control.fissionD[Control.fissionReactorLevel-1]));
	}

	@Override
	protected void hitEnemy() {//判定是否攻击到敌人
		for(Enemy e:view.enemy){
			if(!e.isDead&&e.y>0&&e.x+e.ew>x-(hw/3*2)&&e.x-e.ew<x+(hw/3*2)&&e.y+e.eh>y-(hh*2/3*2)&&e.y-e.eh<y){
				// The anchor is hh/3*2 = 54 pixels above y, and the damage band reaches h*2 = 200
				// pixels above it and 100 either side of x.
				effectY = (int) (y-(hh/3*2));
				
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
		GameView.isPause = true;//暂停屏幕画面
		
		effect_c.drawAction(view.canvas, view.mPaint,false,false);//画爆炸效果，不绘制暂停
		
		if(effect_c.isOver()){//爆炸完毕
			GameView.isPause = false;//继续屏幕画面
			
			for(int i=0;i<view.enemy.size();i++){//遍历敌人
				Enemy e = view.enemy.elementAt(i);
				//判定动画的范围
				if(!e.isDead&&e.y>0&&e.x+e.ew>x-w&&e.x-e.ew<x+w&&e.y+e.eh>effectY-(h*2)&&e.y-e.eh<effectY){//对敌人造成伤害
					e.beHit(damage);
				}
			}			
			//英雄从场上消失
			died = true;
		}
		
	}

}
