/*
 * Shows a non-cancelable dialog from the dialog_firstaddfans layout as soon as it is built. It
 * exposes txt_xiayibu, img_guanbi and three text views as public fields for the caller to fill and
 * wire up. The close image dismisses it; otherwise the caller calls dismiss.
 */
package com.ixvafen.renmaibao.custome;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvafen.renmaibao.R;

public class FirstAddFansDialog1 {
	Context context;
	Dialog ad;
	public TextView txt_xiayibu;
	public ImageView img_guanbi;
	public TextView txt1;
	public TextView txt2;
public TextView txt3;

	public FirstAddFansDialog1(Context context) {
		this.context = context;
		ad = new Dialog(context);
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.dialog_firstaddfans);
		window.setBackgroundDrawableResource(R.drawable.border_white_zhijiao);
		// Back presses and outside touches do not close it.
		ad.setCancelable(false);
		// The layout must hold a view with this id, or the listener call below throws on null.
		img_guanbi = (ImageView) window.findViewById(R.id.dialog_wechatlogin_imgguanbi);
		txt_xiayibu = (TextView) window.findViewById(R.id.dialog_firstaddfans_txtxiayibu);
		txt1 = (TextView) window.findViewById(R.id.dialog_firstaddfans_txt1);
		txt2 = (TextView) window.findViewById(R.id.dialog_firstaddfans_txt2);
		txt3 = (TextView) window.findViewById(R.id.dialog_firstaddfans_txt3);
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
