/*
 * Builds a wide (55 by 50) enemy whose damage, hp and speed come from row 2 of Control.enemyData,
 * with base Enemy behaviour unchanged.
 */
package t.enemy;

import t.hvsz.Animation;
import t.hvsz.Cartoon;
import t.hvsz.Control;
import t.hvsz.GameView;

public class BigBaby extends Enemy
{
    public BigBaby(GameView v, Animation anim, int inx, int iny)
	{
		super(v);
		x = inx;
		y = iny;
		ew = 55;
        eh = 50;
        damage = Control.enemyData[2][0];
		hp = Control.enemyData[2][1];
		mV = Control.enemyData[2][2];
		eny = new Cartoon(anim);
		eny.setAction(0);
		eny.setPostion(x, y);
	}

}
