package com.norrovel.marathamedico;

import android.app.ActionBar;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * Shows the About Us text. The other information screens extend it with their own text; each
 * takes its title from its label in the manifest.
 */
public class AboutUsActivity extends ActionBarActivity {

	int text = R.string.about_us_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		ActionBar bar = getActionBar();
		bar.setTitle(getTitle());
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F0A400")));
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(true);
		((TextView) findViewById(R.id.heading)).setText(getTitle());
		((TextView) findViewById(R.id.text)).setText(text);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
