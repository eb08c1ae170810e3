/*
 * Builds and shows a non-cancelable dialog as soon as it is constructed, with a title, a button
 * row, three input fields, a text view and a close image. Callers read and wire up the public
 * fields, add buttons through setPositiveButton, and close it with dismiss or the close image.
 */
package com.ixvafen.renmaibao.custome;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvafen.renmaibao.R;

public class AlertDialog {
	Context context;
	Dialog ad;
	TextView titleView;
	LinearLayout buttonLayout;
	public TextView txt_huoquyanzhengma;
	ImageView img_guanbi;
	public EditText et_shouji;
	public EditText et_yanzhengma;
	public EditText et_tjm;
	public String shouji;
	public  String yanzm;
	public AlertDialog(Context context) {
		this.context = context;
		ad = new Dialog(context);
		// requestWindowFeature has to run before any content is set on the window, which happens
		// below.
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.e1_fragment_qiandaodialog);
		window.setBackgroundDrawableResource(R.drawable.border_white);
		// Back presses and outside touches no longer close it; only the close image or dismiss do.
		ad.setCancelable(false);
		titleView = (TextView) window.findViewById(R.id.title);
		buttonLayout = (LinearLayout) window.findViewById(R.id.buttonLayout);
		txt_huoquyanzhengma = (TextView) window.findViewById(R.id.e1_fragment_qiandaodialog_txthuoquyanzhengma);
		img_guanbi = (ImageView) window.findViewById(R.id.e1_fragment_qiandaodialog_imgguanbi);
		et_shouji = (EditText) window.findViewById(R.id.e1_fragment_qiandaodialog_etshoujihao);
		et_yanzhengma = (EditText) window.findViewById(R.id.e1_fragment_qiandaodialog_etyanzhengma);
		et_tjm = (EditText) window.findViewById(R.id.e1_fragment_qiandaodialog_ettuijianma);
		img_guanbi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});

	}

	/**
	 * Takes a string resource id, not literal text.
	 */
	public void setTitle(int id) {
		titleView.setText(id);
	}

	public void setTitle(String text) {
		titleView.setText(text);
	}

	/**
	 * Each call appends a new button to buttonLayout, so calling it twice adds two buttons.
	 */
	public void setPositiveButton(String text, View.OnClickListener onClickListener) {
		TextView button = new TextView(context);
		// LayoutParams takes raw pixels, so the button is 400 by 70 pixels whatever the screen
		// density.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(400, 70);
		button.setLayoutParams(params);
		button.setGravity(Gravity.CENTER);
		button.setBackgroundResource(R.drawable.border_purpose5);
		button.setText(text);
		button.setTextColor(Color.WHITE);
		// setTextSize(float) uses scaled pixels, so 14 means 14 sp.
		button.setTextSize(14);
		button.setOnClickListener(onClickListener);
		buttonLayout.addView(button);
	}

	public void dismiss() {
		ad.dismiss();
	}
}
