/*
 * Finishes itself right after setting its layout in onCreate, so it opens and closes without
 * staying on screen.
 */
package com.renroria.hitebridge.ui;

import android.app.Activity;
import android.os.Bundle;

import com.renroria.hitebridge.R;

public class TransparentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);
        finish();
	}
	
	
}
