/*
 * Shared base for all heroes: each call of action advances one frame of a small state machine
 * (WANDER, DRAG, FLY, HIT) and draws the hero. A new hero walks in from off screen until it
 * reaches the middle third, then wanders. dragHero turns touches into DRAG and calls setFly on
 * release or at the fence. In FLY, fly moves the hero and calls the subclass hitEnemy, which may
 * switch to HIT so that hit runs on later frames. The static isHvOne allows only one hero to be
 * held at a time.
 */
package t.hero;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import java.util.Random;

import t.hvsz.Cartoon;
import t.hvsz.Control;
import t.hvsz.GameView;
import t.hvsz.MyMotionEvent;
import t.hvsz.Util;

public abstract class Heros implements Comparable<Heros>{
	public boolean died = false;
	
	protected abstract void hitEnemy();//判定是否攻击到敌人
	
	protected abstract void hit();//攻击的动画与对敌人的伤害
	
	public void drawLowerEffect(){}//画脚底效果
	
	static final byte DRAG = 0;
	static final byte FLY = 1;
	static final byte HIT = 2;
	static final byte WANDER = -1;
	
	static public boolean isHvOne = false;									//控制同时只能拖动一个英雄
	byte type = -1;													//英雄的类型
	
	public float x,y=0;														//x,y坐标
	int damage = 1;															//对敌人造成的伤害
	Cartoon hero_c,effect_c;												//英雄在地图上的帧动画，出手后的攻击效果的帧动画
	int hw,hh;																//英雄冲上去后判定攻击的范围
	int w,h;																//英雄对敌人造成伤害范围
	
	GameView view;
	private Bitmap shadow;													//阴影
	private float maxV = 50,minV=40;										//最大的飞行速度,最小的飞行速度
	private byte wander = 0;												//徘徊状态
	private Random random;													//随机数
	
	private boolean isNew = true;											//刚被召唤出来
	
	float xv = 0,yv = 0;													//飞行速度
	byte action = WANDER;														//Hero正在进行的动作
	protected boolean isPlaySound = true;									//攻击敌人时播放的音效	
	boolean isFlip = false;													//是否水平翻转绘制
	
	/**
	 * Shared by both axes in fly, so the hero rebounds at most once in total before leaving the
	 * screen sets died.
	 */
	private boolean bounce = false;											//碰壁时反弹 
	float lastX,lastY;														//记录上一次触摸点的坐标
	/**
	 * Until a move event overwrites them, a tap without movement gives |velocityY| = 10, which is
	 * not above 10, so the hero goes back to wandering instead of flying.
	 */
	float velocityX = -10,velocityY = -10;									//设置英雄飞行的初速度
	boolean isBeTouched = false;											//英雄是否被触碰到

	protected boolean isDrawLowerEffect = false;
	private String[] heroStr = {"超级豌豆能够对第一个接触到的敌人伤害","地狱番茄能够召唤出“地狱之手”，造成范围伤害。",
			"彩蛋土著能够对触碰到的第一个敌人造成伤害，而且能够将附近的多个敌人捆绑。",
			"喷射蘑菇能够对接触到的所有敌人造成伤害，而且能够弹射多次。",
			"火辣椒能够给经过的所有敌人造成大量伤害。",
			"雷电漩涡，附近的敌人都会受到伤害。",
			"土豆精灵能够造成全屏伤害。",
			"三秒之后，目标地点将受到核弹打击！"};
	Heros(GameView gv,Bitmap shadow,byte type){
		this.view = gv;
		this.type = type;
		random = new Random();
		// Starts 0–19 pixels past the left or right edge, with y at least 100 below the fence.
		if(Math.random()<0.5){
			x = -random.nextInt(20);
		}else{
			x = gv.screenW+random.nextInt(20);
		}
		y = (float)(Math.random()*(gv.screenH-gv.fenceY-100))+gv.fenceY+100;
		this.shadow = shadow;
	}
	
	public void action(){
		// A new hero walks 5 pixels per call toward the middle third; being picked up also ends
		// the walk.
		if(!GameView.isPause&&isNew){
			if(hero_c.getCurActionID()!=1){
				hero_c.setAction(1);//移动帧
			}
			if(x<view.screenW/3){
				isFlip = false;
				this.x=this.x+5;
			}else if(x>view.screenW/3*2){
				isFlip = true;
				this.x=this.x-5;
			}else{
				isNew = false;
			}
			if(action!=WANDER){//英雄被拖拽
				isNew = false;
			}
		}
		
		switch(action){
		case DRAG:
			if(!GameView.isPause){
				if(hero_c.getCurActionID()!=2){
					hero_c.setAction(2);//拖动帧
				}
				drag();
			}else{
				if(hero_c.getCurActionID()!=0){
					hero_c.setAction(0);//待机帧
				}
				action = WANDER;
			}

			hero_c.drawAction(view.canvas, view.mPaint,GameView.isPause,false);//画英雄

			break;
		case FLY:
			if(hero_c.getCurActionID()!=3){
				hero_c.setAction(3);//飞行帧
			}
			if(!GameView.isPause){
				// addHeroTishi is called on each unpaused frame while the hero is more than 50
				// pixels above the fence.
				if(y<view.fenceY-50){//超过围墙
					view.addHeroTishi(type, heroStr[type], (int)x, (int)y-100);
				}
				fly();
			}
			
			hero_c.setPostion((int)x, (int)y);
			// Rotation is the velocity angle in degrees plus 90; for example, straight up (xv 0,
			// yv -40) gives -90+90 = 0.
			hero_c.drawAction(view.canvas, view.mPaint,GameView.isPause,false,(float)(Math.atan2(yv,xv)*180/Math.PI+90),1,false,false);

			break;
		case HIT:
			hit();
			break;
		case WANDER:
			if(!GameView.isPause){
				if(isNew){//新召唤的英雄
					hero_c.setPostion((int)x, (int)y);
					
					//画阴影
					Util.drawImage(view, shadow, x, y-15, 17);
					
					hero_c.drawAction(view.canvas, view.mPaint,GameView.isPause,false,0,1,isFlip,false);
					return;
				}
				wander();//非新英雄
			}
			
			hero_c.setPostion((int)x, (int)y);
			
			//画阴影
			Util.drawImage(view, shadow, x, y-15, 17);
			
			hero_c.drawAction(view.canvas, view.mPaint,GameView.isPause,false,0,1,isFlip,false);
			break;
		}
		
		view.setColor(255*256);
	}
	
	protected void wander(){//徘徊
		// About a 1-in-100 chance per call to pick a new mode: 0 walks left, 1 walks right, 2
		// stands idle; reaching an edge reverses the walk.
		if(random.nextInt(100)<1){
			wander = (byte)random.nextInt(3);
		}
		switch(wander){
		case 0:
			if(hero_c.getCurActionID()!=1){
				hero_c.setAction(1);//移动帧
			}
			if(x>0){
				x = x-1;
			}else{
				wander = 1;
			}
			isFlip = true;
			break;
		case 1:
			if(hero_c.getCurActionID()!=1){
				hero_c.setAction(1);//移动帧
			}
			if(x<view.screenW){
				x = x+1;
			}else{
				wander = 0;
			}
			isFlip = false;
			break;
		case 2:
			if(hero_c.getCurActionID()!=0){
				hero_c.setAction(0);//待机帧
			}
			break;
		}
	}
	
	protected void setXY(float dx,float dy){
		x = dx;
		y = dy;
	}
	
	protected void drag(){
		hero_c.setPostion((int)x, (int)y);//英雄跟随着触摸点的位置
	}
	
	protected void setFly(float xxv,float yyv){//将飞行的速度设置到合理范围内
		
		if(GameView.step==0){
			GameView.step=1;
		}
		
		// Example: setFly(5, -12) gives xv 5 and yv -40, because |yv| is held between minV 40 and
		// maxV 50 while xv is only capped; yyv 0 becomes -40.
		if(Math.abs(xxv)<maxV){
			xv = xxv;
		}else{
			if(xxv>0){
				xv = maxV;
			}else{
				xv = -maxV;
			}
		}
		if(Math.abs(yyv)<minV){
			if(yyv>0){
				yv = minV;
			}else{
				yv = -minV;
			}
		}else if(Math.abs(yyv)<maxV){
			yv = yyv;
		}else{
			if(yyv>0){
				yv = maxV;
			}else{
				yv = -maxV;
			}
		}
		action = FLY;
		if(type==Control.WOLVERINE){//土豆精灵
			view.addHeroTishi(type, heroStr[type], (int)x, (int)y-100);
		}
	}
	
	protected void fly(){
		// A horizontal step that would leave the screen is skipped and reversed, but only while
		// bounce is unset.
		if(x+xv<view.screenW&&x+xv>0){
			x = x+xv;
		}else if(!bounce){
			bounce =true;
			xv = -xv;
		}
		
		y = y+yv;
		// Only the bottom edge reflects vertically, and only while moving down.
		if(y>view.screenH&&!bounce&&yv>0){
			bounce =true;
			yv=-yv;
			y = y+yv;
		}
		if(y<0||y>view.screenH||x<0||x>view.screenW){
			died = true;
		}else{
			hitEnemy();
		}
	}
	
	public void dragHero(MyMotionEvent e){
		
		switch(e.getEvent().getAction()){
		case MotionEvent.ACTION_DOWN:
			// Touches on or above fenceY are ignored, and lastX and lastY are not updated for
			// them.
			if(e.getY()<=view.fenceY){
				break;
			}
			lastX = e.getX();
			lastY = e.getY();
			// The grab box is hw either side of x and 2*hh above y; only a wandering hero can be
			// picked up, and only if no other hero is held.
			if(e.getX()>x-hw&&e.getX()<x+hw&&e.getY()>y-hh*2&&e.getY()<y&&action==WANDER&&!isHvOne){
				action = DRAG;
				isBeTouched = true;
				Heros.isHvOne = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if(isBeTouched){
				isBeTouched = false;
				Heros.isHvOne = false;
				
				if(Math.abs(velocityY)>10){
					setFly(velocityX, velocityY);
				}else{
					wander=2;
					action = WANDER;
					view.factory.sort(view.hero);
				}
				
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(isBeTouched){
				// Velocity is the distance since the previous move event only.
				velocityX = e.getX()-lastX;
				velocityY = e.getY()-lastY;
				lastX = e.getX();
				lastY = e.getY();
				if(e.getY()<=view.fenceY){
					isBeTouched = false;
					Heros.isHvOne = false;
					setFly(velocityX, velocityY);
					break;
				}
				
				if(e.getY()>view.screenH){//拖出屏幕底部时取消拖动
					isBeTouched = false;
					Heros.isHvOne = false;
					this.action = WANDER;
					view.factory.sort(view.hero);
					break;
				}
				if(e.getY()<view.fenceY+100){
					setXY(e.getX(), view.fenceY+100);
				}else{
					setXY(e.getX(), e.getY());
				}
			}
			break;
		}
	}

	@Override
	public int compareTo(Heros o) {//用于英雄的排序
		if (this.y>o.y)
			return 1;
		if(this.y==o.y)
			return 0;
		return -1;
	}
	
	/**
	 * action dereferences hero_c, so clear must come after the hero's last frame.
	 */
	public void clear(){
		hero_c = null;
		effect_c = null;
		shadow = null;
	}
}
