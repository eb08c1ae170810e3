/*
 * Start screen that turns taps on four entries into launches of the matching screens. onCreate
 * registers the four views with the listener from BaseActivity, and onClick picks the target
 * screen from the tapped view's id.
 */
package com.ixvafen.renmaibao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The start: opens the money, invited-friends and usage-instruction screens.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// All four views route their clicks to onClick below; a view missing from the layout would
		// make setOnClickListener throw.
		setListener(findViewById(R.id.activity_main_txtshourumingxi),
				findViewById(R.id.activity_main_txttixian),
				findViewById(R.id.activity_main_txtyaoqingjilu),
				findViewById(R.id.activity_main_llshiyongshuoming));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// An id that was not registered in onCreate falls to default and starts nothing.
		switch (v.getId()) {
		case R.id.activity_main_txtshourumingxi:
			startActivity(new Intent(this, RevenueAndExpenditureDetailsActivity.class));
			break;
		case R.id.activity_main_txttixian:
			startActivity(new Intent(this, TiXianActivity.class));
			break;
		case R.id.activity_main_txtyaoqingjilu:
			startActivity(new Intent(this, YaoQingShuoMingActivity.class));
			break;
		case R.id.activity_main_llshiyongshuoming:
			startActivity(new Intent(this, InstructionActivity.class));
			break;
		default:
			break;
		}
	}
}
