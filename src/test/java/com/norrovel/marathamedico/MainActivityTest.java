package com.norrovel.marathamedico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

	@Test
	public void menuShowsSevenEntriesAndEachOpensItsScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Norrovel Medicos", main.getActionBar().getTitle().toString());
		assertNotNull(((ImageView) main.findViewById(R.id.imageview1)).getDrawable());
		String[] entries = { "About Us", "Search Doctors", "Audit Report", "Comments", "Synchronize App Data",
				"Norrovel Matrimonial", "Contact Us" };
		Class<?>[] screens = { AboutUsActivity.class, SearchActivity.class, AuditReportActivity.class,
				ShowCommentActivity.class, null, NorrovelMatrimonyActivity.class, ContactUsActivity.class };
		assertEquals(7, main.layout.getAdapter().getCount());
		for (int i = 0; i < entries.length; i++) {
			View row = row(main.layout, i);
			assertEquals(entries[i], ((TextView) row.findViewById(R.id.name)).getText().toString());
			assertNotNull(((ImageView) row.findViewById(R.id.image)).getDrawable());
			row.performClick();
			if (screens[i] != null) {
				assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			}
		}
		dialog("Synchronization");
	}

	@Test
	public void synchronizeFillsDoctorlistAndFetchesThePhotos() {
		MainActivity main = synchronize();
		assertEquals(4, DatabaseUtils.queryNumEntries(new FeedReaderDbHelper(main).getReadableDatabase(), "doctorlist"));
		File photos = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "NorrovelMedicos");
		assertTrue(new File(photos, "doctor1.png").length() > 0);
		assertEquals("Mobile Data Synchronization Completed Successfully ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPhotoThatCannotBeSavedIsToldAndTheOthersAreStillFetched() {
		File photos = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "NorrovelMedicos");
		assertTrue(new File(photos, "doctor1.png").mkdirs());
		synchronize();
		assertTrue(new File(photos, "doctor2.png").length() > 0);
		assertEquals("Mobile Data Synchronization Failed, Please try again ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSliderStopsWithTheMenu() {
		Robolectric.buildActivity(MainActivity.class).setup().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void synchronizeWithoutNetworkShowsNetworkError() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		row(main.layout, 4).performClick();
		dialog("Network Error");
	}

	@Test
	public void aboutUsOpensTitledAndUpClosesIt() {
		assertInfoScreen(AboutUsActivity.class, "About Us");
	}

	@Test
	public void contactUsOpensTitledAndUpClosesIt() {
		assertInfoScreen(ContactUsActivity.class, "Contact Us");
	}

	@Test
	public void auditReportOpensTitledAndUpClosesIt() {
		assertInfoScreen(AuditReportActivity.class, "Audit Report");
	}

	@Test
	public void matrimonialOpensTitledAndUpClosesIt() {
		assertInfoScreen(NorrovelMatrimonyActivity.class, "Norrovel Matrimonial");
	}

	private static void assertInfoScreen(Class<? extends Activity> screen, String title) {
		Activity info = Robolectric.buildActivity(screen).setup().get();
		assertEquals(title, info.getActionBar().getTitle().toString());
		assertEquals(title, ((TextView) info.findViewById(R.id.heading)).getText().toString());
		assertFalse(((TextView) info.findViewById(R.id.text)).getText().toString().isEmpty());
		shadowOf(info).clickMenuItem(android.R.id.home);
		assertTrue(info.isFinishing());
	}
}
