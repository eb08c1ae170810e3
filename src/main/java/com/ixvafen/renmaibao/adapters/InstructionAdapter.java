/*
 * Fills a list with one row per instruction entry: a 1-based number, the title, and the entry's
 * HTML rendered in an embedded WebView. Rows are inflated once and then reused. A ViewHolder kept
 * in each row's tag spares the child lookups when a row is reused.
 */
package com.ixvafen.renmaibao.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvafen.renmaibao.R;
import com.ixvafen.renmaibao.entity.InstructionEntity;

import java.util.ArrayList;

/**
 * List adapter showing each instruction entry's number, title and HTML content.
 */
public class InstructionAdapter extends BaseAdapter {
	/**
	 * Kept by reference rather than copied, so getCount and getView always read the caller's
	 * current list.
	 */
	private ArrayList<InstructionEntity> list;
	private Context mContext;

	public InstructionAdapter(Context mContext, ArrayList<InstructionEntity> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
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
			// With attachToRoot set to false, the parent supplies the layout params and the list
			// view attaches the row itself.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_instruction_listview_item, parent, false);
		}
		// The holder is cached in the view tag so recycled rows skip the findViewById lookups.
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new ViewHolder();
			viewHolder.txt_tag = (TextView) convertView
					.findViewById(R.id.activity_instruction_listview_item_txttag);
			viewHolder.txt_title = (TextView) convertView
					.findViewById(R.id.activity_instruction_listview_item_txttitle);
			viewHolder.web = (WebView) convertView
					.findViewById(R.id.activity_instruction_listview_item_web);
			convertView.setTag(viewHolder);
		}
		InstructionEntity model = list.get(position);
		// Numbering starts at 1: position 0 shows "1" and position 4 shows "5".
		viewHolder.txt_tag.setText(String.valueOf(position + 1));
		viewHolder.txt_title.setText(model.getTitle());
		// Loaded with no base URL and no history URL; the entry's string is treated as UTF-8 HTML.
		viewHolder.web.loadDataWithBaseURL(null, model.getContent(), "text/html", "utf-8", null);
		return convertView;
	}

	class ViewHolder {
		TextView txt_tag;
		TextView txt_title;
		WebView web;
	}
}
