/*
 * Builds a 32 by 50 enemy whose damage, hp and speed come from row 1 of Control.enemyData, with
 * base Enemy behaviour.
 */
package t.enemy;

import t.hvsz.Animation;
import t.hvsz.Cartoon;
import t.hvsz.Control;
import t.hvsz.GameView;

public class Ordinary extends Enemy
{
	public Ordinary(GameView v, Animation anim, int inx, int iny)
	{
		super(v);
		x = inx;
		y = iny;
		ew = 32;
		eh = 50;
		damage = Control.enemyData[1][0];
		hp = Control.enemyData[1][1];
		mV = Control.enemyData[1][2];
		eny = new Cartoon(anim);
		eny.setAction(0);
		eny.setPostion(x, y);
	}

}
