/*
 * Builds a 40 by 50 enemy from row 6 of Control.enemyData that starts unbeatable and loses that
 * state once its counter passes 500.
 */
package t.enemy;

import t.hvsz.Animation;
import t.hvsz.Cartoon;
import t.hvsz.Control;
import t.hvsz.GameView;

public class Bear extends Enemy
{
    public Bear(GameView v, Animation anim, int inx, int iny)
	{
		super(v);
		x = inx;
		y = iny;
		ew = 40;
		eh = 50;
		damage = Control.enemyData[6][0];
		hp = Control.enemyData[6][1];
		mV = Control.enemyData[6][2];
		isUnbeatable = true;
		eny = new Cartoon(anim);
		eny.setAction(0);
		eny.setPostion(x, y);
	}
    
    @Override
    protected void unbeatableCnt()
    {
    	// Runs once per action() call while the enemy is alive with hp above zero, so isUnbeatable
    	// clears on the 501st such call.
    	unbeatableCnt++;
		if (unbeatableCnt > 500)
		{
			isUnbeatable = false;
		}
    }
}
