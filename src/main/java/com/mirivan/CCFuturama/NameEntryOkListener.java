/*
 * Handles the nameplate entry screen's buttons. The OK button returns the edited text under
 * NameplateKeys.nameplateViewKey with RESULT_OK.
 */
package com.mirivan.CCFuturama;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

final class NameEntryOkListener
	implements android.view.View.OnClickListener
{

    private Activity activity;

    NameEntryOkListener(Activity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
    	if(view.getId() == R.id.nameplate_okay_button)
    	{
	    	TextView nameplateView = (TextView)activity.findViewById(R.id.nameplate_edit);
	    	
	        Intent dataForResult = new Intent();
	        dataForResult.putExtra(NameplateKeys.nameplateViewKey, nameplateView.getText().toString());
	    	
	    	activity.setResult(Activity.RESULT_OK, dataForResult);
    	}
    	
        // Every click finishes the activity. Any button other than OK closes the screen without
        // setting a result, which Android reports as RESULT_CANCELED.
        activity.finish();
    }
}
