/*
 * Hero that fires a shell on first contact with a living enemy: hitEnemy switches action to HIT,
 * and hit plays effect action 1 (shell in flight), then action 0 (blast). Damage lands once, at
 * the switch from 1 to 0, on every living enemy within 100 pixels across and up to 200 above the
 * blast point. When the blast ends, died is set.
 */
package t.hero;

import android.graphics.Bitmap;

import t.enemy.Enemy;
import t.hvsz.Animation;
import t.hvsz.Cartoon;
import t.hvsz.Control;
import t.hvsz.GameView;

//钢铁侠
public class IronMan extends Heros{
	private int effectY = 0;//炮弹爆炸效果的y坐标
	
	public IronMan(GameView gv,Animation ani,Animation eff_ani,Bitmap shadow){
		super(gv, shadow, Control.IRONMAN);
		view = gv;
		
		hero_c = new Cartoon(ani);
		hero_c.setAction(0);
		
		effect_c = new Cartoon(eff_ani);
		effect_c.setAction(1);
		
		hw = 72;
		hh = 81;
		
		w = 100;
		h = 100;
		
		damage = (int)(Control.herosDamage[7][Control.ironLevel]*(1+Control.fissionD[Control.fissionReactorLevel-1]));
	}

	@Override
	protected void hitEnemy() {//判定是否攻击到敌人
		for(Enemy e:view.enemy){
			if(!e.isDead&&e.y>0&&e.x+e.ew>x-(hw/3*2)&&e.x-e.ew<x+(hw/3*2)&&e.y+e.eh>y-(hh*2/3*2)&&e.y-e.eh<y){
				effectY = (int) (y-(hh/3*2));
				
				effect_c.setPostion((int)x,effectY);//爆炸效果的坐标
				action = HIT;
				
				if(isPlaySound){
					isPlaySound = false;
					Control.playShortSound(Control.BOMB_SOUND);//播放攻击音效
				}
				break;
			}
		}
	}
	
	@Override
	protected void hit() {
		// This guard stops drawing on later frames once an earlier frame has set died.
		if(!died){
			effect_c.drawAction(view.canvas, view.mPaint,false,false);//画效果，不绘制暂停
			
			if(effect_c.getCurActionID()==1&&effect_c.isOver()){//炮弹飞行结束，产生爆炸，判定对敌人造成伤害
				effect_c.setAction(0);
				for(int i=0;i<view.enemy.size();i++){
					Enemy e = view.enemy.elementAt(i);
					if(!e.isDead&&e.y>0&&e.x+e.ew>x-w&&e.x-e.ew<x+w&&e.y+e.eh>effectY-(h*2)&&e.y-e.eh<effectY){
						e.beHit(damage);
					}
				}
			}
			if(effect_c.getCurActionID()==0&&effect_c.isOver()){//爆炸完毕
				
				died = true;
			}
		}
	}

}
