/*
 * A ranged enemy using row 5 of Control.enemyData. It walks to a quarter of the screen height and
 * then fires falling bullets that damage the fence on a 40-call cycle. Each finished hurt clip
 * doubles its speed.
 */
package t.enemy;

import android.graphics.Canvas;
import android.graphics.Paint;

import t.hvsz.Animation;
import t.hvsz.Cartoon;
import t.hvsz.Control;
import t.hvsz.GameView;

public class Pitcher extends Enemy
{
	private int moveCnt = 0;
    private int attCnt = 0;
    private boolean hitPause = false;
	public Pitcher(GameView v, Animation anim, int inx, int iny)
	{
		super(v);		
		x = inx;
		y = iny;
		ew = 32;
		eh = 50;
		damage = Control.enemyData[5][0];
		hp = Control.enemyData[5][1];
		mV = Control.enemyData[5][2];
		// Moves the stopping line far above the fence so it shoots instead of hitting the fence
		// directly.
		attackY = v.screenH / 4;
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
    			// Compounds per hit: speed 1 becomes 2, then 4.
    			mV *= 2;
    		}
    	}
	}
	
	/** 
	* 僵尸移动方法
	* 当僵尸Y坐标小于攻击位置时Y坐标增加 
	*/
    @Override
    protected void move()
    {
    	if (eny.getCurActionID() != 0)
		{
    		eny.setAction(0);
		}
    	moveCnt++;
	    if (moveCnt % 5 == 0)
		{
	    	if (y + mV < attackY)
	    	{
				y += mV;
				eny.setPostion(x, y);
		    }
	    	else
	    	{
	    		// y is not snapped to attackY, so it can stop up to mV pixels short of the line.
	    		setAttack();
	    	}
		}
    }
    
    @Override
    protected void attack()
    {
    	// hitPause holds the clip for 40 calls; once released, each time the clip ends a bullet
    	// starts at the enemy's position and the count starts over.
    	if (attCnt < 40)
		{
    		attCnt++;
    		eny.setAction(1);
    		hitPause = true;
		}
		else
		{
			hitPause = false;
			if (eny.isOver())
			{
				attCnt = 0;
				
	    		view.bullet.addElement(new Bullet(view, view.bullet_anim, x, y, damage, 0));
			}
			
		}
	    eny.drawAction(view.canvas, view.mPaint, hitPause, false);
    }

}
