/*
 * Shows comments stored in a local SQLite table named commentlist and can refresh that table from
 * a remote JSON endpoint. onCreate binds an adapter to a shared list and starts callServiceTask,
 * which reads the table off the UI thread and hands the rows to the list in onPostExecute. The
 * settings menu item asks for confirmation and then runs callSynchService, which posts to the
 * server, calls the helper's onUpgrade, inserts each returned object and finally starts
 * callServiceTask again so the list reloads. Both tasks share the dialog field and the mDbHelper
 * helper, which onDestroy closes.
 */
package com.norrovel.marathamedico;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShowCommentActivity extends Activity {
	/**
	 * Created in onCreate and closed in onDestroy; both background tasks open their databases
	 * through it.
	 */
	public FeedReaderDbHelper2 mDbHelper;
	/**
	 * Set to this activity in onCreate and passed to the adapter as its first argument.
	 */
	public ShowCommentActivity CustomListView = null;
	CustomSearchAdapterComment adapter;
	/**
	 * The adapter's backing list; it is changed only in onPreExecute and onPostExecute, on the UI
	 * thread, and each change is followed by notifyDataSetChanged.
	 */
	public ArrayList<ListSearchRecordModel> CustomListViewValuesArr = new ArrayList<ListSearchRecordModel>();
	Context mcontext;
	public ListView layout;
	TextView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_show_comment);
		mcontext = this;
		CustomListView = this;
		tv = (TextView) findViewById(R.id.total);
		tv.setText("Record found 0");
		makeActionOverflowMenuShown();
		ActionBar bar = getActionBar();
		bar.setTitle("Comments");
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F0A400")));
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(true);

		mDbHelper = new FeedReaderDbHelper2(this);
		Resources res = getResources();

		layout = (ListView) findViewById(R.id.listView1);
		// The adapter wraps this same list instance, so later clears and additions show once it is
		// notified.
		adapter = new CustomSearchAdapterComment(CustomListView, CustomListViewValuesArr, res);
		layout.setAdapter(adapter);

		new callServiceTask().execute();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.show_comment, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Settings item starts a synchronization; Home/Up closes this screen.
		boolean result = true;
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			SynchronizeData();
			result = true;
		} else {
			// Home finishes the activity and still falls through to super, whose return value
			// becomes the result.
			if (id == android.R.id.home) {
				finish();
			}

			result = super.onOptionsItemSelected(item);
		}

		return result;

	}

	private void makeActionOverflowMenuShown() {
		// devices with hardware menu button don't show action overflow menu
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			// Reads a private field by reflection; if it is absent or cannot be set, the exception
			// is caught and logged and the menu key setting stays unchanged.
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");

			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			Log.d("Error", e.getLocalizedMessage());
		}
	}

	/**
	 * Returns whether the active network is connected or connecting; when it is not, it also shows
	 * a dialog whose Retry button checks again.
	 */
	public Boolean isNetworkConnected() {

		ConnectivityManager cm = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						dialog.dismiss();
						// Calling the check again means a still-offline device gets a fresh
						// dialog, while a connected one gets the toast.
						if (isNetworkConnected()) {
							Toast.makeText(mcontext, "Now connected", Toast.LENGTH_LONG).show();
						}
						break;

					case DialogInterface.BUTTON_NEGATIVE:
						dialog.dismiss();
						break;
				}
			}
		};

		if (!isConnected) {

			AlertDialog.Builder ab = new AlertDialog.Builder(mcontext);
			ab.setTitle("Network Error");
			ab.setMessage("You don't have internet connectivity, Please check your network?").setPositiveButton("Retry", dialogClickListener)
					.setNegativeButton("No", dialogClickListener).show();

		}
		return isConnected;
	}

	/**
	 * Only the Yes button starts callSynchService; No just closes the dialog.
	 */
	public void SynchronizeData() {

		// Ask for confirmation before synchronizing with the server

		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						dialog.dismiss();
						new callSynchService().execute();
						break;

					case DialogInterface.BUTTON_NEGATIVE:
						dialog.dismiss();
						break;
				}
			}
		};

		AlertDialog.Builder ab = new AlertDialog.Builder(mcontext);
		ab.setTitle("Synchronization");
		ab.setMessage("Do you want to synchronize your app with server data?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener)
				.show();
	}

	@SuppressWarnings("deprecation")
	public class callServiceTask extends AsyncTask<String, Void, String> {

		/**
		 * Counts the rows read and is returned as text for the record count label.
		 */
		int total = 0;
		// Rows are gathered here off the UI thread; onPostExecute hands them to the list.
		ArrayList<ListSearchRecordModel> found = new ArrayList<ListSearchRecordModel>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The list is emptied before reading, so a reload replaces the rows instead of
			// appending to them.
			CustomListViewValuesArr.removeAll(CustomListViewValuesArr);
			adapter.notifyDataSetChanged();
			// Stored in the shared dialog field, which onPostExecute dismisses.
			dialog = ProgressDialog.show(mcontext, "", "Loading data...", true);
		}

		@Override
		protected String doInBackground(String... params) {
			try {

				SQLiteDatabase db = mDbHelper.getWritableDatabase();
				mDbHelper.onCreate(db);

				String[] projection = { "_id", "user_mobile", "docname", "comment_date", "comment" };


				// An empty selection with no arguments returns every row, ordered by _id.
				String selection = "";
				String[] selectionArgs = {};
				String sortOrder = "_id";

				Cursor c = db.query("commentlist", // The table to query
						projection, // The columns to return
						selection, // The columns for the WHERE clause
						selectionArgs, // The values for the WHERE clause
						null, // don't group the rows
						null, // don't filter by row groups
						sortOrder // The sort order
				);

				String commentId, mobileno, docname, commentDate, comment;

				ListSearchRecordModel sched;
				// Each row becomes one model, with columns placed in the model's fields under
				// display prefixes. For example, user_mobile goes into url as "From: " plus the
				// number, and docname goes into email as "To: " plus the name.
				while (c.moveToNext()) {

					sched = new ListSearchRecordModel();

					commentId = c.getString(c.getColumnIndexOrThrow("_id"));
					sched.setId(commentId);

					comment = c.getString(c.getColumnIndexOrThrow("comment"));
					sched.setName(comment);

					mobileno = c.getString(c.getColumnIndexOrThrow("user_mobile"));
					sched.setUrl("From: " + mobileno + "");

					docname = c.getString(c.getColumnIndexOrThrow("docname"));
					sched.setEmail("To: " + docname + "");

					commentDate = c.getString(c.getColumnIndexOrThrow("comment_date"));
					sched.setImage2("Date: " + commentDate + "");

					found.add(sched);
					// On success total equals the size of found.
					total++;
				}

				c.close();
				db.close();
			} catch (Exception ex) {

				// The exception text becomes the result, so the label reads "Record found "
				// followed by that text, and any rows already gathered in found are still added.
				return ex.toString();

			}
			return Integer.toString(total);
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			CustomListViewValuesArr.addAll(found);
			adapter.notifyDataSetChanged();
			tv.setText("Record found " + result);
			super.onPostExecute(result);
		}
	}

	public void onItemClick(int mPosition) {
	}


	/**
	 * Shared by both tasks; each onPreExecute overwrites it. callSynchService dismisses its own
	 * dialog before starting callServiceTask, which shows a new one.
	 */
	private ProgressDialog dialog = null;

	@Override
	protected void onDestroy() {
		mDbHelper.close();
		super.onDestroy();
	}

	public class callSynchService extends AsyncTask<String, Void, String> {

		/**
		 * Never changes, so it stays 0 and serves as the success marker compared in onPostExecute.
		 */
		int total = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = ProgressDialog.show(mcontext, "", "Please wait..", true);
		}

		@Override
		protected String doInBackground(String... params) {
			HttpClient httpclient = new DefaultHttpClient();

			String url = "https://comments-server.example/comments.php";
			HttpPost httppost = new HttpPost(url);

			try {
				// Execute HTTP Post Request

				HttpResponse response = httpclient.execute(httppost);

				String jSonResultString = EntityUtils.toString(response.getEntity());

				// A response body that is not a JSON array throws here and goes to the catch
				// before the database is opened.
				JSONArray arr = new JSONArray(jSonResultString);

				SQLiteDatabase db = mDbHelper.getWritableDatabase();

				// Runs on every synchronization, before any insert; its effect on the table
				// depends on the helper.
				mDbHelper.onUpgrade(db, 1, 2);

				for (int i = 0; i < arr.length(); i++) {
					JSONObject c = arr.getJSONObject(i);

					ContentValues values = new ContentValues();
					// Server keys are renamed to columns: id to _id, mobileno to user_mobile and
					// commentdate to comment_date. A missing key makes getString throw and ends
					// the loop, while rows inserted before it remain.
					values.put("_id", c.getString("id"));
					values.put("comment", c.getString("comment"));
					values.put("docid", c.getString("docid"));
					values.put("docname", c.getString("docname"));
					values.put("user_mobile", c.getString("mobileno"));
					values.put("comment_user_id", c.getString("comment_user_id"));
					values.put("comment_date", c.getString("commentdate"));

					// SQLiteDatabase.insert reports a constraint conflict, such as a duplicate
					// _id, by returning -1 instead of throwing; the return value is ignored here.
					db.insert("commentlist", null, values);

				}

				db.close();

			} catch (Exception ce) {

				return ce.toString();

			}
			// total is never increased in this task, so a successful synchronization always
			// returns "0", which onPostExecute tells apart from an exception's text.
			return Integer.toString(total);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			dialog.dismiss();

			// For example, a failed request returns text like "java.net.UnknownHostException:
			// ...", which is not "0", so the failure message is shown.
			String text = result.equals(Integer.toString(total)) ? "Mobile Data Synchronization Completed Successfully "
					: "Mobile Data Synchronization Failed, Please try again ";
			Toast.makeText(mcontext, text, Toast.LENGTH_LONG).show();

			// The list is reloaded from the local table after every synchronization attempt. It is
			// reloaded even when doInBackground returned an exception message.
			new callServiceTask().execute();

		}
	}
}
