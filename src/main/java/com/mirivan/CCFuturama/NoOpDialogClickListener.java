package com.mirivan.CCFuturama;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    private Object owner;
    
    NoOpDialogClickListener(Object contactImageCallback) {
        owner = contactImageCallback;
    }
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
