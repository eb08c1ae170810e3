/*
 * Drives the usage-instructions screen against the test web service. Both lists show one row per
 * instruction entry, and the title bar's right button reloads them. The back-to-top icon scrolls
 * the page up, the contact icon starts a view intent for a chat link, and the left button closes
 * the screen.
 */
package com.ixvafen.renmaibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.ScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class InstructionActivityTest extends WebServiceTestBase {

	@Test
	public void showsTheEntriesScrollsToTopAndContactsService() {
		service.addInstruction("签到", "<p>每天签到</p>");
		service.addInstruction("提现", "<p>满10元</p>");
		InstructionActivity activity = Robolectric.buildActivity(InstructionActivity.class).setup().get();
		ListView titles = (ListView) activity.findViewById(R.id.activity_instruction_listviewall);
		ListView entries = (ListView) activity.findViewById(R.id.activity_instruction_listview);
		// The title list and the full entry list both receive the same entries.
		waitFor(() -> titles.getCount() == 2 && entries.getCount() == 2);

		service.addInstruction("邀请", "<p>邀请好友</p>");
		activity.findViewById(R.id.right_btn).performClick();
		waitFor(() -> titles.getCount() == 3 && entries.getCount() == 3);

		ScrollView page = (ScrollView) activity.findViewById(R.id.scrollview);
		page.scrollTo(0, 300);
		assertTrue(page.getScrollY() > 0);
		activity.findViewById(R.id.activity_instruction_imgfanhui).performClick();
		// The scroll to the top happens at once on the click, with no waiting.
		assertEquals(0, page.getScrollY());

		activity.findViewById(R.id.activity_instruction_imglianxikefu).performClick();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, chat.getAction());
		assertEquals("mqqwpa", chat.getData().getScheme());
		// From here on, Robolectric starts only activities it can resolve; with nothing to handle
		// the link, the same click must show a toast instead.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.findViewById(R.id.activity_instruction_imglianxikefu).performClick();
		assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.left_btn).performClick();
		assertTrue(activity.isFinishing());
	}
}
