// Stand-in for the Duoku SDK's account screen.
package com.duoku.platform.ui;

import android.app.Activity;

public class DKContainerActivity extends Activity {
}
