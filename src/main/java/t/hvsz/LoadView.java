/*
 * A blank view with type −99 that draws nothing and ignores all input; its only effect comes from
 * the constructor, which sets ad position 0 and ad time 100, then posts MSG_GUANGGAO to the
 * control's handler.
 */
package t.hvsz;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class LoadView extends MyView {

    public LoadView(Context context, Control control) {
        super(context, control, (byte) -99);
        Control.adPosition = 0;
        // The intro view's constructor uses 1000 for the same field.
        Control.guangGaoTime = 100;
        control.myHandler.sendEmptyMessage(Control.MSG_GUANGGAO);
    }

    @Override
    public void init() {
    }

    @Override
    public void onDraw(Canvas g) {

    }

    @Override
    public void tick() {
    }

    @Override
    public void myOnTouch(View v, MyMotionEvent e) {
    }

    @Override
    public void clear() {
    	
    }

    @Override
    public void myOnDown(MyMotionEvent e) {
    }

    @Override
    public void myOnShowPress(MyMotionEvent e) {
    }

    @Override
    public void myOnSingleTapUp(MyMotionEvent e) {
    }

    @Override
    public void myOnFling(MyMotionEvent e1, MyMotionEvent e2, float velocityX, float velocityY) {
    }

    @Override
    public void myOnScroll(MyMotionEvent e1, MyMotionEvent e2, float distanceX, float distanceY) {
    }

    @Override
    public void myOnLongPress(MyMotionEvent e) {
    }

	@Override
	public void tiShiOver(int tiShiType) {
	}
}
