/*
 * Activity that, after its parent's onCreate, sizes its window with initWindowBaseOnDp(523, 701).
 */
package app.ui;

import android.os.Bundle;

public class FixedSizeActivity2 extends DriveSettingsActivity {
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((DriveSettingsActivity)this).initWindowBaseOnDp(523, 701);
	}
}
