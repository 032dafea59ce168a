/*
 * Venue search screen that only inflates the activity_seach layout and adds no logic of its own.
 */
package com.altafen.sport.activity;

import android.os.Bundle;

import com.altafen.sport.R;

/** 场馆搜索页面 */
public class VenueSearchActivity extends SupportActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seach);
	}

}
