/*
 * Opens AlixDemo once for each of the four billing types in Control.JiaoFei, with money and
 * diamonds zeroed first. Each pass checks the row count and the first row's subject, clicks the
 * first row, and expects the signing-failure toast with nothing credited.
 */
package com.alipay.android.appDemo4;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import t.hvsz.Control;
import t.hvszjshl.qhshow.R;

/** The host as the game's tests have it: one sandbox, so the native library loads once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlixDemoTest {

	/** Each billing type lists its products; choosing one ends unpaid and says so. */
	@Test
	public void listsTheProductsOfEachTypeAndEndsUnpaid() {
		// Expected first subject and row count, indexed by billing type 0 to 3.
		String[] first = {"激活关卡", "游戏复活", "20钻石", "45钻石"};
		int[] count = {1, 1, 6, 1};
		for (int type = 0; type < 4; type++) {
			Control.JiaoFei = type;
			Control.money = 0;
			Control.rmb = 0;
			AlixDemo a = Robolectric.buildActivity(AlixDemo.class).setup().get();
			ListView list = a.findViewById(R.id.ProductListView);
			// populateItems lays out the rows, so getChildAt(0) exists for the subject check.
			shadowOf(list).populateItems();
			assertEquals(count[type], list.getAdapter().getCount());
			assertEquals(first[type], ((TextView) list.getChildAt(0).findViewById(R.id.subject)).getText());
			shadowOf(list).performItemClick(0);
			assertEquals(a.getString(R.string.check_sign_failed), ShadowToast.getTextOfLatestToast());
			// money + rmb stays 0: this path credits neither.
			assertEquals(0, Control.money + Control.rmb);
		}
	}
}
