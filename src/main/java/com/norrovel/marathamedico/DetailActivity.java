/*
 * Shows one doctor's profile, read from the local SQLite table named in FeedReaderContract.
 * onCreate binds the text and image views, takes the doctor id from the launching intent, creates
 * the database helper and starts callServiceTask with that id. The task's background step only
 * passes the id through; onPostExecute then calls load on the UI thread, which queries the row by
 * _ID, fills the views and decodes the photo from external storage. onAddComment opens
 * AddCommentActivity with the same id, and onDestroy closes the helper.
 */
package com.norrovel.marathamedico;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class DetailActivity extends ActionBarActivity {
	
	Context mcontext;

	public String docid;
	
	TextView drname;
	TextView drdegree;
	TextView drspec;
	TextView dremail;
	TextView drphone;
	TextView draddress;
	TextView drcontactno;
	TextView drvillage;
	TextView drtaluka;
	ImageView img;
	
	/**
	 * Created in onCreate before the task starts and closed in onDestroy; load opens its database
	 * through it.
	 */
	public FeedReaderDbHelper mDbHelper;
	private ProgressDialog dialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		
		
		mcontext=this;
		
		ActionBar bar=getActionBar();
		bar.setTitle("Profile");
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F0A400")));
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(true);
		
		
		drname=(TextView)findViewById(R.id.drname);
		drdegree=(TextView)findViewById(R.id.drdegree);
		drspec=(TextView)findViewById(R.id.drspecialization);
		dremail=(TextView)findViewById(R.id.dremailid);
		drphone=(TextView)findViewById(R.id.drphone);
		drcontactno=(TextView)findViewById(R.id.drcontactno);
		drvillage=(TextView)findViewById(R.id.drvillage);
		drtaluka=(TextView)findViewById(R.id.drtaluka);
		draddress=(TextView)findViewById(R.id.draddress);
		img=(ImageView)findViewById(R.id.img);
		
		docid=getIntent().getStringExtra("docid");
		
		
		mDbHelper = new FeedReaderDbHelper(this);
		
		new callServiceTask().execute(docid);
	}

	 public void onAddComment(View v)
	 {
		 Intent i=new Intent(mcontext,AddCommentActivity.class);
		 // AddCommentActivity reads this "docid" extra, so the key must match in both places.
		 i.putExtra("docid", docid);
		 startActivity(i);
	 }
	 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}else if (id == android.R.id.home) {
            this.finish();
    }

		return super.onOptionsItemSelected(item);
	}
	
	 @Override
     protected void onDestroy() {
         // Don't forget to close the connection
         mDbHelper.close();
         super.onDestroy();
     }
	 
	 public class callServiceTask extends AsyncTask<String, Void, String> {

	    	@Override
	    	protected void onPreExecute() {
	    		super.onPreExecute();
	    		dialog = ProgressDialog.show(mcontext, "",
	        			"Loading data..", true);
	    	}
	    	
	    	@Override
	    	protected String doInBackground(String... params) {
	    		// No work is done off the UI thread: the id is returned as is and becomes the
	    		// result that onPostExecute hands to load.
	    		return params[0];
	    	}

	    	// Views may be set only on the UI thread, so onPostExecute reads the profile here.
	    	String load(String... params) {

	    		// The returned string is "0" after a successful load or the exception text after a
	    		// failure. onPostExecute ignores it, so on failure any view not yet filled keeps
	    		// what the layout gave it.
	    		String result = "0";
	    		Cursor c = null;
	    		
	    		try{
	    		 // This connection is opened on the UI thread, since load runs from onPostExecute.
	    		 SQLiteDatabase db = mDbHelper.getWritableDatabase();
	    		 
	    		// Define a projection that specifies which columns from the database
	    		// you will actually use after this query.
	    		String[] projection = {
	    		    FeedReaderContract.FeedEntry._ID,
	    		    FeedReaderContract.FeedEntry.COLUMN_NAME_FNAME,
	    		    FeedReaderContract.FeedEntry.COLUMN_NAME_DEGREE,
	    		    FeedReaderContract.FeedEntry.COLUMN_NAME_SPECIALIZATION,
	    		    FeedReaderContract.FeedEntry.COLUMN_NAME_EMAILID,
	    		    FeedReaderContract.FeedEntry.COLUMN_NAME_PHOTO,
	    		    FeedReaderContract.FeedEntry.COLUMN_NAME_ADDRESS,
	    		    FeedReaderContract.FeedEntry.COLUMN_NAME_MOBILE,
	    		    FeedReaderContract.FeedEntry.COLUMN_NAME_TALUKA,
	    		    FeedReaderContract.FeedEntry.COLUMN_NAME_VILLAGE,
	    		    FeedReaderContract.FeedEntry.COLUMN_NAME_CONTACTNO
	    		    };

	    		// How you want the results sorted in the resulting Cursor
	    		String sortOrder =
	    		    FeedReaderContract.FeedEntry.COLUMN_NAME_FNAME + " DESC";

	    		// The doctor id is bound as a parameter against _ID. If no row matches, the loop
	    		// below never runs and every view is left unchanged.
	    		String selection = FeedReaderContract.FeedEntry._ID + " = ?";
	    		String[] selectionArgs = { params[0] };
	    		
	    		c = db.query(
	    		    FeedReaderContract.FeedEntry.TABLE_NAME,  // The table to query
	    		    projection,                               // The columns to return
	    		    selection,                                // The columns for the WHERE clause
	    		    selectionArgs,                            // The values for the WHERE clause
	    		    null,                                     // don't group the rows
	    		    null,                                     // don't filter by row groups
	    		    sortOrder                                 // The sort order
	    		    );
	    		
	    		
	    		
	    		// Photos are file names resolved under Pictures/NorrovelMedicos in public external
	    		// storage.
	    		String imagePathdr=Environment.getExternalStoragePublicDirectory(
				        Environment.DIRECTORY_PICTURES).toString();
	    		
	    		// Each row overwrites the same views, so if several rows match, the last one in
	    		// name-descending order is what stays on screen.
	    		while (c.moveToNext()) {
	    			
	    			 drname.setText(c.getString(c.getColumnIndexOrThrow(FeedReaderContract.FeedEntry.COLUMN_NAME_FNAME)));
	    			 drdegree.setText(c.getString(c.getColumnIndexOrThrow(FeedReaderContract.FeedEntry.COLUMN_NAME_DEGREE)));
	    			 drspec.setText("Specialization: "+c.getString(c.getColumnIndexOrThrow(FeedReaderContract.FeedEntry.COLUMN_NAME_SPECIALIZATION)));
	    			 dremail.setText("Email Id: "+c.getString(c.getColumnIndexOrThrow(FeedReaderContract.FeedEntry.COLUMN_NAME_EMAILID)));
	    			 drphone.setText("Mobile No.: "+c.getString(c.getColumnIndexOrThrow(FeedReaderContract.FeedEntry.COLUMN_NAME_MOBILE)));
	    			 drcontactno.setText("Contact No.: "+c.getString(c.getColumnIndexOrThrow(FeedReaderContract.FeedEntry.COLUMN_NAME_CONTACTNO)));
	    			 draddress.setText("Address: "+c.getString(c.getColumnIndexOrThrow(FeedReaderContract.FeedEntry.COLUMN_NAME_ADDRESS)));
	    			 drvillage.setText("Village: "+c.getString(c.getColumnIndexOrThrow(FeedReaderContract.FeedEntry.COLUMN_NAME_VILLAGE)));
	    			 drtaluka.setText("Taluka: "+c.getString(c.getColumnIndexOrThrow(FeedReaderContract.FeedEntry.COLUMN_NAME_TALUKA)));
	    					     
		    		
		    		   String photo = c.getString(c.getColumnIndexOrThrow(FeedReaderContract.FeedEntry.COLUMN_NAME_PHOTO));
		    		    
		    		   // An empty photo name skips the image, leaving whatever the ImageView
		    		   // already holds.
		    		   if(!photo.equalsIgnoreCase(""))
		    		   {
		    			// The path is the Pictures directory, then "/NorrovelMedicos/", then the
		    			// stored name; for example, photo "a.jpg" becomes
		    			// <Pictures>/NorrovelMedicos/a.jpg. decodeFile returns null when the file
		    			// is missing or is not an image, and passing null to setImageBitmap clears
		    			// the ImageView.
		    			final Bitmap bitmapdr = BitmapFactory
							.decodeFile(imagePathdr+"/NorrovelMedicos/"+photo);
		  	  		img.setImageBitmap(bitmapdr);	
		    		   }
	    		}
	    		
	    		c.close();
	    		db.close();

	    		}
	    		catch(Exception ex)
	    		{
	    			// Only the cursor is closed on this path; the database stays open until
	    			// onDestroy closes the helper.
	    			if (c != null) c.close();
	    			return ex.toString();
	    		}
	    		return result;
	    	}

	    	@Override
	    	protected void onPostExecute(String result) {

	    		// load runs before the dialog is dismissed, so the dialog stays up for the whole
	    		// query and image decode.
	    		load(result);
	    		
	    		dialog.dismiss();
	    		super.onPostExecute(result);
	    	}
	    }

}
