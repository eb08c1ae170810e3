/*
 * ImageView with no added behaviour; its two-argument constructor lets layouts inflate it from
 * XML.
 */
package com.ixvafen.renmaibao.custome;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The photo of an invited friend's row.
 */
public class CustomImageView extends ImageView {

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
