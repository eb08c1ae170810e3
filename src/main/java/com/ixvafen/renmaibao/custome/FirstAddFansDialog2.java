/*
 * Shows a non-cancelable dialog from the dialog_firstaddfans2 layout as soon as it is built, and
 * exposes its views as public fields for the caller. It matches FirstAddFansDialog1 except for the
 * layout and the txt_xiayibu id. The close image dismisses it.
 */
package com.ixvafen.renmaibao.custome;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvafen.renmaibao.R;

public class FirstAddFansDialog2 {
	Context context;
	Dialog ad;
	public TextView txt_xiayibu;
	public ImageView img_guanbi;
public TextView txt1;
	public TextView txt2;
	public TextView txt3;
	public FirstAddFansDialog2(Context context) {
		this.context = context;
		ad = new Dialog(context);
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.dialog_firstaddfans2);
		window.setBackgroundDrawableResource(R.drawable.border_white_zhijiao);
		ad.setCancelable(false);
		// The close image and the three texts use the same ids as FirstAddFansDialog1, so this
		// layout must define all four.
		img_guanbi = (ImageView) window.findViewById(R.id.dialog_wechatlogin_imgguanbi);
		txt_xiayibu = (TextView) window.findViewById(R.id.dialog_firstaddfans2_txtxiayibu);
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
