/*
 * Stand-in for the pull-to-refresh library, which no registry serves: the header or footer that
 * shows a pull's state, its last-updated label and its loading image.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingLayout extends LinearLayout implements ILoadingLayout {

	private final ImageView mImage;
	private final TextView mLabel;
	private final TextView mSubLabel;
	private CharSequence mPullLabel = "Pull to refresh";
	private CharSequence mReleaseLabel = "Release to refresh";
	private CharSequence mRefreshingLabel = "Loading...";

	public LoadingLayout(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setVisibility(GONE);
		mImage = new ImageView(context);
		addView(mImage);
		LinearLayout labels = new LinearLayout(context);
		labels.setOrientation(VERTICAL);
		mLabel = new TextView(context);
		mSubLabel = new TextView(context);
		labels.addView(mLabel);
		labels.addView(mSubLabel);
		addView(labels);
	}

	/** Shows the pull label, or the release label once the pull is far enough. */
	void pull(boolean farEnough) {
		setVisibility(VISIBLE);
		mLabel.setText(farEnough ? mReleaseLabel : mPullLabel);
	}

	void refreshing() {
		setVisibility(VISIBLE);
		mLabel.setText(mRefreshingLabel);
	}

	void reset() {
		setVisibility(GONE);
		mLabel.setText(mPullLabel);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		// The sub label stays shown here even for empty text. The library hides it for an empty
		// label and shows it again for text.
		mSubLabel.setText(label);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		mImage.setImageDrawable(drawable);
	}
}
