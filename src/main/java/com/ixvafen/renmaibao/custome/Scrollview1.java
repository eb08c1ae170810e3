/*
 * ScrollView with no added behaviour; its two-argument constructor lets layouts inflate it from
 * XML.
 */
package com.ixvafen.renmaibao.custome;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling page of the usage-instructions screen.
 */
public class Scrollview1 extends ScrollView {

	public Scrollview1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
