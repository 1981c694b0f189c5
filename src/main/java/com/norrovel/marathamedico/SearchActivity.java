/*
 * Lists doctors stored in the local doctorlist table and filters them. On start it loads every row
 * sorted by full_nanme, shows the count, and if none are found asks the user to synchronize and
 * then closes. Two search paths each run an AsyncTask that clears the list, queries off the main
 * thread and refills the list and count when done: onSearch does a prefix match on the name and
 * onBtnSearch a substring match over ten columns. Tapping a row opens DetailActivity with that
 * row's _id.
 */
package com.norrovel.marathamedico;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class SearchActivity extends ActionBarActivity {

	
	public ListView layout;
	public FeedReaderDbHelper mDbHelper;
	AutoCompleteTextView ac ;
	/**
	 * The activity itself, passed to CustomSearchAdapterList as its first argument.
	 */
	public SearchActivity CustomListView = null;
	/**
	 * Backing list of the adapter; the search tasks clear and refill it only on the main thread.
	 */
	public ArrayList<ListSearchRecordModel> CustomListViewValuesArr = new ArrayList<ListSearchRecordModel>();
	CustomSearchAdapterList adapter;
	Context mcontext;
	TextView tv;
	/**
	 * Progress dialog shown by onSearch or onBtnSearch and dismissed by the task's onPostExecute.
	 */
	private ProgressDialog dialog=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		CustomListView = this;
		mcontext = this;
		ActionBar bar = getActionBar();
		bar.setTitle("Search Doctors");
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F0A400")));
		// Shows the up arrow, whose android.R.id.home click onOptionsItemSelected maps to finish.
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(true);
		 ac=(AutoCompleteTextView)findViewById(R.id.searchtext);
		    tv = (TextView) findViewById(R.id.total);
		layout = (ListView) findViewById( R.id.listView2 );
		layout.setFastScrollEnabled(true);
		Resources  res =getResources();
		/* Open our database and load all doctors into our ArrayList. */
        int len=0;
		mDbHelper = new FeedReaderDbHelper(SearchActivity.this);
		// This first load runs on the main thread, unlike the two searches.
		try{
		    SQLiteDatabase db = mDbHelper.getWritableDatabase();
			// The helper's onCreate is called on the open database before every query in this
			// file.
			mDbHelper.onCreate(db);
			String[] projection = {
					"_id",
					"full_nanme",
					"degree",
					"photo",
			};			
			// An empty selection with no arguments reads every row.
			String selection = "";
			String[] selectionArgs = {  };
			String sortOrder ="full_nanme";
			Cursor cursor = db.query(
			    "doctorlist",  // The table to query
			    projection,            // The columns to return
			    selection,              // The columns for the WHERE clause
			    selectionArgs,          // The values for the WHERE clause
			    null,                   // don't group the rows
			    null,                   // don't filter by row groups
			    sortOrder               // The sort order
			    );
			 while(cursor.moveToNext()) 
			  {
				 
				    	ListSearchRecordModel sched = new ListSearchRecordModel();    				    	
						sched.setId(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
						sched.setName(cursor.getString(cursor.getColumnIndexOrThrow("full_nanme")));
						sched.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("degree")));
						String img = cursor.getString(cursor.getColumnIndexOrThrow("photo"));
						sched.setImage2(img);
						CustomListViewValuesArr.add(sched);
			  }
			 // getCount equals the number of rows added above, since the loop walks the cursor
			 // from start to end.
			 len=cursor.getCount();
			 cursor.close();
			 db.close();
			 }
			 catch(Exception ex)
			 {
				 
			 }
    	 
    	 // Any exception in the block above is swallowed and leaves len at 0, so a read error
    	 // shows the same sync prompt as an empty table.
    	 tv.setText("Record found "+len);
    	 if(len==0)
    	 {
	    	   // Only the positive button is wired; pressing Ok closes this activity and returns
	    	   // to the previous screen.
	    	   final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	    		    @Override
	    		    public void onClick(DialogInterface dialog, int which) {
	    		        switch (which){
	    		        case DialogInterface.BUTTON_POSITIVE:
	    		            //Ok button clicked
	    		            dialog.dismiss();
	    		            SearchActivity.this.finish();
	    		            break;
	
	    		        }
	    		    }
	    		};
	
	    		AlertDialog.Builder ab = new AlertDialog.Builder(mcontext);
	    				ab.setTitle("Synchronize");
	    				ab.setMessage("Please synchronize your app to search record.")
	    		        .setPositiveButton("Ok", dialogClickListener).show();
    	}
    	 // The adapter is set even when len is 0, so the list shows empty behind the prompt.
    	 adapter = new CustomSearchAdapterList( CustomListView, CustomListViewValuesArr,res );
	     layout.setAdapter( adapter );
	        
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}
		else if (id == android.R.id.home)
		{
			finish();
		}

		return super.onOptionsItemSelected(item);
	}
	 /**
	  * Uses the text of the view passed in, not the search box; appending % gives a prefix match,
	  * so "Pa" becomes "Pa%" and matches names beginning with Pa. An empty text becomes "%" and
	  * matches every row.
	  */
	 public void onSearch(View v)
	   {
		 TextView k = (TextView) v;
		 String s = k.getText().toString();
		 s=s+"%";

		 dialog = ProgressDialog.show(mcontext, "","Searching..", true);
		 new callServiceTask().execute(s);
	   }
	 /**
	  * Rejects an empty box with a toast; otherwise wraps the text in % on both sides, so "ped"
	  * becomes "%ped%" and matches it anywhere in the ten columns callMultiServiceTask searches.
	  * SQLite's LIKE ignores ASCII case by default, so "PED" matches too.
	  */
	 public void onBtnSearch(View v)
	   {
		 String s = ac.getText().toString();
		 if (s.equalsIgnoreCase(""))
		 {
			 Toast.makeText(mcontext,"Please enter search string ",Toast.LENGTH_LONG).show();
		 }
		 else
		 {
			 s="%"+s+"%";
			 dialog = ProgressDialog.show(mcontext, "","Searching..", true);
			 
			 new callMultiServiceTask().execute(s);
		 }
		 
	   }
	 public void onSearchResult(String result)
	  {
		
		 }
	 /**
	  * mPosition must be a valid index into CustomListViewValuesArr or get throws; the row's _id
	  * goes to DetailActivity as the docid extra.
	  */
	 public void onItemClick(int mPosition)
	 	{
	 		ListSearchRecordModel tempValues = CustomListViewValuesArr.get(mPosition);
	 		String str = tempValues.getId();
	 	 	Intent i = new Intent(mcontext,DetailActivity.class);
    		i.putExtra("docid", str);
    		startActivity(i);
	 	}
		/**
		 * Name search: its single argument is bound to one LIKE placeholder.
		 */
		public class callServiceTask extends AsyncTask<String, Void, String> {

			// Rows are gathered here off the UI thread; onPostExecute hands them to the list.
			ArrayList<ListSearchRecordModel> found = new ArrayList<ListSearchRecordModel>();

    	    @Override
    	    protected void onPreExecute() {
    	    	super.onPreExecute();
    	    	// Clearing here runs on the main thread before the query starts, so the adapter
    	    	// never sees the list change while doInBackground runs.
    	    	CustomListViewValuesArr.removeAll(CustomListViewValuesArr);
    	    	adapter.notifyDataSetChanged();
    	    }

    		@Override
			protected String doInBackground(String... arg0) {
				int len=0;
				try
				{
					SQLiteDatabase db = mDbHelper.getWritableDatabase();
					mDbHelper.onCreate(db);
					String[] projection = {
							"_id",
							"full_nanme",
							"degree",
							"photo",
					};
					// The pattern is bound as an argument rather than placed in the SQL text, so %
					// and _ in it act as LIKE wildcards while quotes have no effect.
					String selection = "full_nanme" + " LIKE  ? ";
					String[] selectionArgs = {arg0[0]};
					// How you want the results sorted in the resulting Cursor
					String sortOrder ="full_nanme";

					Cursor  cursor = db.query(
							"doctorlist",  // The table to query
							projection,            // The columns to return
							selection,              // The columns for the WHERE clause
							selectionArgs,          // The values for the WHERE clause
							null,                   // don't group the rows
							null,                   // don't filter by row groups
							sortOrder               // The sort order
					);
						while(cursor.moveToNext())
						{
							ListSearchRecordModel sched = new ListSearchRecordModel();

							sched.setId(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
							sched.setName(cursor.getString(cursor.getColumnIndexOrThrow("full_nanme")));
							sched.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("degree")));
							String img = cursor.getString(cursor.getColumnIndexOrThrow("photo"));
							sched.setImage2(img);
							found.add(sched);
						}
						len=cursor.getCount();
						cursor.close();
						db.close();


				}
				catch (Exception ex)
		         {
		        	 // The exception text is returned and shown after "Record found " in place of
		        	 // a count; rows already added to found are still shown.
		        	 return ex.toString();
		         }
			return len+"";
	}
		@Override
		protected void onPostExecute(String result) 
		{
		      super.onPostExecute(result);
		      dialog.dismiss();
		      // found holds only this task's rows; a new task instance is needed for each search,
		      // which AsyncTask requires anyway since an instance runs once.
		      CustomListViewValuesArr.addAll(found);
		      adapter.notifyDataSetChanged();
		      tv.setText("Record found "+result);
		}			

	}
	/**
	 * Same flow as callServiceTask, but the one pattern is tested against ten columns joined with
	 * OR, so a row appears once even when several of its columns match.
	 */
	public class callMultiServiceTask extends AsyncTask<String, Void, String> {

		// Rows are gathered here off the UI thread; onPostExecute hands them to the list.
		ArrayList<ListSearchRecordModel> found = new ArrayList<ListSearchRecordModel>();

	    @Override
	    protected void onPreExecute() {
	    	super.onPreExecute();
	    	CustomListViewValuesArr.removeAll(CustomListViewValuesArr);
	    	adapter.notifyDataSetChanged();
	    }

		@Override
		protected String doInBackground(String... arg0) {
			int len=0;
			try
			{
				SQLiteDatabase db = mDbHelper.getWritableDatabase();
				mDbHelper.onCreate(db);
				String[] projection = {
						"_id",
						"full_nanme",
						"degree",
						"photo",
				};
				String selection = "full_nanme" + " LIKE  ? OR "+
				 "address" + " LIKE  ? OR "+				 
				 "contactno" + " LIKE  ? OR "+
				 "degree" + " LIKE  ? OR "+
				 "district" + " LIKE  ? OR "+
				 "emailid" + " LIKE  ? OR "+
				 "mobile" + " LIKE  ? OR "+
				 "specialization" + " LIKE  ? OR "+
				 "taluka" + " LIKE  ? OR "+
				 "village" + " LIKE  ? ";				
				// Ten copies of the pattern, one per placeholder in selection; adding or removing
				// a column means changing both counts together, or the query fails.
				String[] selectionArgs = {arg0[0],arg0[0],arg0[0],arg0[0],arg0[0],						
						arg0[0],arg0[0],arg0[0],arg0[0],arg0[0]};
				// How you want the results sorted in the resulting Cursor
				String sortOrder ="full_nanme";

				Cursor  cursor = db.query(
						"doctorlist",  // The table to query
						projection,            // The columns to return
						selection,              // The columns for the WHERE clause
						selectionArgs,          // The values for the WHERE clause
						null,                   // don't group the rows
						null,                   // don't filter by row groups
						sortOrder               // The sort order
				);
					while(cursor.moveToNext())
					{
						ListSearchRecordModel sched = new ListSearchRecordModel();

						sched.setId(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
						sched.setName(cursor.getString(cursor.getColumnIndexOrThrow("full_nanme")));
						sched.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("degree")));
						String img = cursor.getString(cursor.getColumnIndexOrThrow("photo"));
						sched.setImage2(img);
						found.add(sched);
					}
					len=cursor.getCount();
					cursor.close();
					db.close();


			}
			catch (Exception ex)
	         {
	        	 return ex.toString();
	         }
		return len+"";
}
	@Override
	protected void onPostExecute(String result) 
	{
	      super.onPostExecute(result);
	      dialog.dismiss();
	      CustomListViewValuesArr.addAll(found);
	      adapter.notifyDataSetChanged();
	      tv.setText("Record found "+result);
	}			

}
	@Override
	protected void onDestroy() {
		// Closes the helper created in onCreate; the tasks close their own database handles after
		// each query.
		mDbHelper.close();
		super.onDestroy();
	}

	
}
