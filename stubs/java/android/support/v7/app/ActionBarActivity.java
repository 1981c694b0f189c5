package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the old support library's ActionBarActivity, which no served package holds. The
 * app only calls what Activity already has, and its theme gives the framework action bar.
 */
public class ActionBarActivity extends Activity {
}
