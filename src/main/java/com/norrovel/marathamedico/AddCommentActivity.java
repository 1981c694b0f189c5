/*
 * Posts a comment about one doctor to a remote endpoint, with a one-time-code step when the server
 * asks for it. onCreate takes the doctor id from the intent, restores the last mobile number from
 * shared preferences and reads the Android ID. onBtnclik checks the fields, saves the number and
 * starts callServiceTask, which sends a form POST in the background and acts on the reply text on
 * the UI thread. A "verifyuser" reply switches the shared command field and reveals the code
 * fields, so the next press resends the form as a verification.
 */
package com.norrovel.marathamedico;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class AddCommentActivity extends Activity {
	
	Context mcontext;
	
	public String docid;
	
	/**
	 * Sent as the "command" form field: it is "addcomment" from onCreate, then "verifyuser" for
	 * every later post from this instance once the server has asked for a code.
	 */
	public String command;
	EditText mobileno,comments;
	
	 String android_id;
	 EditText otp;
	 TextView otptext;
	
	private ProgressDialog dialog = null;
	/**
	 * The restore in onCreate and the save in onBtnclik must use this same file name and the same
	 * "mobileno" key.
	 */
	public static final String MY_PREFS_NAME = "NorrovelMedicoPref";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_comment);
		
		mcontext=this;
		
		ActionBar bar=getActionBar();
		bar.setTitle("Post Comment");
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F0A400")));
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(true);
		
		docid=getIntent().getStringExtra("docid");
		
		command="addcomment";
		
		mobileno=(EditText)findViewById(R.id.mobileno);
		comments=(EditText)findViewById(R.id.comments);
		otp=(EditText)findViewById(R.id.otp);
		otptext=(TextView)findViewById(R.id.otptext);
		
		// The mobile number stored by the last post is filled in again.
		SharedPreferences prefs =  getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
		String restoredText = prefs.getString("mobileno", null);
        if (restoredText != null) {
              mobileno.setText(restoredText);
        }
        
        android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID); 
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
	
	
	/**
	 * Both checks are exact empty-string tests, so input made only of spaces passes.
	 */
	public void onBtnclik(View v)
	{
		String mob=mobileno.getText().toString();
		String com=comments.getText().toString();
		
		
		
		
		if(mob.equalsIgnoreCase(""))
		{
			Toast.makeText(mcontext, "Enter mobile number ", Toast.LENGTH_LONG).show();
		}
		else if(com.equalsIgnoreCase(""))
		{
			Toast.makeText(mcontext, "Enter comments ", Toast.LENGTH_LONG).show();
		}
		else
		{
			SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
            editor.putString("mobileno", mob);
            // commit writes synchronously, so the number is kept even if the post that follows
            // fails.
            editor.commit();
			
    		new callServiceTask().execute();
		}
	}
	
	public class callServiceTask extends AsyncTask<Void, Void, String> {

    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		dialog = ProgressDialog.show(mcontext, "",
        			"Please Wait..", true);
    	}
    	
    	@Override
    	protected String doInBackground(Void... params) {

    		String result = "";
    		String url="https://app-backend.example/comments.php";
    		
    		
    		
    		HttpClient httpclient = new DefaultHttpClient();
    	    HttpPost httppost = new HttpPost(url);
    	    
			try {
				
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(13);
	            nameValuePairs.add(new BasicNameValuePair("command", command));
	            // These values are read from the views again here rather than taken from
	            // onBtnclik's locals, and the code field is sent even when it is empty.
	            nameValuePairs.add(new BasicNameValuePair("mobileno", mobileno.getText().toString()));
	            nameValuePairs.add(new BasicNameValuePair("comment", comments.getText().toString()));
	            nameValuePairs.add(new BasicNameValuePair("docid", docid));
	            nameValuePairs.add(new BasicNameValuePair("androidid", android_id));
	            nameValuePairs.add(new BasicNameValuePair("code", otp.getText().toString()));
	            
	            
	            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	            
	            HttpResponse response = httpclient.execute(httppost);
	            result = EntityUtils.toString(response.getEntity());
			} catch (Exception e) {
				// Any failure's exception text becomes the result, so onPostExecute takes its last
				// branch and closes the screen unless that text contains one of its marker words.
				result = e.toString();
			}
    	    
    	   
    		
    		

    		return result;
    	}

    	@Override
    	protected void onPostExecute(String result) {

    		super.onPostExecute(result);
    		
    		// The dialog is dismissed before any branch runs, because two of the branches finish
    		// the activity.
    		dialog.dismiss();
    		
    		// These are substring tests on the raw reply, and "done" is checked first, so a reply
    		// that contains both markers counts as success.
    		if(result.contains("done"))
    		{
    			Toast.makeText(mcontext, "Comment posted successfully", Toast.LENGTH_LONG).show();
    			finish();
    		}
    		else if(result.contains("verifyuser"))
    		{
    			Toast.makeText(mcontext, "Please enter otp send via sms, and verify mobile number", Toast.LENGTH_LONG).show();
    			// The screen stays open so the user can type the code and press the button again.
    			command="verifyuser";
    			 otp.setVisibility(View.VISIBLE);
                 otptext.setVisibility(View.VISIBLE);
    		}
    		else
    		{
    			Toast.makeText(mcontext, "Please try again something goes wrong", Toast.LENGTH_LONG).show();
    			finish();
    		}
    		
    		
    		
    	}
    }

}
