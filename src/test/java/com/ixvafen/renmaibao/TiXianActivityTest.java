/*
 * Drives the withdrawal screen under Robolectric against the local WebService that
 * WebServiceTestBase starts. Member "7" in the service is the id the base class writes to
 * preferences. Each test seeds the service and opens the activity. The withdraw helper picks an
 * amount button, types a card number and submits, and waitForToast then waits for the message the
 * service's reply produces. The first test also follows the records link into TiXianJiLuActivity
 * and checks the pending row the withdrawal created, then the reset and back buttons.
 */
package com.ixvafen.renmaibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvafen.renmaibao.entity.MoneyDetailModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TiXianActivityTest extends WebServiceTestBase {

	private TiXianActivity open() {
		return Robolectric.buildActivity(TiXianActivity.class).setup().get();
	}

	/**
	 * The amount argument is the view id of an amount button, not a sum. The enabled check comes
	 * before the click, so a disabled button fails here rather than later as a toast timeout.
	 */
	private void withdraw(TiXianActivity activity, int amount, String card) {
		activity.findViewById(amount).performClick();
		((EditText) activity.findViewById(R.id.activity_ti_xian_etname)).setText(card);
		View tixian = activity.findViewById(R.id.activity_ti_xian_txttixian);
		assertTrue(tixian.isEnabled());
		tixian.performClick();
	}

	private void waitForToast(String text) {
		// The toast appears only after the reply is handled on the main looper, so this polls
		// through waitFor, which runs that looper, instead of asserting at once.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void withdrawsShowsTheRecordsResetsAndCloses() {
		service.addMember("7", "100");
		TiXianActivity activity = open();
		assertEquals("100", ((TextView) activity.findViewById(R.id.activity_ti_xian_txtyue)).getText().toString());

		withdraw(activity, R.id.activity_ti_xian_rb50, "6222 0001");
		waitForToast("申请提现成功");

		activity.findViewById(R.id.activity_ti_xian_txtchakantixianjilu).performClick();
		// The records screen is built from the intent the click started, so anything the intent
		// carries reaches it as in the app.
		Intent records = shadowOf(activity).getNextStartedActivity();
		assertEquals(TiXianJiLuActivity.class.getName(), records.getComponent().getClassName());
		TiXianJiLuActivity jilu = Robolectric.buildActivity(TiXianJiLuActivity.class, records).setup().get();
		ListView list = listOf(jilu.findViewById(R.id.activity_ti_xian_ji_lu_listview));
		waitFor(() -> list.getCount() == 1);
		MoneyDetailModel row = (MoneyDetailModel) list.getAdapter().getItem(0);
		assertEquals("6222 0001", row.getCardNo());
		assertEquals("50", row.getAmount());
		// The service stores every new withdrawal with state "0", pending.
		assertEquals("0", row.getState());

		// the balance is lowered: 100 is now above it
		withdraw(activity, R.id.activity_ti_xian_rb100, "6222 0001");
		// The first withdrawal left 100 - 50 = 50, and 100 is above that, so the service answers
		// code 101 with this message.
		waitForToast("余额不足");

		// Reset must clear the card number and disable the withdraw button again, because the
		// button needs a card number.
		activity.findViewById(R.id.right_btn).performClick();
		assertEquals("", ((EditText) activity.findViewById(R.id.activity_ti_xian_etname)).getText().toString());
		assertFalse(activity.findViewById(R.id.activity_ti_xian_txttixian).isEnabled());
		activity.findViewById(R.id.left_btn).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withdrawStaysDisabledWhileTheCardNumberIsEmpty() {
		TiXianActivity activity = open();
		View tixian = activity.findViewById(R.id.activity_ti_xian_txttixian);
		EditText card = (EditText) activity.findViewById(R.id.activity_ti_xian_etname);
		assertFalse(tixian.isEnabled());
		card.setText("6222");
		assertFalse(tixian.isEnabled());
		activity.findViewById(R.id.activity_ti_xian_rb10).performClick();
		assertTrue(tixian.isEnabled());
		card.setText("");
		assertFalse(tixian.isEnabled());
	}

	@Test
	public void refusedWithdrawalsToastTheServiceError() {
		service.addMember("7", "30");
		TiXianActivity activity = open();
		withdraw(activity, R.id.activity_ti_xian_rb50, "6222");
		// 50 is above the balance of 30, so the service answers code 101.
		waitForToast("余额不足");
		// 全部 asks for the stored amount, here none
		activity.getSharedPreferences(BaseActivity.PREFERENCES_NAME, 0).edit().putString("amount", "0").commit();
		withdraw(activity, R.id.activity_ti_xian_rball, "6222");
		// An amount of 0 fails the service's positive-amount check before the balance check,
		// giving code 102.
		waitForToast("提现金额或卡号有误");
	}
}
