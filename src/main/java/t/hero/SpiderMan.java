/*
 * Hero that strikes the first living enemy it touches in flight, then casts a web. hit draws the
 * effect at the hero's position and, once the effect ends, calls betied(100) on each living enemy
 * near the hero before setting died.
 */
package t.hero;

import android.graphics.Bitmap;

import t.enemy.Enemy;
import t.hvsz.Animation;
import t.hvsz.Cartoon;
import t.hvsz.Control;
import t.hvsz.GameView;

//蜘蛛侠
public class SpiderMan extends Heros{
	private int lastTime = 0;
	
	public SpiderMan(GameView gv,Animation ani,Animation eff_ani,Bitmap shadow){
		super(gv, shadow, Control.SPIDERMAN);
		view = gv;
		
		hero_c = new Cartoon(ani);
		hero_c.setAction(0);
		
		effect_c = new Cartoon(eff_ani);
		effect_c.setAction(0);
		
		hw = 34;
		hh = 50;
		
		w = 130;
		h = 90;
		
		damage = (int)(Control.herosDamage[2][Control.spidermanLevel]*(1+Control.fissionD[Control.fissionReactorLevel-1]));
		lastTime = 100;
	}

	@Override
	protected void hitEnemy() {//判定是否攻击到敌人
		for(Enemy e:view.enemy){
			if(!e.isDead&&e.y>0&&e.x+e.ew>x-(hw/3*2)&&e.x-e.ew<x+(hw/3*2)&&e.y+e.eh>y-(hh*2/3*2)&&e.y-e.eh<y){
				// Damage is dealt at contact, before the web animation starts.
				e.beHit(damage);
				action = HIT;
				break;
			}
		}
	}
	
	@Override
	protected void hit() {//捆绑范围内的敌人
		effect_c.setPostion((int)x,(int)y);
		effect_c.drawAction(view.canvas, view.mPaint,false,false);//画效果，不绘制暂停
		if(effect_c.isOver()){//效果动画播放完后，捆绑范围内的敌人
			for(int i=0;i<view.enemy.size();i++){
				if(!view.enemy.elementAt(i).isDead){
					// The range uses two thirds of the enemy's size (integer division): x±ew/3*2
					// must overlap x±130, and y+eh/3*2 must lie strictly between y-90 and y+90.
					if(view.enemy.elementAt(i).x+(view.enemy.elementAt(i).ew/3*2)>x-w&&view.enemy.elementAt(i).x-(view.enemy.elementAt(i).ew/3*2)<x+w){
						if(view.enemy.elementAt(i).y+(view.enemy.elementAt(i).eh/3*2)>y-h){
							if(view.enemy.elementAt(i).y+(view.enemy.elementAt(i).eh/3*2)<y+h){
								view.enemy.elementAt(i).betied(lastTime);
							}
						}
					}
				}
			}
			died = true;//英雄死亡
		}
		
	}

}
