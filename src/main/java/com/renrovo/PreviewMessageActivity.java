/*
 * Displays the text passed in the 'spintax' extra by ManageMessagesActivity in a single TextView;
 * closeActivity just finishes the screen.
 */
package com.renrovo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class PreviewMessageActivity extends Activity {
	private String spintaxText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);
        attachAdPlaceholder(findViewById(R.id.fl_adplaceholder));

		// A missing extra gives null, which setText shows as empty text.
		spintaxText = getIntent().getStringExtra("spintax");
		((TextView)findViewById(R.id.textViewPreviewMsgs)).setText(spintaxText);
	}

    private void attachAdPlaceholder(View flAdplaceholder) {
        // Intentionally empty: no ad is placed in this placeholder.
    }

    public void closeActivity(View v) {
		finish();
	}

}
