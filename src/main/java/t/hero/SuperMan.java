/*
 * A melee hero that fights by standing in place. The constructor sets up a sprite on action 0, a
 * hit box, and a damage value scaled by hero level and reactor level. hitEnemy strikes the first
 * live enemy found inside a box around the hero, and hit marks the hero dead.
 */
package t.hero;

import android.graphics.Bitmap;

import t.enemy.Enemy;
import t.hvsz.Animation;
import t.hvsz.Cartoon;
import t.hvsz.Control;
import t.hvsz.GameView;

public class SuperMan extends Heros {

    /**
     * <p>英雄构建</p>
     * @param view
     * @param anim
     * @param sd
     */
    public SuperMan(GameView view, Animation anim, Bitmap sd) {
        super(view, sd, Control.SUPERMAN);
        this.view = view;
        hero_c = new Cartoon(anim);
        hero_c.setAction(0);

        hw = 41;
        hh = 62;
        w = 41;// 魔法攻击范围
        h = 62;// 魔法攻击范围
        // Row 0 of herosDamage is picked by hero level and multiplied by one plus the reactor
        // bonus at index level-1, so the reactor level must be at least 1. For example, a base of
        // 100 with a bonus of 0.2 gives 120, and the int cast drops any fraction.
        damage = (int) (Control.herosDamage[0][Control.supermanLevel] * (1.0 + Control.fissionD[Control.fissionReactorLevel - 1]));// 按英雄级别计算伤害
    }

    /**
     * <p>攻击敌人，只处理近战</p>
     */
    @Override
    protected void hitEnemy() {
        for (Enemy e : view.enemy) {// 获取一个敌人
            if (!e.isDead && e.y > 0) // 不是死人
            {
                // Integer division shapes the box: the half-width is 41/3*2 = 26 and the height
                // above y is 62*2/3*2 = 82. The break means only one enemy is hit per call.
                if (e.x + e.ew > x - hw / 3 * 2// 左
                    && e.x - e.ew < x + hw / 3 * 2 // 右
                    && e.y + e.eh > y - (hh * 2 / 3 * 2)// 上
                    && e.y - e.eh < y)// 下
                {
                    //这里暂设伤害固定
                    int hurt = damage;
                    e.beHit(hurt);
                    action = HIT;
                    break;
                }
            }
        }
    }

    @Override
    protected void hit() {
        died = true;
    }
}
