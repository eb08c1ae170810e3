/*
 * Shows a non-cancelable dialog from the dialog_selectsexandprovince layout on construction. Its
 * close image and three text views are public fields, so callers can fill them and attach actions.
 * The close image dismisses it, and show and dismiss let callers reopen and close it.
 */
package com.ixvafen.renmaibao.custome;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvafen.renmaibao.R;

public class SelectSexAndProvinceDialog {
	Context context;
	Dialog ad;
	public ImageView img;
	public TextView txt_province;
	public TextView txt_sex;
	public TextView txt_queding;

	public SelectSexAndProvinceDialog(Context context) {
		this.context = context;
		ad = new Dialog(context);
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.dialog_selectsexandprovince);
		window.setBackgroundDrawableResource(R.drawable.border_4alphablack);
		ad.setCancelable(false);
		img = (ImageView) window.findViewById(R.id.dialog_selectsexandprovince_imgguanbi);
		txt_province = (TextView) window.findViewById(R.id.dialog_selectsexandprovince_txtprovince);
		txt_sex = (TextView) window.findViewById(R.id.dialog_selectsexandprovince_txtsex);
		txt_queding = (TextView) window.findViewById(R.id.dialog_selectsexandprovince_txtqueding);
		// The listener holds the dialog through the outer instance, not through img, so it keeps
		// working after img is cleared.
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
	}


	/**
	 * Also clears img, so after dismiss the public img field is null even if show is called again.
	 */
	public void dismiss() {
		ad.dismiss();
		img = null;
	}

	public void show() {
		ad.show();
	}

}
