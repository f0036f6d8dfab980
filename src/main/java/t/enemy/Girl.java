/*
 * Builds a 40 by 50 enemy whose damage, hp and speed come from row 0 of Control.enemyData, with
 * base Enemy behaviour.
 */
package t.enemy;

import t.hvsz.Animation;
import t.hvsz.Cartoon;
import t.hvsz.Control;
import t.hvsz.GameView;

public class Girl extends Enemy
{    
	public Girl(GameView v, Animation anim, int inx, int iny)
	{
		super(v);
		x = inx;
		y = iny;
		ew = 40;
		eh = 50;
		damage = Control.enemyData[0][0];
		hp = Control.enemyData[0][1];
		mV = Control.enemyData[0][2];
		eny = new Cartoon(anim);
		eny.setAction(0);
		eny.setPostion(x, y);
	}
}
