/*
 * Shows the same non-cancelable image dialog on construction and closes it by itself. A background
 * thread sleeps, then posts a message that the handler turns into a dismiss call on the handler's
 * thread.
 */
package com.ixvafen.renmaibao.custome;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvafen.renmaibao.R;

public class AnimationDialog1 {
	Context context;
	Dialog ad;
	public ImageView img;
	public TextView txt_log;
	public TextView txt_cur;
	public TextView txt_total;

	// closes the dialog after two seconds
	private Thread mThread = new Thread(){
		@Override
		public void run() {
			super.run();
			try {
				sleep(2000);
				Message msg = mHandler.obtainMessage();
				msg.what=1;
				mHandler.sendMessage(msg);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Built with no Looper argument, it binds to the Looper of the thread that constructs the
	 * dialog. That thread needs a Looper, such as the main thread, and dismiss then runs there.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				dismiss();
			}
		}
	};

	public AnimationDialog1(Context context) {
		this.context = context;
		ad = new Dialog(context);
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad.show();
		// Field initializers have already run, so mHandler is set before the thread can post to
		// it.
		mThread.start();
		Window window = ad.getWindow();
		window.setContentView(R.layout.dialog_animation);
		window.setBackgroundDrawableResource(R.drawable.border_4alphablack);
		ad.setCancelable(false);
		img = (ImageView) window.findViewById(R.id.dialog_animation_img);
		txt_log = (TextView) window.findViewById(R.id.dialog_animation_txtlog);
		txt_cur = (TextView) window.findViewById(R.id.dialog_animation_txtcur);
		txt_total = (TextView) window.findViewById(R.id.dialog_animation_txttotal);
	}


	public void dismiss() {
		ad.dismiss();
		img = null;
	}

	/**
	 * Re-shows the dialog without restarting the timer, since a Thread starts only once. After the
	 * automatic dismiss it stays open until dismiss is called.
	 */
	public void show() {
		ad.show();
	}

}
