package com.norrovel.marathamedico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CommentTest extends AppTestBase {

	/** Opens Kavita Joshi's profile and presses its Add Comment button. */
	private AddCommentActivity commentScreen() {
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("docid", "2")).setup().get();
		finishTasks();
		tap(detail, "Add Comment");
		return started(detail, AddCommentActivity.class);
	}

	private void post(AddCommentActivity add, String mobile, String comment) {
		add.mobileno.setText(mobile);
		add.comments.setText(comment);
		tap(add, "Post Comment");
		finishTasks();
	}

	/** The code that the stand-in's SMS gateway wrote to its output for this number. */
	private static String smsCode(String mobile) throws Exception {
		String code = null;
		for (String line : Files.readAllLines(Paths.get("target", "stand-in.log"))) {
			if (line.startsWith("SMS to " + mobile + ":")) {
				code = line.substring(line.lastIndexOf(' ') + 1);
			}
		}
		return code;
	}

	private AddCommentActivity postVerified(String mobile, String comment) throws Exception {
		AddCommentActivity add = commentScreen();
		post(add, mobile, comment);
		assertEquals(View.VISIBLE, add.otp.getVisibility());
		assertEquals(View.VISIBLE, add.otptext.getVisibility());
		add.otp.setText(smsCode(mobile));
		tap(add, "Post Comment");
		finishTasks();
		return add;
	}

	@Test
	public void postsACommentAfterTheSmsCodeAndFillsTheNumberInNextTime() throws Exception {
		AddCommentActivity add = postVerified("9000000007", "Very kind doctor");
		assertEquals("Comment posted successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		assertEquals("9000000007", commentScreen().mobileno.getText().toString());
	}

	@Test
	public void emptyMobileOrCommentIsRefused() {
		AddCommentActivity add = commentScreen();
		tap(add, "Post Comment");
		assertEquals("Enter mobile number ", ShadowToast.getTextOfLatestToast());
		add.mobileno.setText("9000000008");
		tap(add, "Post Comment");
		assertEquals("Enter comments ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWrongCodeIsRefused() {
		AddCommentActivity add = commentScreen();
		post(add, "9000000006", "Wrong code");
		add.otp.setText("0");
		tap(add, "Post Comment");
		finishTasks();
		assertEquals("Please try again something goes wrong", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
	}

	private ShowCommentActivity commentsFromMenu() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		row(main.layout, 3).performClick();
		ShowCommentActivity comments = started(main, ShowCommentActivity.class);
		finishTasks();
		return comments;
	}

	private static void assertComment(ShowCommentActivity comments, int position, String comment, String from, String to) {
		View row = row(comments.layout, position);
		assertEquals(comment, ((TextView) row.findViewById(R.id.comment)).getText().toString());
		assertEquals("From: " + from, ((TextView) row.findViewById(R.id.from)).getText().toString());
		assertEquals("To: " + to, ((TextView) row.findViewById(R.id.to)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.date)).getText().toString().startsWith("Date: 20"));
	}

	@Test
	public void listsTheCommentsInCommentlist() {
		ContentValues values = new ContentValues();
		values.put("_id", "1");
		values.put("comment", "Listed");
		values.put("user_mobile", "9000000005");
		values.put("docname", "Anil Patil");
		values.put("comment_date", "2026-12-01 10:00:00");
		new FeedReaderDbHelper2(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("commentlist", null, values);
		ShowCommentActivity comments = commentsFromMenu();
		assertEquals("Record found 1", comments.tv.getText().toString());
		assertComment(comments, 0, "Listed", "9000000005", "Anil Patil");
	}

	@Test
	public void synchronizingShowsThePostedComments() throws Exception {
		postVerified("9000000009", "Synchronized comment");
		ShowCommentActivity comments = commentsFromMenu();
		assertEquals("Record found 0", comments.tv.getText().toString());
		shadowOf(comments).clickMenuItem(R.id.action_settings);
		dialog("Synchronization").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		finishTasks();
		assertEquals("Mobile Data Synchronization Completed Successfully ", ShadowToast.getTextOfLatestToast());
		int last = comments.layout.getAdapter().getCount() - 1;
		assertEquals("Record found " + (last + 1), comments.tv.getText().toString());
		assertComment(comments, last, "Synchronized comment", "9000000009", "Kavita Joshi");
		shadowOf(comments).clickMenuItem(R.id.action_settings);
		dialog("Synchronization").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		step();
		step();
		assertToldOfEachChange(comments.layout);
		assertEquals(0, comments.layout.getAdapter().getCount());
		finishTasks();
		assertComment(comments, last, "Synchronized comment", "9000000009", "Kavita Joshi");
	}

	@Test
	public void aFailedSynchronizationIsTold() {
		ShowCommentActivity comments = commentsFromMenu();
		File database = comments.getDatabasePath("FeedReaderComment.db");
		assertTrue(database.delete() && database.mkdir());
		shadowOf(comments).clickMenuItem(R.id.action_settings);
		dialog("Synchronization").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		finishTasks();
		assertEquals("Mobile Data Synchronization Failed, Please try again ", ShadowToast.getTextOfLatestToast());
	}
}
