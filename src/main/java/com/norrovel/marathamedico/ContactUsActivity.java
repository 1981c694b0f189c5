package com.norrovel.marathamedico;

/** Shows the Contact Us text, as AboutUsActivity shows its own. */
public class ContactUsActivity extends AboutUsActivity {
	{
		text = R.string.contact_us_text;
	}
}
