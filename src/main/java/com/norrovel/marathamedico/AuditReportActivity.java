package com.norrovel.marathamedico;

/** Shows the Audit Report text, as AboutUsActivity shows its own. */
public class AuditReportActivity extends AboutUsActivity {
	{
		text = R.string.audit_report_text;
	}
}
