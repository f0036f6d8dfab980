/*
 * Wraps a MotionEvent with a scale factor bili, and every getter divides raw coordinates by it.
 * For example, bili 1.5 and a raw x of 300 give 200. The stored x and y come from the first
 * pointer at construction, while the indexed getters read the live event for any pointer.
 */
package t.hvsz;

import android.view.MotionEvent;

/**
 * 这个版本的仅仅把MyMotionEvent当做一个Getter,Setter的封装
 */

public class MyMotionEvent {
    float x = -1,y = -1;// 代表MotionEvent 的X ，Y
    float bili;
    MotionEvent event;
    
    MyMotionEvent(MotionEvent event ,float bili){
        this.bili = bili;
        this.event = event;
        setX(event.getX());
        setY(event.getY());
    }
    
    public void setX(float x){
    	this.x = x;
    }
    
    public void setY(float y){
    	this.y = y;
    }
    
    /**
     * 获取按分辨率比例换算后的坐标
     * @return X
     */
    public float getX(){
    	return x/bili;
    }
    
    /**
     * 获取指定触点按分辨率比例换算后的X坐标
     * @param pID 触点索引
     */
    public float getX(int pID){
    	return getEvent().getX(pID)/bili;
    }
    
    /**
     * 获取按分辨率比例换算后的坐标
     * @return Y
     */
    public float getY(){
    	return y/bili;
    }
    
    /**
     * 获取指定触点按分辨率比例换算后的Y坐标
     * @param pID 触点索引
     */
    public float getY(int pID){
    	return getEvent().getY(pID)/bili;
    }
    
    public MotionEvent getEvent(){
    	return event;
    }
}
