/*
 * Shows the splash layout, then opens HomeActivity after a short delay. If the data store reports
 * that it needs an update, the delay instead starts a background Sync through an AsyncTask. Once
 * the sync finishes, the task's completion callback continues startup.
 */
package cz.galnerex.efficom;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

public class SplashScreen extends Activity {
	
	/**
	 * Delay in milliseconds passed to Handler.postDelayed.
	 */
	private static int SPLASH_TIME_OUT = 100;
	
	private class SyncDataTask extends AsyncTask<Integer, Void, Integer>
	{
		@Override 
	    protected Integer doInBackground(Integer... input) {
			// Runs off the main thread, so a long phone-data sync does not block the UI.
			MainApplication.getDataStore().Sync();
	        return 0;
	    }
		
	    @Override
	    protected void onPostExecute(Integer result) 
		{
	    	// onPostExecute runs on the main thread, so starting HomeActivity and finishing the
	    	// splash screen is allowed here.
	    	ContinueStartup();
	    }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

        if (MainApplication.getDataStore().RequiresUpdate()) {
    		startUpdate();
        } else {
    		startDelay();
        }
	}

	protected void startUpdate() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            	SyncDataTask task = new SyncDataTask();
            	task.execute(0);
            }
        }, SPLASH_TIME_OUT);
	}
	
	protected void startDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            	ContinueStartup();
            }
        }, SPLASH_TIME_OUT);
	}
	
	private void closeSplash() {
        Intent i = new Intent(SplashScreen.this, HomeActivity.class);
        startActivity(i);             
        // Finishing removes the splash from the back stack, so pressing Back from home does not
        // return to it.
        finish();
	}

	protected void ContinueStartup() {
    	closeSplash();
	}
}
