/*
 * Checks the withdrawal records screen against the local WebService. It covers the newest-first
 * order, paging by ten rows, pull up to load the next page, pull down to reload the first page,
 * the two kinds of refresh, and the back button.
 */
package com.ixvafen.renmaibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.ixvafen.renmaibao.entity.MoneyDetailModel;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TiXianJiLuActivityTest extends WebServiceTestBase {

	@Test
	public void showsTheWithdrawalsNewestFirstAndRefreshesOnPulls() {
		for (int i = 0; i < 12; i++) {
			// The amounts 1 to 12 rise with their dates, from 2026-11-10 to 2026-11-21, so newest
			// first puts amount "12" at the top.
			service.addWithdrawal("7", "2026-11-" + (10 + i) + " 09:00:00", "6222", String.valueOf(i + 1), "1");
		}
		// A reward belongs to another record list, so it must never show among the 12 withdrawals.
		service.addReward("7", "2026-12-01 09:00:00", "0", "30");
		TiXianJiLuActivity activity = Robolectric.buildActivity(TiXianJiLuActivity.class).setup().get();
		View ptr = activity.findViewById(R.id.activity_ti_xian_ji_lu_listview);
		ListView list = listOf(ptr);
		waitFor(() -> list.getCount() == 10);
		assertEquals("12", ((MoneyDetailModel) list.getAdapter().getItem(0)).getAmount());

		pullUp(ptr);
		// The second page holds the remaining 12 - 10 = 2 rows, appended after the first ten.
		waitFor(() -> list.getCount() == 12);
		service.addWithdrawal("7", "2026-12-02 09:00:00", "6222", "40", "0");
		pullDown(ptr);
		// The new withdrawal dated 2026-12-02 is the newest. Pull down reloads only the first
		// page, so the count drops back to 10 with "40" on top.
		waitFor(() -> list.getCount() == 10 && "40".equals(((MoneyDetailModel) list.getAdapter().getItem(0)).getAmount()));
		// a refresh empties the rows that the list shows before it asks for them again
		activity.new RefredshDataRunnable(false).run();
		assertEquals(0, list.getCount());
		waitFor(() -> list.getCount() == 10);
		activity.new RefredshDataRunnable(true).run();
		assertEquals(0, list.getCount());
		// With true the reload brings all 13 records back, while with false it brought back only
		// the first 10.
		waitFor(() -> list.getCount() == 13);

		activity.findViewById(R.id.left_btn).performClick();
		assertTrue(activity.isFinishing());
	}
}
