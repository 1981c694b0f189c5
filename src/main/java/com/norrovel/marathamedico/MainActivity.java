/*
 * Builds the home screen: a list of seven menu entries, each a label with an icon, plus an image
 * view refreshed on a timer. Tapping an entry goes through onItemClick, which matches the entry's
 * label against the label fields and starts the matching activity. The sync entry instead checks
 * connectivity, asks for confirmation and runs callServiceTask. That task posts to a web service
 * and writes each returned JSON object as a row of the doctorlist table through
 * FeedReaderDbHelper. It then downloads each listed photo into a folder under the public Pictures
 * directory, sharing the context, helper and progress dialog fields with the activity.
 */
package com.norrovel.marathamedico;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends ActionBarActivity {

	public ListView layout;
	/**
	 * Labels double as keys: onCreate copies them into the list rows and onItemClick compares each
	 * row's name against these fields, so every label must stay unique among the entries.
	 */
	public String aboutus,audit,comments,contactus,matrimony,search,synch;
	/**
	 * Holds this activity itself and is handed to CustomSearchAdapter as its first argument.
	 */
	public MainActivity CustomListView = null;
	/**
	 * Rows shown by the list, in menu order; onItemClick indexes into it by position, so it must
	 * hold the same rows the adapter displays.
	 */
	public ArrayList<ListSearchRecordModel> CustomListViewValuesArr = new ArrayList<ListSearchRecordModel>();
	CustomSearchAdapter adapter;
	Context mcontext;
	ProgressDialog mProgressDialog;
	FeedReaderDbHelper mDbHelper;
	/**
	 * Progress dialog of the running sync task, set in its onPreExecute and dismissed in its
	 * onPostExecute.
	 */
	private ProgressDialog dialog=null;
	/**
	 * Runs the image timer on the main thread; onDestroy clears its queue.
	 */
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mcontext = this;
		CustomListView = this;
		ActionBar bar = getActionBar();
		bar.setTitle("Norrovel Medicos");
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F0A400")));
		// Only one image, so the runnable sets the same drawable each time: i goes from 0 to 1,
		// which is past the last index 0, and resets to 0.
		final int[] imageArray = new int[] {R.drawable.slider4};
		handler = new Handler();
        // Reposts itself after each run, so it keeps running until onDestroy removes every
        // callback from handler; without that removal it would outlive the activity.
        final Runnable runnable = new Runnable() {
            int i = 0;
            public void run() {
                final ImageView imageAnim = (ImageView) findViewById(R.id.imageview1);
                imageAnim.setImageResource(imageArray[i]);
                i++;
                if (i > imageArray.length - 1) {
                    i = 0;
                }
                handler.postDelayed(this, 4000);  // Change the image every 4 seconds
            }
        };
        handler.postDelayed(runnable, 2000); // First change after 2 seconds
        
        // Used by the sync task to write rows and closed in onDestroy.
        mDbHelper = new FeedReaderDbHelper(mcontext);
        
        aboutus ="About Us";
        contactus = "Contact Us";
    	search = "Search Doctors";
    	audit = "Audit Report";
    	synch = "Synchronize App Data";
    	matrimony = "Norrovel Matrimonial";
    	comments = "Comments";
    	// Icons are matched to ArrayValues by index, so entry 0 (aboutus) gets ic_action_person
    	// and entry 4 (synch) gets ic_action_import_export. Both arrays need seven entries in the
    	// same order, or the loop below mislabels rows or throws when iconArray is shorter.
    	int[] iconArray = { R.drawable.ic_action_person, R.drawable.ic_action_search,
    			R.drawable.ic_action_view_as_list, R.drawable.ic_action_chat,
    			R.drawable.ic_action_import_export,R.drawable.ic_action_person,
    			R.drawable.ic_action_about};
		String [][]ArrayValues;
		 ArrayValues = new String[][] { { aboutus, "ic_action_person.png" },
	      { 
	    	search , "ic_action_list.png"}, 
	    { 
	    	audit,  "ic_action_monolog.png" },
	    { 
	    	comments , "ic_action_location.png"},
	    { 
	    	synch , "ic_action_location.png"},
	    { 
	    	matrimony , "ic_action_location.png"},
	    { 
	    	contactus ,  "ic_action_globe.png"} };
	  //Fill the ArrayList CustomListViewValuesArr with data
				for (int i = 0; i < ArrayValues.length; i++) {
						// Only column 0 of each ArrayValues row is read here; the icon comes from
						// iconArray at the same index.
						ListSearchRecordModel sched = new ListSearchRecordModel();
						sched.setName(ArrayValues[i][0]);
						sched.setImage(iconArray[i]);
						CustomListViewValuesArr.add(sched);
				}
				 
				  
				/**************** Create Custom Adapter *********/
	  Resources  res =getResources();
	  layout = (ListView) findViewById( R.id.listView1 );
	  adapter = new CustomSearchAdapter(CustomListView, CustomListViewValuesArr,res);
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
		return super.onOptionsItemSelected(item);
	}
        /**
         * Looks up the tapped row by position and dispatches on its label with a case-insensitive
         * comparison; a label that matches no field does nothing. For the sync entry, the
         * confirmation dialog appears only when isNetworkConnected returns true.
         */
        public void onItemClick(int mPosition)
    	{
    		ListSearchRecordModel tempValues = CustomListViewValuesArr.get(mPosition);
    		String str = tempValues.getName();
    		
    		if(str.equalsIgnoreCase(contactus))
    		{
    			Intent i = new Intent(mcontext,ContactUsActivity.class);
    			startActivity(i);
    		}
    		else if(str.equalsIgnoreCase(aboutus))
    		{
    			Intent i = new Intent(mcontext,AboutUsActivity.class);
    			startActivity(i);
    		}
    		else if(str.equalsIgnoreCase(search))
    		{
    			Intent i = new Intent(mcontext,SearchActivity.class);
    			startActivity(i);
    		}
    		else if(str.equalsIgnoreCase(audit))
    		{
    			Intent i = new Intent(mcontext,AuditReportActivity.class);
    			startActivity(i);
    		}
    		else if(str.equalsIgnoreCase(comments))
    		{
    			Intent i = new Intent(mcontext,ShowCommentActivity.class);
    			startActivity(i);
    		}
    		else if(str.equalsIgnoreCase(matrimony))
    		{
    			Intent i = new Intent(mcontext,NorrovelMatrimonyActivity.class);
    			startActivity(i);
    		}
    		else if(str.equalsIgnoreCase(synch))
    		{
    			 if(isNetworkConnected())
    			 {
    				 SynchronizeData();			
    			 }
    		}
    	}
        /**
         * Returns the connection state at once; the dialog shown when offline does not block, so
         * the caller has already received false by the time the user presses a button.
         */
        public Boolean isNetworkConnected()
    	{
    		ConnectivityManager cm = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
    		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    		// if no network is available networkInfo will be null
    		// otherwise check if we are connected
    		boolean isConnected;
    		if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) 
    		{
    			isConnected = true;
    		} 
    		else
    		{
    			isConnected = false;
    		}
    		// Retry calls isNetworkConnected again, which shows this dialog anew if still offline;
    		// when connected it only shows a toast and does not start the sync, so the user taps
    		// the entry again.
    		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
    		    @Override
    		    public void onClick(DialogInterface dialog, int which) {
    		        switch (which){
    		        case DialogInterface.BUTTON_POSITIVE:
    		            //Retry button clicked
    		        	dialog.dismiss();
    		        	if (isNetworkConnected())
    	           		 	{
    		        		Toast.makeText(mcontext,"Now connected",Toast.LENGTH_LONG).show();
    	           		 	}
    		            break;

    		        case DialogInterface.BUTTON_NEGATIVE:
    		            //No button clicked
    		        	dialog.dismiss();
    		            break;
    		        }
    		    }
    		};
    		if (!isConnected)
    		{
    			AlertDialog.Builder ab = new AlertDialog.Builder(mcontext);
        				ab.setTitle("Network Error");
        				ab.setMessage("You don't have internet connectivity, Please check your network?")
    		        .setPositiveButton("Retry", dialogClickListener)
    		        .setNegativeButton("No", dialogClickListener).show();
    		}
    		return isConnected;
    	}
    	/**
    	 * Asks for confirmation first; only the Yes button starts callServiceTask, and No just
    	 * closes the dialog.
    	 */
    	public void SynchronizeData()
    	{
    		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
    		    @Override
    		    public void onClick(DialogInterface dialog, int which) {
    		        switch (which){
    		        case DialogInterface.BUTTON_POSITIVE:
    		            //Yes button clicked
    		            dialog.dismiss();
                		new callServiceTask().execute();
    		            break;

    		        case DialogInterface.BUTTON_NEGATIVE:
    		            //No button clicked
    		        	dialog.dismiss();
    		            break;
    		        }
    		    }
    		};

    		AlertDialog.Builder ab = new AlertDialog.Builder(mcontext);
    				ab.setTitle("Synchronization");
    				ab.setMessage("Do you want to synchronize your app with server data?")
    		        .setPositiveButton("Yes", dialogClickListener)
    		        .setNegativeButton("No", dialogClickListener).show();
    	}
    	/**
    	 * Runs the sync off the main thread and reports back as a string: "0" when every step
    	 * worked, the number of photos that failed otherwise, or the text of an exception that
    	 * stopped the whole run.
    	 */
    	public class callServiceTask extends AsyncTask<String, Void, String> {

    	    @Override
    	    protected void onPreExecute() {
    	    	super.onPreExecute();
    			// Indeterminate dialog that blocks input until onPostExecute dismisses it.
    			dialog = ProgressDialog.show(mcontext, "","Please wait..", true);

    	    }

    		@Override
			protected String doInBackground(String... arg0) {
				// count is the number of photos that could not be fetched.
				int count=0;
				// Create a new HttpClient and Post Header
				HttpClient httpclient = new DefaultHttpClient();
				String url = "http://directory-service.example/getdata.php";
				HttpPost httppost = new HttpPost(url);
				 try {
		                HttpResponse response = httpclient.execute(httppost);
		                String jSonResultString = EntityUtils.toString(response.getEntity());
						// The response body must be a JSON array of objects; anything else throws
						// and ends the task with the exception text.
						JSONArray data = new JSONArray(jSonResultString);
						SQLiteDatabase db = mDbHelper.getWritableDatabase();						
						// Runs the helper's onUpgrade on the open database before any insert, so
						// whatever it does to the table happens before the new rows are written.
						mDbHelper.onUpgrade(db, 1, 2);
		                for (int i = 0; i < data.length(); i++) {
		                    JSONObject jsonData = data.getJSONObject(i);
		                    ContentValues values = new ContentValues();
		                    // Each key must be present in the JSON object, since getString throws
		                    // on a missing key and stops the whole sync; rows inserted before that
		                    // point stay in the table.
		                    values.put("_id",jsonData.getString("id"));
		                    values.put("full_nanme",jsonData.getString("fname"));
		                    values.put("address",jsonData.getString("address"));
		                    values.put("district",jsonData.getString("district"));
		                    values.put("taluka",jsonData.getString("taluka"));
		                    values.put("village",jsonData.getString("village"));
		                    values.put("mobile",jsonData.getString("mobile"));
		                    values.put("emailid",jsonData.getString("email_id"));
		                    values.put("photo",jsonData.getString("photo"));
		                    values.put("degree",jsonData.getString("degree"));
		                    values.put("specialization",jsonData.getString("specialization"));
		                    values.put("contactno",jsonData.getString("contact_no"));
		                    // Insert the new row
		                    db.insert("doctorlist",null,values);
		                }
		                // The database is closed before the photo downloads start, so the second
		                // loop works only from the parsed data array.
		                db.close();
		                
		                // Photos go to a NorrovelMedicos folder in the shared Pictures directory;
		                // mkdir creates only that last level.
		                String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
		        		File myDir = new File(root + "/NorrovelMedicos");    
		        		if(!myDir.exists())
		        		{
		        			myDir.mkdir();
		        		}
		        		
		        		String uploadsUrl="http://directory-service.example/uploads";
		        		FileOutputStream fos = null;
				         // Second pass over the same array; rows with an empty photo name are
				         // skipped and not counted as failures, while a JSON error here falls to
				         // the outer catch.
				         for(int i=0;i<data.length();i++)
				         {									        
								JSONObject jsonData = data.getJSONObject(i);
								String img = jsonData.getString("photo");
								if (!img.equalsIgnoreCase(""))
								{
									// Each photo has its own try block, so one failed download
									// adds one to count and the loop moves on to the next photo.
									try
									{										
										 Random generator = new Random(); 										 
										 // n lies in 0..9999 and is added as a rand query
										 // parameter, so a request for photo a.jpg becomes
										 // uploads/a.jpg?rand=4821 and repeated syncs usually use
										 // different URLs.
										 int n = generator.nextInt(10000);
										 URL  updateURL=new URL(uploadsUrl+"/"+img+"?rand="+n);										
									   	 Log.e("Service", "Step 3 "+ i + " - "+ img );
										 File file = new File(myDir, img);
										 // Resolving both paths removes any .. parts, so a name
										 // like ../x.jpg lands outside the folder, fails the
										 // prefix test and is skipped without counting as a
										 // failure. The trailing separator stops a sibling folder
										 // such as NorrovelMedicosOld from passing.
										 String basePath = myDir.getCanonicalPath() + File.separator;
										 if (!file.getCanonicalPath().startsWith(basePath))
										 {
											 continue;
										 }

									     HttpURLConnection httpConn = (HttpURLConnection) updateURL.openConnection();									        
									     httpConn.setRequestMethod("POST");									       
									     httpConn.connect();									       
									        
									     // Only a 200 response writes a file; any other code
									     // writes nothing and is not counted as a failure.
									     if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK)
									     {									          
									       InputStream is = httpConn.getInputStream();									          
									       fos = new FileOutputStream(file);									          
									       // Copies the body in chunks of up to 1 MB until read
									       // returns -1; each write uses len1, so a short final
									       // chunk is written exactly.
									       byte[] buffer = new byte[1024*1024];									          
									       int len1 = 0;									          
									       while ((len1 = is.read(buffer)) != -1)									          
									       {									        
									          fos.write(buffer,0, len1);									       
									       }									          
									       fos.close();									        
									       is.close();
									      }									        
									    httpConn.disconnect();										    
									}
									catch (Exception e)
							         {
							        	 Log.e("Service", e.toString());
							        	 count++;
							         }
								}
							}
		                
		            } catch (Exception e) {
		                // A failure in the request, the JSON parsing, the inserts or the folder
		                // setup ends here, and the message text is returned instead of a count.
		                return e.toString();
		            }

			        // With 10 photos and 2 failed downloads this returns "2", which onPostExecute
			        // treats as a failure.
			        return count+"";
		}
    		@Override
    		protected void onPostExecute(String result) 
    		{
    			  dialog.dismiss();
    			  // doInBackground returns "0" when all went well, else a failed photo count or the error.
    			  if (result.equals("0"))
    			  {
    		      Toast.makeText(mcontext,"Mobile Data Synchronization Completed Successfully ",Toast.LENGTH_LONG).show();
    			  }
    			  else
    			  {
    		      Toast.makeText(mcontext,"Mobile Data Synchronization Failed, Please try again ",Toast.LENGTH_LONG).show();
    			  }
    		      super.onPostExecute(result);
    		}			

    	}
    	@Override
    	protected void onDestroy() {
    		// Removes every pending runnable of this handler, which ends the image timer's
    		// self-reposting loop.
    		handler.removeCallbacksAndMessages(null);
    		mDbHelper.close();
    		super.onDestroy();
    	}
}
