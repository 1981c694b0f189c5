package com.norrovel.marathamedico;

/** Shows the Norrovel Matrimonial text, as AboutUsActivity shows its own. */
public class NorrovelMatrimonyActivity extends AboutUsActivity {
	{
		text = R.string.matrimony_text;
	}
}
