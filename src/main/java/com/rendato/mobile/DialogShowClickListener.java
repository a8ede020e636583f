package com.rendato.mobile;

import android.content.DialogInterface;

class DialogShowClickListener implements DialogInterface.OnClickListener {
    final DialogHostActivity owner;
    DialogShowClickListener(DialogHostActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.createDialog().show();
    }
}
