/*
 * Builds a wide (55 by 50) enemy from row 4 of Control.enemyData whose speed rises once it has
 * been hurt.
 */
package t.enemy;

import android.graphics.Canvas;
import android.graphics.Paint;

import t.hvsz.Animation;
import t.hvsz.Cartoon;
import t.hvsz.Control;
import t.hvsz.GameView;

public class Warrior extends Enemy
{
	private int oldV = 0;
	public Warrior(GameView v, Animation anim, int inx, int iny)
	{
		super(v);
		x = inx;
		y = iny;
		ew = 55;
		eh = 50;
		damage = Control.enemyData[4][0];
		hp = Control.enemyData[4][1];
		mV = Control.enemyData[4][2];
		oldV = mV;
		eny = new Cartoon(anim);
		eny.setAction(0);
		eny.setPostion(x, y);
	}
	
	@Override
	protected void showHurt(Canvas canvas, Paint paint)
	{
		if (isShowHurt)
    	{
    		if (hurt == null)
    		{
    			hurt = new Cartoon(view.getHurtAnimation());
    			hurt.setAction(0);
    		}
    		hurt.setPostion(x, y - 25);
    		hurt.drawAction(canvas, paint, GameView.isPause, false);
    		if (hurt.isOver())
    		{
    			isShowHurt = false;
    			// Uses the saved starting speed, so speed stays at twice the original however many
    			// hurt clips finish.
    			mV = oldV * 2;
    		}
    	}
	}
}
