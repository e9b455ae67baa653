/*
 * Collects a name in a dialog, checks it and hands the upper-cased result to a StringCallback. The
 * okay button, the Enter and D-pad center keys, and the edit box's editor action (through
 * NameEntrySubmitListener) all lead to submitName. A failed check keeps this dialog open and shows
 * the reason in an AlertDialog; only a passing name reaches the callback and dismisses the dialog.
 * setName can be called after construction to prefill the box.
 */
package com.mirivan.CCFuturama;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.mirivan.CCFuturama.Widgets.NameplateText;

/*
 * A modal dialog that prompts for a name.
 */
public final class NamePromptDialog extends Dialog implements View.OnClickListener {

    private EditText nameEditText;
    /**
     * May be null; on success submitName then just dismisses the dialog.
     */
    private StringCallback nameCallback;

	public NamePromptDialog(Context context, StringCallback callback) {
		super(context);
		setTitle("Enter name.");
		this.nameCallback = callback;
		setContentView(R.layout.head_name_entry);

        // Configure the edit box
		nameEditText = (EditText) findViewById(R.id.nameplate_edit);
        // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from switching to its full-screen edit mode in
        // landscape, so the dialog stays visible while the user types.
        nameEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        nameEditText.setText("");
        nameEditText.setOnEditorActionListener(new NameEntrySubmitListener(this));

        // Wire up button listeners.
        Button okayBtn = (Button) findViewById(R.id.nameplate_okay_button);
        okayBtn.setOnClickListener(this);
        Button cancelBtn = (Button) findViewById(R.id.nameplate_cancel_button);
        cancelBtn.setOnClickListener(this);
	}

    /**
     * Validate the name and call the callback.
     */
	final void submitName() {
		String userName = nameEditText.getText().toString();
    	String errorMessage = null;

    	// Make sure the name is okay.
        if (userName.length() == 0) {
            errorMessage = getContext().getString(R.string.TEXT_PROMPT_NAME_SHORT);
        }
        else if (new NameplateText(getContext()).fitsText(userName)) {
        	// If it fits, check for profanity
        	String[] profanities = new String[] {
        			"beastial",
        			"beastility",
        			"bestial",
        			"bitch",
        			"blow job",
        			"blowjob",
        			"bung hole",
        			"butthole",
        			"buttpicker",
        			"chink",
        			"clit",
        			"cock",
        			"cumshot",
        			"cunilingus",
        			"cunillingus",
        			"cunnilingus",
        			"cunt",
        			"dike",
        			"dildo",
        			"dink",
        			"douche",
        			"dumbass",
        			"dyke",
        			"ejaculat",
        			"fag",
        			"fatass",
        			"felatio",
        			"fellatio",
        			"fuck",
        			"fuk",
        			"gangbang",
        			"gaysex",
        			"gook",
        			"guinne",
        			"hardcoresex",
        			"homo",
        			"hooker",
        			"horniest",
        			"horny",
        			"hotsex",
        			"jism",
        			"jiz",
        			"kike",
        			"kock",
        			"kondum",
        			"kraut",
        			"kum",
        			"kunilingus",
        			"lesbian",
        			"lesbo",
        			"nigger",
        			"nigga",
        			"penis",
        			"phuk",
        			"phuk",
        			"pimp",
        			"pussies",
        			"pussy",
        			"queer",
        			"shit",
        			"slut",
        			"snatch",
        			"twat",
        			"wetback",
        			"whore",
        			"wop"
        	};
        	
        	// Matching is by substring anywhere in the name, so a listed entry inside a longer
        	// word also rejects it. The loop stops at the first match.
        	boolean isProfane = false;
        	// The check runs on a lower-cased copy with some digits and symbols mapped to letters;
        	// for example "h3ll0" becomes "hello".
        	String checkString = userName.toLowerCase();
        	
        	// Also, fix some leet
        	checkString = checkString.replace('0', 'o');
        	checkString = checkString.replace('1', 'l');
        	checkString = checkString.replace('3', 'e');
        	checkString = checkString.replace('5', 's');
        	checkString = checkString.replace('7', 't');
        	checkString = checkString.replace('8', 'b');
        	checkString = checkString.replace('!', 'i');
        	checkString = checkString.replace('[', 'i');
        	checkString = checkString.replace(']', 'i');
        	checkString = checkString.replace('|', 'i');
        	checkString = checkString.replace('@', 'a');
        	checkString = checkString.replace('$', 's');
        	
        	for(int i = 0; i < profanities.length; i++) {
        		if (checkString.contains(profanities[i])) {
        			isProfane = true;
        			break;
        		}
        	}
        	
        	if (isProfane) {
        		errorMessage = getContext().getString(R.string.TEXT_PROFANE);
        	}
        }
        else {
        	errorMessage = getContext().getString(R.string.TEXT_PROMPT_TOO_LONG);
        }
        
        if (errorMessage != null) {
            // Only the alert is shown; this dialog stays open with the typed text so the user can
            // correct it.
            new AlertDialog.Builder(getContext()).setMessage(errorMessage)
            .setPositiveButton(R.string.TEXT_OKAY, new DialogCancelListener(this)).create().show();
        }
        else {
        	// Send the new name back to any callback we have.
	    	if (nameCallback != null) {
	    		// The text is read again from the box and upper-cased, so "Zed" is passed as
	    		// "ZED". The callback gets the typed text, not the mapped checkString.
	    		nameCallback.onResult(nameEditText.getText().toString().toUpperCase());
	    	}
        	dismiss();
        }
	}

	/**
	 * Allow the caller to set a preferred name.
	 */
	public final void setName(String name) {
	      // Only sets the text; it is not checked until the user submits.
	      nameEditText.setText(name);
	}

	public final void onClick(View view) {
		// Only the two buttons wired in the constructor route here; cancel closes the dialog
		// without calling the callback.
		switch (view.getId()) {
			case R.id.nameplate_okay_button:
				submitName();
				break;

			case R.id.nameplate_cancel_button:
				dismiss();
				break;
		}
	}

	@Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the submit keys even when the check fails, so they never reach the
        // default Dialog handling; other keys fall through to super.
        boolean consumed = false;

        // Enter and D-pad center submit the name
        switch(keyCode) {
        case KeyEvent.KEYCODE_ENTER:
        case KeyEvent.KEYCODE_DPAD_CENTER:
        	submitName();
        	consumed = true;
        	break;
        }

        if (!consumed) {
        	consumed = super.onKeyDown(keyCode, event);
        }

        return consumed;
	}
}
