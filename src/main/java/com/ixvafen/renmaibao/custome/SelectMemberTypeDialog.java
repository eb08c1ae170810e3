/*
 * Shows a non-cancelable dialog on construction that holds a public ListView and a close image,
 * which dismisses it.
 */
package com.ixvafen.renmaibao.custome;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixvafen.renmaibao.R;

public class SelectMemberTypeDialog {
	Context context;
	Dialog ad;
	public ImageView img_guanbi;
	public ListView listview;

	public SelectMemberTypeDialog(Context context) {
		this.context = context;
		ad = new Dialog(context);
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.dialog_selectmembertype);
		window.setBackgroundDrawableResource(R.drawable.border_white);
		ad.setCancelable(false);
		img_guanbi = (ImageView) window.findViewById(R.id.dialog_selectmembertype_imgguanbi);
		// The list starts empty, so the caller sets an adapter and any item listener after
		// construction. Closing it from a selection needs a dismiss call.
		listview = (ListView) window.findViewById(R.id.dialog_selectmembertype_listview);
		img_guanbi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
	}

	public void dismiss(){
		ad.dismiss();
	}

}
