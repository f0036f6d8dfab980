/*
 * Builds a 40 by 50 enemy whose damage, hp and speed come from row 8 of Control.enemyData, with
 * base Enemy behaviour.
 */
package t.enemy;

import t.hvsz.Animation;
import t.hvsz.Cartoon;
import t.hvsz.Control;
import t.hvsz.GameView;

public class Eat extends Enemy
{
	public Eat(GameView v, Animation anim, int inx, int iny)
	{
		super(v);
		x = inx;
		y = iny;
		ew = 40;
		eh = 50;
		damage = Control.enemyData[8][0];
		hp = Control.enemyData[8][1];
		mV = Control.enemyData[8][2];
		eny = new Cartoon(anim);
		eny.setAction(0);
		eny.setPostion(x, y);
	}
}
