/*
 * A projectile that moves 20 pixels per logic() call. Types 0 and 1 fall toward view.fenceY and
 * damage the fence on arrival. Type 2 rises toward y 0 and damages the first live enemy it
 * overlaps. drawBullet draws only while isDead is false, and once isDead is set logic() does
 * nothing further.
 */
package t.enemy;

import android.graphics.Canvas;
import android.graphics.Paint;

import t.hvsz.Animation;
import t.hvsz.Cartoon;
import t.hvsz.Control;
import t.hvsz.GameView;

public class Bullet
{    
	/**
	 * 需要传进该子弹的Cartoon
	 */
	private Cartoon bullet;
	
	private int x;
	private int y;
	/**
	 * 子弹杀伤力
	 */
	private int damage;
	/**
	 * 子弹图片宽高
	 */
	private int w = 25;
	private int h = 25;
	
	/**
	 * 判断子弹是否结束
	 */
	public boolean isDead = false;
	/**
	 * Selects the direction in logic(); with any value other than 0, 1 or 2, logic() neither moves
	 * the bullet nor ends it.
	 */
	int type = -1;
	private GameView v;
	public Bullet(GameView v, Animation anim, int x, int y, int damage, int type)
	{
	    this.type = type;
	    this.v = v;
	    this.x = x;
	    this.y = y;
		this.damage = damage;
		bullet = new Cartoon(anim);
		bullet.setPostion(x, y);
		switch (type)
		{
			case 0:
				bullet.setAction(0);
				break;
			case 1:
				bullet.setAction(0);
				break;
			case 2:
				bullet.setAction(0);
				break;
		}
	}
	
	public void drawBullet(Canvas canvas, Paint paint, boolean isPause)
	{
	    if (!isDead)
		{
			bullet.drawAction(canvas, paint, isPause, false);
		}
	}
	
	public void logic()
	{
		if (!isDead)
	    {
	        switch (type)
	        {
	            case 0:
                case 1:
                {
                    // The step can overshoot: starting at y 100 with fenceY 150, calls give 120,
                    // 140, 160, and the next call sees 160 not below 150, ends the bullet and hits
                    // the fence.
                    if (y < v.fenceY)
                    {
                        y += 20;
                        bullet.setPostion(x, y);
                    }
                    else
                    {
                        isDead = true;
                        v.fence.beHit(damage);
                    }
                }
                break;
	            
	            case 2:
                {
                    if (y > 0)
                    {
                        // The collision check runs before the step, so it uses the position
                        // reached on the previous call.
                        hit();
                        y -= 20; 
                        bullet.setPostion(x, y);
                    }
                    else
                    {
                        isDead = true;
                    }
                }
                break;
	        }
			
		}
	}
	
	protected void hit()
	{
		
		for (Enemy eny : v.enemy)
		{
			if (!eny.isDead && eny.y > 0)
			{
			    // Integer math gives a horizontal window of 16 (25/3=8, times 2) either side of x.
			    // The vertical window reaches 32 above y (25*2=50, /3=16, times 2). The enemy box
			    // is taken as x±ew by y±eh.
			    if (eny.x + eny.ew > x - w / 3 * 2 && eny.x - eny.ew < x + w / 3 * 2
					    && eny.y + eny.eh > y - h * 2 / 3 * 2 && eny.y - eny.eh < y)
			    {
			    	Control.playShortSound(Control.HELLBOY_SOUND);
			        eny.beHit(damage);
			        isDead = true;
			        // Stopping here means one bullet damages at most one enemy.
			        break;
			    }
			}
		}
	}
	
}
