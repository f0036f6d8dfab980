/*
 * Base class for enemies, driven by action(), which runs a state machine held in action. BORN
 * plays the spawn clip, MOVE walks y down to attackY, ATTACK hits view.fence on a timer, BEHIT
 * plays a hurt clip, FROZEN holds still and SLOWDOWN creeps. beHit, beSlowedDown, beFrozen and
 * betied switch state from outside, saving the previous state in lastAction so it can be restored.
 * At hp zero, action() plays the death clip and sets isDead when it ends. Subclasses set size,
 * stats and eny, and may override move, attack, showHurt and unbeatableCnt; compareTo orders
 * enemies by y.
 */
package t.enemy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import t.hvsz.Cartoon;
import t.hvsz.Control;
import t.hvsz.GameView;
import t.hvsz.Util;

public abstract class Enemy implements Comparable<Enemy>
{
    /** 
    * 僵尸当前位置 
    */
    public int x;
    
    /**
     * The shown subclasses overwrite these defaults from Control.enemyData in their constructors.
     */
    protected int damage = 2;
   
    protected int hp = 10;
   
    /**
     * Pixels added to y per move step; base move() takes a step only on every fifth call.
     */
    protected int mV = 1;
   
    /** 
    * 僵尸宽 
    */
    public int ew;
    
    /** 
    * 僵尸高 
    */
    public int eh;
    
    /** 
    * 无敌状态计时器 
    */
    protected int unbeatableCnt = 0;
    
    public boolean isUnbeatable = false;
    
    public int y = 0;
    
    /** 
    * 僵尸攻击的时间计时器 
    */
    private int attCnt = 0;
    
    /**
     * Starts at BORN (-1), so a new enemy first plays the spawn clip; -99 marks the death sequence
     * and matches no switch case.
     */
    private byte action = -1;
    
    private byte lastAction = 0;
    
    private final byte BORN = -1;
    private final byte MOVE = 0;
    private final byte ATTACK = 1;
    private final byte BEHIT = 2;
    private final byte FROZEN = 3;
    private final byte SLOWDOWN = 4;   
    public GameView view;	    
    /** 
	* 僵尸攻击对象的位置，子类可在构造中修改 
	*/
    protected int attackY;
    
    private Bitmap shadow;
    
    private Cartoon born;
    
    /** 
	* 逻辑代码是否暂停 
	*/
    protected boolean isPause = false;
    
    /** 
	* 僵尸是否已死亡 
	*/
    public boolean isDead = false;
    
    /** 
     * 移动计时器，每5次移动一步
     */
    private int moveCnt = 0;
    
    /** 
     * 攻击动画是否暂停
     */
    private boolean hitPause = false;
    
    /** 
     * 被击计数器，用于限制冰冻时的受伤频率
     */
    private int beHitCnt = 0;
    
    /** 
     * 是否显示僵尸被攻击的动画
     */
    protected boolean isShowHurt = false;
    
    private Cartoon unbeatable;
    protected Cartoon hurt;
    private int slowTime = 0;
    private int slowDownCnt = 0;
    
    private boolean isTied = false;
    private boolean isFrozen = false;
    private int fCnt = 0;
    private int frozenTime = 60;
    
    private Bitmap tied_p;
    private Bitmap frozen_p;
    
    /**
     * attackY defaults to the fence line, so walking enemies stop there; the ranged subclasses
     * lower it. eny stays null until the subclass constructor creates it.
     */
    Enemy(GameView v)
    {
    	view = v;
		attackY = view.fenceY;
		isUnbeatable = false;
		shadow = view.getShadowBitmap();
		born = new Cartoon(view.getBornAnimation());
	    born.setAction(0);
    }
    
    public void action()
    {
    	if (!isDead)
    	{
	    	if (hp <= 0)
	    	{
	    		// With -99 no state logic runs again; eny's action 3 is the death clip.
	    		action = -99;
	    		isPause = false;
	    		// Setting the clip only once lets it play through, so isOver() can eventually end
	    		// the enemy.
	    		if (eny.getCurActionID() != 3)
	    		{
	    			eny.setAction(3);
	    		}
	    		// 锚点：TOP|HCENTER
	    		Util.drawImage(view, shadow, x, y - 15, 17);
	    		if (eny != null)
	    		{
	    		    eny.drawAction(view.canvas, view.mPaint, GameView.isPause, false);
	    		}
	            if (eny.isOver())
				{
	            	isDead = true;
				}
	            view.setColor(0xff0000);
	    		showHurt(view.canvas, view.mPaint);
	    		return;
	    	}
    	    // Rises on every live call and gates how often a frozen enemy can take damage in
    	    // beHit.
    	    beHitCnt++;
			actions();
			showUnbeatable();
			showFrozenBitmap();
			unbeatableCnt();
    	}
    	// Still runs after isDead, so a pending hurt effect finishes playing.
    	showHurt(view.canvas, view.mPaint);
    }
    
    private void actions()
    {
    	if (!GameView.isPause)
	    {
	    	// Any state except FROZEN clears isPause; frozen() sets it again each call, which also
	    	// stops beHit from moving a frozen enemy into BEHIT.
	    	if (action != FROZEN)
			{
				isPause = false;
			}
			switch (action)
			{
				case BORN:
					born();
				break;
				case MOVE:
					move();
				break;
				case ATTACK:
					attack();
				break;
				case BEHIT:
					beHitShow();
				break;
				case FROZEN:
					frozen();
				break;
				case SLOWDOWN:
					slowdown();
				break;
			}
			Util.drawImage(view, shadow, x, y - 15, 17);
			// BORN draws its own clip and attack() draws eny itself, so both are skipped here to
			// avoid drawing twice.
			if (action != BORN && action != ATTACK && eny != null)
			{
			    eny.drawAction(view.canvas, view.mPaint, isPause, false);
			}
	    	view.setColor(0xffffff);
	    }
	    else
	    {
	    	// Under the global pause, no state logic runs and eny is drawn held in place.
	    	isPause = true;
	    	eny.drawAction(view.canvas, view.mPaint, isPause, false);
	    }
    }
    
    
    private void born()
    {
    	born.setPostion(x, y);
    	born.drawAction(view.canvas, view.mPaint, false, false);
    	if (born.isOver())
	    {
    		action = MOVE;
	    }
    }
    
    private void showUnbeatable()
    {
    	if (isUnbeatable)
    	{
    		if (unbeatable == null)
    		{
    			unbeatable = new Cartoon(view.getUnbeatableAnimation());
    			unbeatable.setAction(0);
    		}
    		unbeatable.setPostion(x, y);
    		unbeatable.drawAction(view.canvas, view.mPaint, GameView.isPause, false);
    	}
    }
    
    private void showFrozenBitmap()
    {
    	if (isTied)
    	{
    		// Runs after actions() and forces FROZEN on every call while a flag is set; frozen()
    		// clears both flags when time runs out.
    		action = FROZEN;
    		if (tied_p == null)
    		{
    			tied_p = view.getTiedBitmap();
    		}
    		// 锚点：BOTTOM|HCENTER
    		Util.drawImage(view, tied_p, x, y, 33);
    	}
    	if (isFrozen)
    	{
    		action = FROZEN;
    		if (frozen_p == null)
    		{
    			frozen_p = view.getFrozenBitmap();
    		}
    		Util.drawImage(view, frozen_p, x, y, 33);
    	}
    }
    
    /**
     * Empty hook called once per live call; Bear and JoinedZombie override it to end their
     * unbeatable state.
     */
    protected void unbeatableCnt()
    {
    	
    }
    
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
    		hurt.drawAction(view.canvas, view.mPaint, GameView.isPause, false);
    		if (hurt.isOver())
    		{
    			isShowHurt = false;
    		}
    	}
    }
    
    /** 
	* 僵尸移动方法
	* 当僵尸Y坐标小于攻击位置时Y坐标增加 
	*/
    protected void move()
    {
    	// Example with mV 2, y 100 and attackY 110: every fifth call adds 2 up to 108. Then 108+2
    	// is not below 110, so y snaps to 110 and the state turns to ATTACK.
    	if (eny.getCurActionID() != MOVE)
		{
    		eny.setAction(MOVE);
		}
    	isPause = false;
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
	    		y = attackY;
	    		eny.setPostion(x, y);
	    		action = ATTACK;
	    	}
		}
    }
    
    /** 
	* 僵尸攻击方法 
	*/
    protected void attack()
    {
    	// A cycle lasts 21 calls. The counter runs to 20 while the clip plays, the fence is hit
    	// once when the clip first ends, and hitPause then holds the last frame. The 21st call
    	// resets and restarts the ATTACK clip. Damage needs eny to be showing the ATTACK clip,
    	// which this reset sets.
    	if (attCnt < 20)
		{
    		attCnt++;
    		if (eny.isOver() && !hitPause)
	    	{    			
	    		hitPause = true;
	    		if (eny.getCurActionID() == ATTACK)
	    		{
	    			view.fence.beHit(damage);
	    		}
		    }
		}
		else
		{
			attCnt = 0;
			eny.setAction(ATTACK);
			hitPause = false;
		}
	    eny.drawAction(view.canvas, view.mPaint, hitPause, false);
    }
    
    /** 
	* 子弹击中僵尸的方法
	* @param hDamage 子弹杀伤力 
	*/
    public void beHit(int hDamage)
    {
    	// An unbeatable enemy ignores hits entirely, keeping its hp and state.
    	if (!isUnbeatable)
    	{
	    	// A hit during BEHIT does no damage, so the hurt clip works as a short grace window. A
	    	// frozen enemy is damaged only when beHitCnt exceeds 20, at most once per 21 live
	    	// calls.
	    	if (action != BEHIT && action != FROZEN && hp > 0)
	    	{
				hp -= hDamage;
				isShowHurt = true;
				Control.playShortSound(Control.HURT_SOUND);
	    	}
	    	else if(action == FROZEN && beHitCnt > 20)
	    	{
	    		beHitCnt = 0;
				hp -= hDamage;
				isShowHurt = true;
				Control.playShortSound(Control.HURT_SOUND);
	    	}
	    	// When isPause is true (frozen or global pause), the switch to BEHIT is skipped.
	    	// lastAction is not overwritten when already in BEHIT, so repeated hits still return
	    	// to the pre-hit state.
	    	if (!isPause)
			{
				if (action != BEHIT)
				{
					lastAction = action;
				}
		    	action = BEHIT;
			}
    	}
    }
    
    protected void beHitShow()
    {
    	// With hp at zero this does nothing; the next action() call takes the death path.
    	if (hp > 0)
    	{
	    	if (eny.getCurActionID() != BEHIT)
			{
	    		eny.setAction(BEHIT);
			}	
		    if (eny.isOver())
			{
		    	action = lastAction;
			}
    	}
    }
    public void beSlowedDown(int lastTime)
    {
    	// A new slow-down counts from 0; repeated calls only refresh slowTime, and a frozen enemy
    	// keeps its state but still gets the new slowTime.
    	if (action != SLOWDOWN && action != FROZEN)
    	{
    		lastAction = action;
    	    action = SLOWDOWN;
    	    slowDownCnt = 0;
    	}
    	slowTime = lastTime;
    }
    protected void slowdown()
    {
    	if (eny.getCurActionID() != MOVE)
		{
    		eny.setAction(MOVE);
		}
    	slowDownCnt++;
    	// Speed is fixed at 1 pixel per 10 calls regardless of mV; with slowTime 100 that is 10
    	// steps, after which the state becomes MOVE, not lastAction.
    	if (slowDownCnt % 10 == 0)
    	{
    		if (y < attackY)
    		{
    			y++;
    		}
    		else
        	{
        		y = attackY;
        		action = ATTACK;
        	}
    		eny.setPostion(x, y);
    	}
    	if (slowDownCnt >= slowTime && action == SLOWDOWN)
    	{
    		action = MOVE;
    	}    	
    }
    
    /**
     * beFrozen and betied differ only in which flag and bitmap they set. Re-freezing a frozen or
     * hurt enemy saves MOVE as lastAction, so it cannot resume into FROZEN or BEHIT.
     */
    public void beFrozen(int ft)
    {
    	frozenTime = ft;
    	fCnt = 0;
    	if (action != FROZEN && action != BEHIT)
    	{
	    	lastAction = action;
    	}
    	else
    	{
    		lastAction = MOVE;
    	}
    	action = FROZEN;
    	isFrozen = true;
    	isTied = false;    	
    }
    public void betied(int ft)
    {
    	frozenTime = ft;
    	fCnt = 0;
    	if (action != FROZEN && action != BEHIT)
    	{
	    	lastAction = action;
    	}
    	else
    	{
    		lastAction = MOVE;
    	}
    	action = FROZEN;
    	isTied = true;
    	isFrozen = false;    	
    }
    protected void frozen()
    {
    	isPause = true;
    	fCnt++;
    	// With frozenTime 60 the hold lasts 61 frozen() calls, until fCnt reaches 61.
    	if (fCnt > frozenTime)
    	{
    		if (lastAction != FROZEN && lastAction != BEHIT)
    		{
    			action = lastAction;
    		}
    		else
    		{
    			lastAction = MOVE;
    			action = MOVE;    			
    		}
    		fCnt = 0;
    		isPause = false;
    		isFrozen = false;
    		isTied = false;
    	}
    	
    }
    
    protected void setAttack()
    {
    	action = ATTACK;
    }
    
    protected void setMove()
    {
    	action = MOVE;
    }
    
    /**
     * After this the enemy must not be passed to action() again, because that code uses eny and
     * shadow directly.
     */
    public void clear()
    {
    	born = null;
    	hurt = null;
    	eny = null;
    	unbeatable = null;
    	shadow = null;
    	frozen_p = null;
    	tied_p = null;
    }
    
    protected Cartoon eny;
    	
    @Override
    public int compareTo(Enemy another)
	{
		// Ascending by y, so a sort puts enemies with smaller y first.
		return y > another.y ? 1 : (y == another.y ? 0 : -1);
	}

}
