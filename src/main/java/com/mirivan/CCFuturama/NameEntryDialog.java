/*
 * Dialog that collects a name, validates it and hands it upper-cased to a StringCallback. OK, the
 * keyboard's Done action, Enter and the D-pad center all lead to validateAndSubmit, while Cancel
 * only dismisses. A name is rejected when empty, when NameplateText says it does not fit, or when
 * it contains a listed word after symbol substitution. A rejection shows an alert and leaves this
 * dialog open.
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

public final class NameEntryDialog extends Dialog implements View.OnClickListener {
    private EditText nameEdit;
    private StringCallback listener;
    
    public NameEntryDialog(Context context, StringCallback nameChangeListener) {
        super(context);
        setTitle("Enter name.");
        listener = nameChangeListener;
        setContentView(R.layout.head_name_entry);
        nameEdit = (EditText)findViewById(R.id.nameplate_edit);
        // Stops the keyboard from opening its full-screen extract editor, so the dialog stays
        // visible while typing.
        nameEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        nameEdit.setText("");
        nameEdit.setOnEditorActionListener(new DoneActionListener(this));
        ((Button)findViewById(R.id.nameplate_okay_button)).setOnClickListener(this);
        ((Button)findViewById(R.id.nameplate_cancel_button)).setOnClickListener(this);
    }
    
    /**
     * Checks run in order: empty, then fit, then blocked words. So a name that is too long is
     * reported as too long even if it also contains a blocked word.
     */
    final void validateAndSubmit() {
        boolean found = false;
        String nameString = nameEdit.getText().toString();
        String errorText = null;
        
        if (nameString.length() == 0) {
            errorText = getContext().getString(R.string.TEXT_PROMPT_NAME_SHORT);
        }
        else if (new NameplateText(getContext()).fitsText(nameString)) {
            // Each entry is matched as a substring anywhere in the name, not as a whole word.
            String[] profanity = "beastial,beastility,bestial,bitch,blow job,blowjob,bung hole,butthole,buttpicker,chink,clit,cock,cumshot,cunilingus,cunillingus,cunnilingus,cunt,dike,dildo,dink,douche,dumbass,dyke,ejaculat,fag,fatass,felatio,fellatio,fuck,fuk,gangbang,gaysex,gook,guinne,hardcoresex,homo,hooker,horniest,horny,hotsex,jism,jiz,kike,kock,kondum,kraut,kum,kunilingus,lesbian,lesbo,nigger,nigga,penis,phuk,phuk,pimp,pussies,pussy,queer,shit,slut,snatch,twat,wetback,whore,wop".split(",");
            // Lower-cases the name and maps look-alike digits and symbols to letters before
            // matching, so "7E5T" becomes "7e5t" and then "test".
            String strippedString = nameString.toLowerCase().replace('0', 'o').replace('1', 'l').replace('3', 'e').replace('5', 's').replace('7', 't').replace('8', 'b').replace('!', 'i').replace('[', 'i').replace(']', 'i').replace('|', 'i').replace('@', 'a').replace('$', 's');
            int length = profanity.length;
            
            for (int i = 0; i < length; i++) {
                if (strippedString.contains(profanity[i])) {
                    found = true;
                    break;
                }
            }
            
            if (found) {
                errorText = getContext().getString(R.string.TEXT_PROFANE);
            }
        }
        else {
            errorText = getContext().getString(R.string.TEXT_PROMPT_TOO_LONG);
        }
        
        if (errorText != null) {
            // The alert's button only cancels the alert itself; the name dialog stays open so the
            // text can be edited and resubmitted.
            new AlertDialog.Builder(getContext()).setMessage(errorText).setPositiveButton(R.string.TEXT_OKAY, new CancelDialogClickListener(this)).create().show();
        }
        else {
            if (listener != null) {
                // Passes the text re-read from the field and upper-cased; the substituted
                // lower-case copy was only for matching.
                listener.onResult(nameEdit.getText().toString().toUpperCase());
            }
            // Dismisses even when no listener is set, so with a null callback the name is simply
            // dropped.
            dismiss();
        }
    }
    
    public final void setName(String name) {
        nameEdit.setText(name);
    }
    
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.nameplate_cancel_button:
                dismiss();
                break;
            
            case R.id.nameplate_okay_button:
                validateAndSubmit();
                break;
        }
    }
    
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean resp;

        // Only Enter and the D-pad center are consumed here; every other key keeps the default
        // dialog handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:  // Treat the center button of the D-Pad the same as done on the keyboard/enter key
                validateAndSubmit();
                resp = true;
                break;
                
            default:
                resp = super.onKeyDown(keyCode, event);
                break;
        }

        return resp;
    }
}
