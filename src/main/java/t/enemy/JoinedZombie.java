/*
 * An enemy that starts unbeatable for 500 calls and first walks only to a quarter of the screen
 * height (stopY). There its attack state summons other enemies instead of hitting the fence. After
 * three summon rounds cORa turns false, so it moves on to attackY and attacks the fence on a
 * 30-call cycle. It keeps its own moveCnt, attCnt and hitPause, separate from the private base
 * fields.
 */
package t.enemy;

import t.hvsz.Animation;
import t.hvsz.Cartoon;
import t.hvsz.Control;
import t.hvsz.GameView;

public class JoinedZombie extends Enemy
{
	private int stopY = 0;	
	/**
	 * True during the summoning phase, when stopping points and attack behaviour both follow the
	 * summon path.
	 */
	private boolean cORa = true;
	private int callCnt = 0;
	private int moveCnt = 0;
	private int attCnt = 0;
	private int attTime = 30;
	private boolean hitPause = false;
	  
    public JoinedZombie(GameView v, Animation anim, int inx, int iny)
	{
		super(v);
		x = inx;
		y = iny;
		ew = 55;
		eh = 50;
		damage = Control.enemyData[3][0];
		hp = Control.enemyData[3][1];
		mV = Control.enemyData[3][2];
		isUnbeatable = true;
		stopY = view.screenH / 4;
		eny = new Cartoon(anim);
		eny.setAction(0);
		eny.setPostion(x, y);
	}
    
    // 重写移动的方法，召唤阶段移动至屏幕1/4的位置停止
	@Override
	protected void move()
    {
    	if (eny.getCurActionID() != 0)
		{
    		eny.setAction(0);
		}
    	isPause = false;
    	moveCnt++;
	    if (moveCnt % 5 == 0)
		{
	    	if (cORa)
	    	{
	    		if (y + mV < stopY)
		    	{
					y += mV;
					eny.setPostion(x, y);
			    }
		    	else
		    	{
		    		y = stopY;
		    		setAttack();
		    	}
	    	}
	    	else
		    {
	    		if (y + mV < attackY)
		    	{
					y += mV;
					eny.setPostion(x, y);
			    }
		    	else
		    	{
		    		y = attackY;
		    		setAttack();
		    	}
		    }
		}
    }
	/** 
    * 重写攻击的方法，攻击时召唤僵尸 
    */
	@Override
	protected void attack()
	{
		// callCnt rises once per summon round, so the switch happens on the attack call after the
		// third round (callCnt 3 > 2). The rest of this call then runs the fence-attack path.
		if (callCnt > 2 && cORa)
    	{
    		cORa = false;
    		// 前三次攻击召唤僵尸，之后为正常僵尸
			setMove();
    	}
    	// cORa==true 召唤僵尸
    	// cORa==false 普通僵尸攻击动画
    	if (cORa)
		{
			// A summon cycle lasts 200 calls and uses eny's action 4.
			attTime = 200;
    		if (eny.getCurActionID() != 4)
			{
				eny.setAction(4);
			}
		}
    	else
    	{
    		if (eny.getCurActionID() != 1)
			{
				eny.setAction(1);
			}
    		attTime = 30;
    	}
		attCnt++;
		// hitPause limits each cycle to one summon or fence hit, made when the clip first ends;
		// the counter resets at attTime.
		if (attCnt < attTime)
		{
			if (eny.isOver() && !hitPause)
	    	{
	    		hitPause = true;
	    		if (cORa)
	    		{
	    			// 召唤僵尸
	    			view.addEnemy(x, y + 50);
	        		// Spawns one enemy 50 below and one 50 to each side if that x stays inside the
	        		// screen; at x 30, x-50 is -20, so only two spawn.
	        		if (x - 50 > 0)
	        		{
	        			view.addEnemy(x - 50, y);
	        		}
	        		if (x + 50 < view.screenW)
	        		{
	        			view.addEnemy(x + 50, y);
	        		}
	    			callCnt++;    			
	    		}
	    		else
	    		{
	    			view.fence.beHit(damage);
	    		}
		    }
		}
		else
		{
			attCnt = 0;
			hitPause = false;
		}
    	if (cORa)
    	{
    		// While summoning, the clip is never held, unlike in the fence phase.
    		eny.drawAction(view.canvas, view.mPaint, false, false);
    	}
    	else
    	{
    		eny.drawAction(view.canvas, view.mPaint, hitPause, false);
    	}
	}
	
	/**
	 * Same timeout as Bear: unbeatable ends on the 501st live call.
	 */
	@Override
	protected void unbeatableCnt()
	{
		unbeatableCnt++;
		if (unbeatableCnt > 500)
		{
			isUnbeatable = false;
		}
	}
}
