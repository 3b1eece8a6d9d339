/*
 * Closes itself as soon as it is created, so it shows no screen.
 */
package brivono.provider.sdk;

import android.app.Activity;
import android.os.Bundle;

public class UsbActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
