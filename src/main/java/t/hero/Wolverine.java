/*
 * An area-attack hero. hitEnemy places the effect animation at the screen centre on the fence
 * line, switches to the HIT action and plays the attack sound once. hit then turns on the lower
 * effect and damages every live, on-screen enemy in a single pass. drawLowerEffect plays that
 * effect and marks the hero dead once the effect animation has finished.
 */
package t.hero;

import android.graphics.Bitmap;

import t.enemy.Enemy;
import t.hvsz.Animation;
import t.hvsz.Cartoon;
import t.hvsz.Control;
import t.hvsz.GameView;

public class Wolverine extends Heros {

	/**
	 * Set on the first call to hit, so enemies are damaged once even though hit may run again
	 * while the effect is still showing.
	 */
	private boolean isHvHurt = false;
	/**
	 * <p>英雄构建</p>
	 * @param view
	 * @param anim
	 * @param effectAnim
	 * @param sd
	 */

	public Wolverine(GameView view, Animation anim, Animation effectAnim,Bitmap sd) {
		super(view,sd,Control.WOLVERINE);
		this.view = view;
		hero_c = new Cartoon(anim);		
		hero_c.setAction(0);

		effect_c = new Cartoon(effectAnim);
		effect_c.setAction(0);

		hw = 72;
		hh = 81;
		w = 100;// 魔法攻击范围
		h = 100;// 魔法攻击范围
        damage = (int) (Control.herosDamage[6][Control.wolveLevel] * (1.0 + Control.fissionD[Control.fissionReactorLevel-1]));// 按英雄级别计算伤害
	}

	/**
	 * <p>放置魔法效果并播放攻击音效</p>
	 */
	@Override
	protected void hitEnemy() {
	    effect_c.setPostion(view.screenW / 2, view.fenceY);
	    action = HIT;
	    // isPlaySound is cleared before the sound plays, so repeated hitEnemy calls do not replay
	    // it.
	    if(isPlaySound){
	    	isPlaySound = false;
	    	Control.playShortSound(Control.HELLBOY_SOUND);
	    }
	}

	/**
	 * <p>对镜头内所有敌人造成一次伤害</p>
	 */
	@Override
	protected void hit() {
		isDrawLowerEffect = true;
		if(!isHvHurt){
			isHvHurt = true;
			for (Enemy e : view.enemy) {// 获取一个敌人
				if (!e.isDead && e.y > 0) // 不是死人
				{
					//这里暂设伤害固定
					int hurt = damage;
					e.beHit(hurt);
				}
			}
		}
	}

	/**
	 * <p>画了魔法效果后就死吧</p>
	 */
	@Override
	public void drawLowerEffect() {
		if(isDrawLowerEffect){
			effect_c.drawAction(view.canvas, view.mPaint, false, false);
			// isOver is true only on the frame where the effect wraps past its last page, so the
			// hero dies right after one full play.
			if (effect_c.isOver()) {
				died = true;
			}
		}
	}	
}
