/*
 * List adapter that shows only each instruction entry's title, one row per entry in list order.
 * Recycled rows are reused, but the title view is looked up on every call because no holder is
 * kept.
 */
package com.ixvafen.renmaibao.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvafen.renmaibao.R;
import com.ixvafen.renmaibao.entity.InstructionEntity;

import java.util.ArrayList;

/**
 * List adapter showing the title of every instruction entry.
 */
public class InstructionAllAdapter extends BaseAdapter {
	private ArrayList<InstructionEntity> list;
	private Context mContext;

	public InstructionAllAdapter(Context mContext, ArrayList<InstructionEntity> list) {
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
		// The row id is simply the position, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is no recycled one to reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_instruction_listviewall_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.activity_instruction_listviewall_item_txtname))
				.setText(list.get(position).getTitle());
		return convertView;
	}
}
