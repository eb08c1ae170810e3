/*
 * Gives every screen a shared title bar, one click listener and access to the app's private
 * preferences file. A subclass must call setContentView before setTitleContent, because the title
 * bar views are looked up in the current layout. It passes its views to setListener and handles
 * their clicks by id in its own onClick override.
 */
package com.ixvafen.renmaibao;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * Base of the screens: the title bar, click listening and the app's stored values.
 */
public class BaseActivity extends Activity implements View.OnClickListener {

	/** The app's one preferences file; the login part of the app writes "id" and "amount" to it. */
	public static final String PREFERENCES_NAME = "user";

	protected TextView mLeftBtn;
	protected TextView mRightBtn;
	protected TextView mTitle;

	/**
	 * Binds the title bar of the screen's layout and shows the two button drawables and the title.
	 */
	protected void setTitleContent(int leftDrawable, int rightDrawable, int titleString) {
		// findViewById returns null when the current layout has no such view, and the
		// setBackgroundResource calls below would then throw.
		mLeftBtn = (TextView) findViewById(R.id.left_btn);
		mRightBtn = (TextView) findViewById(R.id.right_btn);
		mTitle = (TextView) findViewById(R.id.title);
		mLeftBtn.setBackgroundResource(leftDrawable);
		mRightBtn.setBackgroundResource(rightDrawable);
		mTitle.setText(titleString);
	}

	/** Makes this screen the click listener of each view. */
	protected void setListener(View... views) {
		for (View view : views) {
			view.setOnClickListener(this);
		}
	}

	/** A stored string value, empty when none is stored. */
	protected String getSharedPreferenceValue(String key) {
		return getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE).getString(key, "");
	}

	/**
	 * Left empty so that subclasses can call super.onClick first and then handle their own ids.
	 */
	@Override
	public void onClick(View view) {
	}
}
