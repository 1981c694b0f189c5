package com.norrovel.marathamedico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchActivityTest extends AppTestBase {

	private SearchActivity searchAfterSynchronizing() {
		MainActivity main = synchronize();
		row(main.layout, 1).performClick();
		return started(main, SearchActivity.class);
	}

	private static void assertFound(SearchActivity search, String... names) {
		assertEquals("Record found " + names.length, search.tv.getText().toString());
		assertEquals(names.length, search.layout.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) row(search.layout, i).findViewById(R.id.name)).getText().toString());
		}
	}

	@Test
	public void listsEverySynchronizedDoctorWithDegreeAndPhoto() {
		SearchActivity search = searchAfterSynchronizing();
		assertFound(search, "Anil Patil", "Kavita Joshi", "Mohan Deshmukh", "Sunita Pawar");
		assertEquals("MBBS, MD", ((TextView) row(search.layout, 0).findViewById(R.id.detail)).getText().toString());
		assertEquals(96, ((BitmapDrawable) ((ImageView) row(search.layout, 0).findViewById(R.id.image)).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void withNothingSynchronizedAsksToSynchronizeAndOkCloses() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		assertEquals("Record found 0", search.tv.getText().toString());
		dialog("Synchronize").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		finishTasks();
		assertTrue(search.isFinishing());
	}

	@Test
	public void aLetterListsTheDoctorsWhoseNameStartsWithIt() {
		SearchActivity search = searchAfterSynchronizing();
		tap(search, "K");
		finishTasks();
		assertFound(search, "Kavita Joshi");
	}

	@Test
	public void theShownListChangesOnlyWhenASearchEnds() {
		SearchActivity search = searchAfterSynchronizing();
		tap(search, "K");
		step();
		assertToldOfEachChange(search.layout);
		assertEquals(0, search.layout.getAdapter().getCount());
		finishTasks();
		assertFound(search, "Kavita Joshi");
		search.ac.setText("dentist");
		tap(search, "Search");
		step();
		assertToldOfEachChange(search.layout);
		assertEquals(0, search.layout.getAdapter().getCount());
		finishTasks();
		assertFound(search, "Sunita Pawar");
	}

	@Test
	public void searchTextMatchesAnyColumn() {
		SearchActivity search = searchAfterSynchronizing();
		search.ac.setText("dentist");
		tap(search, "Search");
		finishTasks();
		assertFound(search, "Sunita Pawar");
		search.ac.setText("Kar");
		tap(search, "Search");
		finishTasks();
		assertFound(search, "Kavita Joshi", "Mohan Deshmukh");
	}

	@Test
	public void emptySearchTextAsksForIt() {
		SearchActivity search = searchAfterSynchronizing();
		tap(search, "Search");
		assertEquals("Please enter search string ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTapOnADoctorShowsTheProfile() {
		SearchActivity search = searchAfterSynchronizing();
		row(search.layout, 1).performClick();
		DetailActivity detail = started(search, DetailActivity.class);
		finishTasks();
		assertEquals("Kavita Joshi", detail.drname.getText().toString());
		assertEquals("MBBS, DGO", detail.drdegree.getText().toString());
		assertEquals("Specialization: Gynaecology", detail.drspec.getText().toString());
		assertEquals("Taluka: Karad", detail.drtaluka.getText().toString());
		assertEquals(96, ((BitmapDrawable) detail.img.getDrawable()).getBitmap().getWidth());
	}
}
