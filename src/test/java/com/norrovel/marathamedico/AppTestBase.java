package com.norrovel.marathamedico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What the tests share: the app's tasks on a background thread, taps, and a synchronization. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	private final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void runTasksInBackground() {
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/** Runs the started tasks and what they post back, until none is left. */
	void finishTasks() {
		while (step() > 0) {
		}
	}

	/** Runs what the screen's thread has queued, then the background work that this started, once; returns how many background tasks ran. */
	int step() {
		shadowOf(Looper.getMainLooper()).idle();
		return background.runAll();
	}

	/** Taps the view that shows exactly this text, as a person would. */
	static void tap(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (((TextView) view).getText().toString().equals(text)) {
				view.performClick();
				return;
			}
		}
		fail("nothing shows " + text);
	}

	/** The list view was told of each change to its rows; where it was not, a later layout throws. */
	static void assertToldOfEachChange(ListView list) {
		assertEquals(list.getAdapter().getCount(), list.getCount());
	}

	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static <T extends Activity> T started(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static AlertDialog dialog(String title) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	/** Synchronizes the directory from the main menu. */
	MainActivity synchronize() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		row(main.layout, 4).performClick();
		dialog("Synchronization").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		finishTasks();
		return main;
	}
}
