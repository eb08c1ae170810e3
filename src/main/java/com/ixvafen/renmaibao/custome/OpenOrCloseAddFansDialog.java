/*
 * Shows a non-cancelable dialog on construction, with a close image that dismisses it. A public
 * txt_jihuo view takes the caller's action, which must call dismiss itself to close the dialog.
 */
package com.ixvafen.renmaibao.custome;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvafen.renmaibao.R;

public class OpenOrCloseAddFansDialog {
	Context context;
	Dialog ad;
	public TextView txt_jihuo;
	/**
	 * Package-private, so outside this package only the built-in close listener uses it.
	 */
	ImageView img_guanbi;

	public OpenOrCloseAddFansDialog(Context context) {
		this.context = context;
		ad = new Dialog(context);
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.dialog_openorcloseaddfans);
		window.setBackgroundDrawableResource(R.drawable.border_white);
		ad.setCancelable(false);
		img_guanbi = (ImageView) window.findViewById(R.id.dialog_openorcloseaddfans_imgguanbi);
		txt_jihuo = (TextView) window.findViewById(R.id.dialog_openorcloseaddfans_txtjihuo);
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
