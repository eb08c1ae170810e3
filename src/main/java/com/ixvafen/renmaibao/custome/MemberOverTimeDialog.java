/*
 * Shows a non-cancelable dialog from the dialog_memberovertime layout on construction, and exposes
 * its close image and six text views as public fields. txt_jujue and img_guanbi both dismiss it.
 * txt_queren gets no listener here, so the caller attaches its own action and must call dismiss to
 * close it.
 */
package com.ixvafen.renmaibao.custome;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvafen.renmaibao.R;

public class MemberOverTimeDialog {
	Context context;
	Dialog ad;
	public ImageView img_guanbi;
	public TextView txt_title;
	public TextView txt_tishi;
	public TextView txt_name;
	public TextView txt_content;
	public TextView txt_queren;
	public TextView txt_jujue;

	public MemberOverTimeDialog(Context context) {
		this.context = context;
		ad = new Dialog(context);
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.dialog_memberovertime);
		window.setBackgroundDrawableResource(R.drawable.border_white_zhijiao);
		ad.setCancelable(false);
		img_guanbi = (ImageView) window.findViewById(R.id.dialog_memberovertime_imgguanbi);
		txt_title = (TextView) window.findViewById(R.id.dialog_memberovertime_txttitle);
		txt_tishi = (TextView) window.findViewById(R.id.dialog_memberovertime_txttishi);
		txt_name = (TextView) window.findViewById(R.id.dialog_memberovertime_txtname);
		txt_content = (TextView) window.findViewById(R.id.dialog_memberovertime_txtcontent);
		// txt_queren is bound to the view whose id ends in txtkaitong.
		txt_queren = (TextView) window.findViewById(R.id.dialog_memberovertime_txtkaitong);
		txt_jujue = (TextView) window.findViewById(R.id.dialog_memberovertime_txtjujue);
		// A caller that replaces this listener with its own setOnClickListener loses the built-in
		// dismiss.
		txt_jujue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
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
