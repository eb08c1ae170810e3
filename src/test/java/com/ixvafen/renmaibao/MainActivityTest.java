/*
 * Clicks each of MainActivity's four entries in turn and checks that the started intent names the
 * expected screen. It then builds that screen from the intent and checks the title bar text. The
 * entries, screens and titles arrays are matched by index, so they must keep the same order and
 * length.
 */
package com.ixvafen.renmaibao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start, with the web service's stand-in running behind the screens. */
public class MainActivityTest extends WebServiceTestBase {

	@Test
	public void eachEntryOpensItsScreenWithItsTitle() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] entries = { R.id.activity_main_txtshourumingxi, R.id.activity_main_txttixian,
				R.id.activity_main_txtyaoqingjilu, R.id.activity_main_llshiyongshuoming };
		Class<?>[] screens = { RevenueAndExpenditureDetailsActivity.class, TiXianActivity.class,
				YaoQingShuoMingActivity.class, InstructionActivity.class };
		String[] titles = { "收支明细", "提现", "邀请说明", "Wallet" };
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			// asSubclass keeps the Class typed for buildActivity, and the intent is handed on as
			// the screen would receive it.
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
			assertEquals(titles[i], ((TextView) screen.findViewById(R.id.title)).getText().toString());
		}
	}
}
