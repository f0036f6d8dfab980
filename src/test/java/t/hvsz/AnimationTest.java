package t.hvsz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Method;

import org.junit.Test;

/** Animations, cartoons and the widgets drawn with them. */
public class AnimationTest extends HostTest {

	// ---------------------------------------------------------------- rules

	@Test
	public void versionedStreamAndBoxesReadAsWritten() throws Exception {
		// two 20 x 10 tiles with refer 3 (corner offsets), one frame of two placements, one motion
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeUTF(Animation.version);
		out.write(new byte[] {1, 0, 2, 3, 1});
		for (int id = 0; id < 2; id++) {
			out.writeShort(id);
			out.writeByte(0);
			out.writeShort(0);
			out.writeShort(0);
			out.writeShort(20);
			out.writeShort(10);
		}
		out.writeShort(1);
		out.writeShort(2);
		for (int id = 0; id < 2; id++) {
			out.writeByte(1);
			out.writeShort(id);
			out.writeShort(5 + id);
			out.writeShort(-7);
		}
		out.write(new byte[] {0, 1, 0, 1, 0, 0, 0, 0, 0});
		Method m = Animation.class.getDeclaredMethod("loadAnimation", DataInputStream.class);
		m.setAccessible(true);
		Animation a = (Animation) m.invoke(null, new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertArrayEquals(new short[] {0, 0, 0, 20, 10, 19, 9, 0, 0, 0, 20, 10, 19, 9}, a.pdat);
		assertArrayEquals(new short[] {1, 0, 5, -7, 0, 0, 0, 0, 1, 1, 6, -7, 0, 0, 0, 0}, a.fdat[0]);
		assertArrayEquals(new short[] {0}, a.mdat[0]);

		// a box query at scale 2 scales that box's place and leaves the stored boxes as they were
		a.boxdat = new short[][][][] {{{{1, 2, 3, 4, 10, 20, 30, 40}}}};
		float[] rec = new float[4];
		for (int i = 0; i < 2; i++) {
			Animation.getBox(a, 0, 0, 0, 1, 100, 200, false, false, rec, 2f);
			assertArrayEquals(new float[] {120, 240, 30, 40}, rec, 0);
		}
		assertArrayEquals(new short[] {1, 2, 3, 4, 10, 20, 30, 40}, a.boxdat[0][0][0]);
	}

	@Test
	public void setFrameCountsEachPagesDelay() {
		Animation a = new Animation();
		a.mdat = new short[][] {{0, 0, 0}};
		a.ddat = new short[][] {{2, 0, 3}};
		Cartoon c = new Cartoon(a);
		c.setAction(0);
		assertEquals(8, c.getCurActionLength());
		// page 2 follows 2 + 0 delays and two pages
		c.setFrame(2, 0);
		assertEquals(5, c.getCurFrameIndex());
		// tick 6 is page 2's first delay, and tick 14 is tick 6 of the next round
		c.setAction(0);
		c.setFrame(6);
		assertEquals(2, c.getCurPageID());
		c.setFrame(14);
		assertEquals(2, c.getCurPageID());
	}

	@Test
	public void cartoonButtonAndTextNoticeAfterARelease() {
		MyView v = until(GuoChangView.class);
		Cartoon c = new Cartoon(Animation.load(app, "animation/huopao", "f"));
		MyButton b = new MyButton(v, 240, 400, 100, 100, c);
		// a press shows the DOWN action, a release (ACTION_UP or the first pointer's 6) the UP one
		for (int up : new int[] {MotionEvent.ACTION_UP, 6}) {
			b.upDate(new MyMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 400, 0), 1));
			assertEquals(MyButton.DOWN, c.getCurActionID());
			b.upDate(new MyMotionEvent(MotionEvent.obtain(0, 0, up, 240, 400, 0), 1));
			assertEquals(MyButton.UP, b.getState());
			assertEquals(MyButton.UP, c.getCurActionID());
		}

		// a text notice of type -1 has an OK under the panel and a close button on its edge
		MyButton ok = new MyButton(v, 0, 0, 10, 10), close = new MyButton(v, 0, 0, 10, 10);
		new Notice(v, "hello", -1, (byte) -1, ok, close, null, null, null, 0, 0);
		int w = Util.loadImage("/pic/middle.png").getWidth();
		assertEquals(v.screenW / 2, ok.getX());
		assertEquals(v.screenW / 2 + w / 2 - 30, close.getX());
	}
}
