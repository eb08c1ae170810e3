/*
 * Checks the invited-friends screen against the local WebService. It covers the first-level and
 * second-level tabs, the counts it shows and the masked phone numbers. It also checks reload by
 * the right button and by pulls, paging by ten rows, the two kinds of refresh, and the back
 * button.
 */
package com.ixvafen.renmaibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class YaoQingShuoMingActivityTest extends WebServiceTestBase {

	private String phoneShown(ListView list, int position) {
		// The row is built fresh from the adapter, so it does not depend on which rows the
		// ListView has laid out on screen.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.activity_yao_qing_shuo_ming_listview_item_txtname)).getText().toString();
	}

	@Test
	public void showsBothLevelsOfInvitedFriends() {
		service.addFriend("7", "11", "A", "13800001111", "http://img.example/a.png");
		service.addFriend("7", "12", "B", "13900002222", "http://img.example/b.png");
		service.addFriend("11", "21", "C", "13700003333", "http://img.example/c.png");
		// D is invited by member 99, outside member 7's tree, so it must appear in neither tab.
		service.addFriend("99", "31", "D", "13600004444", "http://img.example/d.png");
		YaoQingShuoMingActivity activity = Robolectric.buildActivity(YaoQingShuoMingActivity.class).setup().get();
		View ptr = activity.findViewById(R.id.activity_yao_qing_shuo_ming_listview);
		ListView list = listOf(ptr);
		// Member 7 invited A and B directly. C, invited by A's id 11, is the only second-level
		// friend.
		waitFor(() -> list.getCount() == 2);
		// The service sends childnum 2 and childchildnum 1, and those are the values these two
		// views show.
		assertEquals("2", ((TextView) activity.findViewById(R.id.activity_revenue_and_expenditure_details_txtbalance)).getText().toString());
		assertEquals("1", ((TextView) activity.findViewById(R.id.activity_revenue_and_expenditure_details_txtyitixian)).getText().toString());
		// The middle four digits of 13800001111 are masked.
		assertEquals("138****1111", phoneShown(list, 0));
		View row = list.getAdapter().getView(0, null, list);
		ImageView photo = (ImageView) row.findViewById(R.id.activity_yao_qing_shuo_ming_listview_item_imghead);
		assertEquals(R.drawable.ic_launcher, shadowOf(photo.getDrawable()).getCreatedFromResId());

		activity.findViewById(R.id.activity_revenue_and_expenditure_details_txtzhichujilu).performClick();
		waitFor(() -> list.getCount() == 1);
		assertEquals("137****3333", phoneShown(list, 0));
		activity.findViewById(R.id.activity_revenue_and_expenditure_details_txtshourujilu).performClick();
		waitFor(() -> list.getCount() == 2);

		service.addFriend("7", "13", "E", "13500005555", "http://img.example/e.png");
		activity.findViewById(R.id.right_btn).performClick();
		// E is a third direct invitee, and the right button reloads the list to show it.
		waitFor(() -> list.getCount() == 3);
		for (int i = 0; i < 9; i++) {
			service.addFriend("7", "4" + i, "F", "1340000000" + i, "http://img.example/f.png");
		}
		pullDown(ptr);
		// There are now 3 + 9 = 12 direct invitees, and a pull down reloads only the first page of
		// 10.
		waitFor(() -> list.getCount() == 10);
		pullUp(ptr);
		// Pull up appends the remaining 12 - 10 = 2 rows.
		waitFor(() -> list.getCount() == 12);
		// a refresh empties the rows that the list shows before it asks for them again
		activity.new RefredshDataRunnable(null, false).run();
		assertEquals(0, list.getCount());
		waitFor(() -> list.getCount() == 10);
		activity.new RefredshDataRunnable(null, true).run();
		assertEquals(0, list.getCount());
		waitFor(() -> list.getCount() == 12);

		activity.findViewById(R.id.left_btn).performClick();
		assertTrue(activity.isFinishing());
	}
}
