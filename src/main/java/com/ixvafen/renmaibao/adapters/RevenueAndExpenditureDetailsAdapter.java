/*
 * Binds a list of money records to list rows, each showing a date, a description and a signed
 * amount. getView reuses row views through a ViewHolder kept in the view's tag. Whether a row
 * reads as a reward or a withdrawal depends on which record fields are non-empty. The adapter
 * keeps the caller's list itself rather than a copy, so later changes to that list show once
 * notifyDataSetChanged is called.
 */
package com.ixvafen.renmaibao.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvafen.renmaibao.R;
import com.ixvafen.renmaibao.entity.MoneyDetailModel;

import java.util.ArrayList;

public class RevenueAndExpenditureDetailsAdapter extends BaseAdapter {
	private ArrayList<MoneyDetailModel> list;
	private Context mContext;

	public RevenueAndExpenditureDetailsAdapter(Context mContext,
			ArrayList<MoneyDetailModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * Returns the list size, so the list must be non-null because size() is called on it directly.
	 */
	@Override
	public int getCount() {
		int i = 0;
		if (list.size() > 0) {
			i = list.size();
		}
		return i;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Uses the position as the id, so an id follows the slot, not the record, when the list
	 * changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_revenue_and_expenditure_details_listview_item, parent,
					false);
		}
		// A reused view already carries its holder, so the findViewById lookups below run only
		// once for each inflated row.
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new ViewHolder();
			viewHolder.txt_date = (TextView) convertView
					.findViewById(R.id.activity_revenue_and_expenditure_details_listview_item_txtdate);
			viewHolder.txt_content = (TextView) convertView
					.findViewById(R.id.activity_revenue_and_expenditure_details_listview_item_txtcontent);
			viewHolder.txt_price = (TextView) convertView
					.findViewById(R.id.activity_revenue_and_expenditure_details_listview_item_txtprice);
			viewHolder.view = convertView
					.findViewById(R.id.activity_revenue_and_expenditure_details_listview_item_view);
			convertView.setTag(viewHolder);
		}
		MoneyDetailModel model = list.get(position);
		String rewardTime = model.getRewardTime();
		String rewardName = null;
		// getRewardType must be non-null, and only "0" and "1" get a label here.
		if (model.getRewardType().equals("0")){
			rewardName = "推荐奖励";
		}else if (model.getRewardType().equals("1")) {
			rewardName = "签到奖励";
		}
		// A non-empty reward time marks a reward row. Its content is the text before the first
		// space of the time plus the label, so the time must contain a space, or indexOf gives -1
		// and substring throws. Any other record shows its card number and withdrawal time.
		if (!TextUtils.isEmpty(model.getRewardTime())) {
			viewHolder.txt_content.setText(rewardTime.substring(0, rewardTime.indexOf(" ")) + rewardName);
			viewHolder.txt_date.setText(model.getRewardTime());
		}else {
			viewHolder.txt_content.setText("提现到："+model.getCardNo());
			viewHolder.txt_date.setText(model.getWithDrawTime());
		}
		// The sign and color come from the state field, independently of the time check above.
		// Non-empty state shows a minus amount in green, and empty state shows a plus reward price
		// in red.
		if (!TextUtils.isEmpty(model.getState())) {
			// 提现
			viewHolder.txt_price.setText("-" + model.getAmount() + "元");
			viewHolder.txt_price.setTextColor(mContext.getResources().getColor(
					R.color.green));
		} else {
			//奖励
			viewHolder.txt_price.setText("+" + model.getRewardPrice() + "元");
			viewHolder.txt_price.setTextColor(mContext.getResources().getColor(
					R.color.txt_red));
		}

		// Shows the divider on every row but the last. With three items, positions 0 and 1 show it
		// and position 2 hides it.
		if (position < list.size()-1) {
			viewHolder.view.setVisibility(View.VISIBLE);
		}else {
			viewHolder.view.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView txt_date;
		TextView txt_content;
		TextView txt_price;
		View view;
	}
}
