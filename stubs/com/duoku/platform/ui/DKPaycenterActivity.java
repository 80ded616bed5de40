// Stand-in for the Duoku SDK's pay centre.
package com.duoku.platform.ui;

import android.app.Activity;

public class DKPaycenterActivity extends Activity {
}
