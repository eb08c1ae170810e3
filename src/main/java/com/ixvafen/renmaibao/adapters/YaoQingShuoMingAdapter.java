/*
 * Binds a list of friend records to rows that show an avatar and a masked phone number, reusing
 * row views through a ViewHolder kept in the view tag. Avatars load asynchronously through Glide.
 * Each bind also logs the list size and row data through ToolsUtil.print.
 */
package com.ixvafen.renmaibao.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvafen.renmaibao.R;
import com.ixvafen.renmaibao.custome.CustomImageView;
import com.ixvafen.renmaibao.entity.FriendModel;
import com.ixvafen.renmaibao.utils.ToolsUtil;

import java.util.ArrayList;

public class YaoQingShuoMingAdapter extends BaseAdapter {
	private ArrayList<FriendModel> list;
	private Context mContext;

	public YaoQingShuoMingAdapter(Context mContext,
			ArrayList<FriendModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * Returns the list size, so the list must be non-null.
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

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_yao_qing_shuo_ming_listview_item, parent,
					false);
			ToolsUtil.print("----", "456456" + list.size());
		}
		ToolsUtil.print("----", "123123" + list.size());
		// The holder is created and tagged only on a freshly inflated view, so reused rows skip
		// the lookups.
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new ViewHolder();
			viewHolder.view = convertView
					.findViewById(R.id.activity_yao_qing_shuo_ming_listview_item_view);
			viewHolder.imghead = (CustomImageView) convertView
					.findViewById(R.id.activity_yao_qing_shuo_ming_listview_item_imghead);
			viewHolder.txt_name = (TextView) convertView
					.findViewById(R.id.activity_yao_qing_shuo_ming_listview_item_txtname);
			convertView.setTag(viewHolder);
		}
		ToolsUtil.print("----", "789"+list.get(position).toString());
		// The shown name is built from the phone, not from the nickname, which is only logged.
		FriendModel model = list.get(position);
		ToolsUtil.print("----", "name==="+model.getNicName());
		String phone = model.getPhone();
		// Keeps the first three and the last four of eleven characters, so "abcdefghijk" becomes
		// "abc****hijk". The phone must be non-null and at least eleven characters long, or
		// substring throws.
		String nicname = phone.substring(0, 3)+"****"+phone.substring(7,11);
		viewHolder.txt_name.setText(nicname);
		// Glide shows the launcher icon until the photo arrives. Loading into a reused view
		// replaces that view's earlier request.
		Glide.with(mContext).load(model.getPhotoPath()).placeholder(R.drawable.ic_launcher).into(viewHolder.imghead);
		// Hides the divider on the last row only.
		if (position < (list.size()-1)) {
			viewHolder.view.setVisibility(View.VISIBLE);
		}else {
			viewHolder.view.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		CustomImageView imghead;
		TextView txt_name;
		View view;
	}
}
