/*
 * Shows a non-cancelable dialog as soon as it is constructed, with an animated image and three
 * public text views for callers to fill. It stays open until the caller calls dismiss, and show
 * brings it back.
 */
package com.ixvafen.renmaibao.custome;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvafen.renmaibao.R;

public class AnimationDialog {
	Context context;
	Dialog ad;
	public ImageView img;
	public TextView txt_log;
	public TextView txt_cur;
	public TextView txt_total;

	public AnimationDialog(Context context) {
		this.context = context;
		ad = new Dialog(context);
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.dialog_animation);
		window.setBackgroundDrawableResource(R.drawable.border_4alphablack);
		ad.setCancelable(false);
		img = (ImageView) window.findViewById(R.id.dialog_animation_img);
		txt_log = (TextView) window.findViewById(R.id.dialog_animation_txtlog);
		txt_cur = (TextView) window.findViewById(R.id.dialog_animation_txtcur);
		txt_total = (TextView) window.findViewById(R.id.dialog_animation_txttotal);
		// Loads the animation from resources and attaches it to the image view.
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.animation);
		img.setAnimation(animation);
	}


	/**
	 * Also clears img, so a caller that calls show again gets the dialog back but finds the public
	 * img field null.
	 */
	public void dismiss() {
		ad.dismiss();
		img = null;
	}

	public void show() {
		ad.show();
	}

}
