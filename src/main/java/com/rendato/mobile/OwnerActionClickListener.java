package com.rendato.mobile;

import android.content.DialogInterface;

class OwnerActionClickListener implements DialogInterface.OnClickListener {
    final DialogHostActivity owner;
    OwnerActionClickListener(DialogHostActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.handleDialogAction();
    }
}
