/*
 * Builds rows straight from the money and friends adapters, using data parsed from JSON by Gson.
 * It checks the text, colour and divider visibility each row gets. No web service is involved; a
 * started MainActivity supplies the context and resources.
 */
package com.ixvafen.renmaibao;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvafen.renmaibao.adapters.RevenueAndExpenditureDetailsAdapter;
import com.ixvafen.renmaibao.adapters.YaoQingShuoMingAdapter;
import com.ixvafen.renmaibao.entity.FriendModel;
import com.ixvafen.renmaibao.entity.MoneyDetailModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RowsTest {

	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void rewardAndWithdrawalRowsDiffer() {
		// Gson's default lenient parsing accepts the unquoted keys and single-quoted values of
		// this JSON.
		ArrayList<MoneyDetailModel> list = new Gson().fromJson("["
				+ "{RewardTime:'2026-12-01 09:00:00',RewardType:'0',RewardPrice:'30',WithDrawTime:'',CardNo:'',Amount:'',State:''},"
				+ "{RewardTime:'2026-11-30 08:00:00',RewardType:'1',RewardPrice:'0.5',WithDrawTime:'',CardNo:'',Amount:'',State:''},"
				+ "{RewardTime:'',RewardType:'',RewardPrice:'',WithDrawTime:'2026-11-29 07:00:00',CardNo:'6222',Amount:'10',State:'0'}]",
				new TypeToken<ArrayList<MoneyDetailModel>>() {}.getType());
		RevenueAndExpenditureDetailsAdapter adapter = new RevenueAndExpenditureDetailsAdapter(activity, list);
		FrameLayout parent = new FrameLayout(activity);

		// Passing null as convertView makes the adapter inflate a fresh row for each call.
		View referral = adapter.getView(0, null, parent);
		// A reward row's content is the date part of RewardTime followed by a label chosen by
		// RewardType: type 0 gives this label, and type 1 gives the one checked below.
		assertEquals("2026-12-01推荐奖励", text(referral, R.id.activity_revenue_and_expenditure_details_listview_item_txtcontent));
		assertEquals("2026-12-01 09:00:00", text(referral, R.id.activity_revenue_and_expenditure_details_listview_item_txtdate));
		TextView price = (TextView) referral.findViewById(R.id.activity_revenue_and_expenditure_details_listview_item_txtprice);
		// A reward price is a plus, the RewardPrice and the currency suffix, shown in red.
		assertEquals("+30元", price.getText().toString());
		assertEquals(activity.getResources().getColor(R.color.txt_red), price.getCurrentTextColor());
		// The divider shows on every row except the last: row 0 of three is visible, and row 2
		// below is gone.
		assertEquals(View.VISIBLE, referral.findViewById(R.id.activity_revenue_and_expenditure_details_listview_item_view).getVisibility());

		View signIn = adapter.getView(1, null, parent);
		assertEquals("2026-11-30签到奖励", text(signIn, R.id.activity_revenue_and_expenditure_details_listview_item_txtcontent));

		View withdrawal = adapter.getView(2, null, parent);
		// A withdrawal row's content is a fixed prefix followed by CardNo, and its date is
		// WithDrawTime in full.
		assertEquals("提现到：6222", text(withdrawal, R.id.activity_revenue_and_expenditure_details_listview_item_txtcontent));
		assertEquals("2026-11-29 07:00:00", text(withdrawal, R.id.activity_revenue_and_expenditure_details_listview_item_txtdate));
		price = (TextView) withdrawal.findViewById(R.id.activity_revenue_and_expenditure_details_listview_item_txtprice);
		// A withdrawal shows a minus and Amount, in green.
		assertEquals("-10元", price.getText().toString());
		assertEquals(activity.getResources().getColor(R.color.green), price.getCurrentTextColor());
		assertEquals(View.GONE, withdrawal.findViewById(R.id.activity_revenue_and_expenditure_details_listview_item_view).getVisibility());
	}

	@Test
	public void friendRowsMaskThePhoneAndHideTheLastDivider() {
		ArrayList<FriendModel> list = new Gson().fromJson(
				"[{NicName:'A',Phone:'12345678901',PhotoPath:''},{NicName:'B',Phone:'10987654321',PhotoPath:''}]",
				new TypeToken<ArrayList<FriendModel>>() {}.getType());
		YaoQingShuoMingAdapter adapter = new YaoQingShuoMingAdapter(activity, list);
		FrameLayout parent = new FrameLayout(activity);

		View first = adapter.getView(0, null, parent);
		// The phone keeps its first three and last four digits with four stars between them:
		// 12345678901 becomes 123****8901.
		assertEquals("123****8901", text(first, R.id.activity_yao_qing_shuo_ming_listview_item_txtname));
		assertEquals(View.VISIBLE, first.findViewById(R.id.activity_yao_qing_shuo_ming_listview_item_view).getVisibility());
		View last = adapter.getView(1, null, parent);
		assertEquals("109****4321", text(last, R.id.activity_yao_qing_shuo_ming_listview_item_txtname));
		// Row 1 is the last of two rows, so its divider is gone.
		assertEquals(View.GONE, last.findViewById(R.id.activity_yao_qing_shuo_ming_listview_item_view).getVisibility());
	}
}
