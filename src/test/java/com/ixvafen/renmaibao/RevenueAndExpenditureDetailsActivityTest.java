/*
 * Drives the money-details screen against the test web service: the balance and sum labels, the
 * income and withdrawal tabs, the refresh button, paging by pull gestures, the withdraw shortcut
 * and the back button. Each step changes the service's data or presses a view. It then waits for
 * the list to reach the expected row count, because loads finish asynchronously.
 */
package com.ixvafen.renmaibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvafen.renmaibao.entity.MoneyDetailModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class RevenueAndExpenditureDetailsActivityTest extends WebServiceTestBase {

	private String text(RevenueAndExpenditureDetailsActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String firstRowPrice(ListView list) {
		MoneyDetailModel row = (MoneyDetailModel) list.getAdapter().getItem(0);
		// An empty State marks a reward row, shown as a plus and RewardPrice; any other row is a
		// withdrawal, shown as a minus and Amount.
		return row.getState().isEmpty() ? "+" + row.getRewardPrice() : "-" + row.getAmount();
	}

	@Test
	public void showsSumsAndSwitchesBetweenIncomeAndWithdrawals() {
		service.addMember("7", "120.5");
		service.addReward("7", "2026-12-01 09:00:00", "0", "30");
		service.addReward("7", "2026-12-02 09:00:00", "1", "0.5");
		// Member 8's reward must stay out of the list and out of the income sum, both of which
		// hold only member 7's rewards.
		service.addReward("8", "2026-12-02 09:00:00", "1", "99");
		service.addWithdrawal("7", "2026-12-03 10:00:00", "6222", "10", "0");
		ActivityController<RevenueAndExpenditureDetailsActivity> controller =
				Robolectric.buildActivity(RevenueAndExpenditureDetailsActivity.class).setup();
		RevenueAndExpenditureDetailsActivity activity = controller.get();
		ListView list = listOf(activity.findViewById(R.id.activity_revenue_and_expenditure_details_listview));

		waitFor(() -> list.getCount() == 2);
		assertEquals("120.5", text(activity, R.id.activity_revenue_and_expenditure_details_txtbalance));
		// Total income is 30 plus 0.5, without member 8's 99; the withdrawn sum is the single
		// withdrawal of 10.
		assertEquals("30.5", text(activity, R.id.activity_revenue_and_expenditure_details_txttotalincome));
		assertEquals("10", text(activity, R.id.activity_revenue_and_expenditure_details_txtyitixian));
		// The newer of the two rewards is listed first.
		assertEquals("+0.5", firstRowPrice(list));

		activity.findViewById(R.id.activity_revenue_and_expenditure_details_txtzhichujilu).performClick();
		waitFor(() -> list.getCount() == 1);
		assertEquals("-10", firstRowPrice(list));

		// The new withdrawal appears only after the right title-bar button reloads the list; rows
		// run newest first, so -5 leads.
		service.addWithdrawal("7", "2026-12-04 10:00:00", "6222", "5", "1");
		activity.findViewById(R.id.right_btn).performClick();
		waitFor(() -> list.getCount() == 2);
		assertEquals("-5", firstRowPrice(list));

		activity.findViewById(R.id.activity_revenue_and_expenditure_details_txtshourujilu).performClick();
		// Back on the income tab, the wait also checks that the rows are rewards again, not only
		// that there are two of them.
		waitFor(() -> list.getCount() == 2 && firstRowPrice(list).equals("+0.5"));

		activity.findViewById(R.id.activity_revenue_and_expenditure_details_llmashangtixian).performClick();
		assertEquals(TiXianActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.left_btn).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pullUpAsksForTenRowsMoreAndPullDownReloads() {
		// 25 rewards is more than two pages of ten.
		for (int i = 0; i < 25; i++) {
			service.addReward("7", "2026-11-" + (10 + i) + " 09:00:00", "1", "1");
		}
		RevenueAndExpenditureDetailsActivity activity =
				Robolectric.buildActivity(RevenueAndExpenditureDetailsActivity.class).setup().get();
		View ptr = activity.findViewById(R.id.activity_revenue_and_expenditure_details_listview);
		ListView list = listOf(ptr);
		waitFor(() -> list.getCount() == 10);
		// A pull up adds the next ten rows, taking the count from 10 to 20; a pull down reloads
		// only the first ten.
		pullUp(ptr);
		waitFor(() -> list.getCount() == 20);
		pullDown(ptr);
		waitFor(() -> list.getCount() == 10);

		// a refresh empties the rows that the list shows before it asks for them again
		activity.new RefredshDataRunnable(true).run();
		// run is called directly on the test thread, so the emptied list is seen at once, before
		// the reload arrives. With true the reload ends at all 25 rows, and with false at the
		// first 10.
		assertEquals(0, list.getCount());
		waitFor(() -> list.getCount() == 25);
		activity.new RefredshDataRunnable(false).run();
		assertEquals(0, list.getCount());
		waitFor(() -> list.getCount() == 10);
	}
}
