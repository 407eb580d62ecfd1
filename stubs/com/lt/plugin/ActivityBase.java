// Stand-in for the host app's activity (the real one comes with the host app), handed to every plug-in call.
package com.lt.plugin;

import android.app.Activity;

public class ActivityBase extends Activity {
}
