/*
 * Hero that ricochets: its own fly bounces off all four screen edges, draws itself, and damages
 * every living enemy it overlaps on each step, possibly the same one on consecutive steps. Both
 * axes share one count of three bounces, and the next edge contact after that sets died.
 */
package t.hero;

import android.graphics.Bitmap;

import t.enemy.Enemy;
import t.hvsz.Animation;
import t.hvsz.Cartoon;
import t.hvsz.Control;
import t.hvsz.GameView;

public class NinjaTurtles extends Heros{
	private int bounceCnt = 0;//弹射次数
	private int maxCnt = 3;//最大弹射次数
	
	public NinjaTurtles(GameView gv,Animation ani,Bitmap shadow){
		super(gv, shadow, Control.NINJATURTLES);
		view = gv;
		
		hero_c = new Cartoon(ani);
		hero_c.setAction(0);
		
		hw = 48;
		hh = 58;
		
		w = 48;
		h = 58;
		
		damage = (int)(Control.herosDamage[3][Control.ninjaturtlesLevel]*(1+Control.fissionD[Control.fissionReactorLevel-1]));
	}

	@Override
	protected void hitEnemy() {//判定是否攻击到敌人
		for(Enemy e:view.enemy){
			if(!e.isDead&&e.y>0&&e.x+e.ew>x-(hw/3*2)&&e.x-e.ew<x+(hw/3*2)&&e.y+e.eh>y-(hh*2/3*2)&&e.y-e.eh<y){
				e.beHit(damage);
				hit();
			}
		}
	}
	
	@Override
	protected void fly() {//英雄的飞行轨迹
		// A step that would cross an edge is not taken on that axis; instead its velocity flips
		// and the count rises.
		if(x+xv<view.screenW&&x+xv>0){
			x = x+xv;
		}else if(bounceCnt<maxCnt){//将忍者神龟反弹回去
			xv = -xv;
			++bounceCnt;
		}else{//忍者神龟消失
			died = true;
		}
		
		if(y+yv>0&&y+yv<view.screenH){
			y = y+yv;
		}else if(bounceCnt<maxCnt){
			yv = -yv;
			++bounceCnt;
		}else{
			died = true;
		}
		
		if(y<0){
			died = true;
		}
		if(y>=0&&y<=view.screenH&&x>=0&&x<=view.screenW){
			hitEnemy();
		}
		
		//飞行帧
		hero_c.setPostion((int)x, (int)y);
		hero_c.drawAction(view.canvas, view.mPaint,GameView.isPause,false,(float)(Math.atan2(yv,xv)*180/Math.PI+90),1,false,false);
	}
	
	@Override
	protected void hit() {
	}

}
