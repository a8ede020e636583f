/*
 * Button handler that, on any click, asks its host to build a new dialog and shows it right away.
 */
package com.rendato.mobile;

import android.content.DialogInterface;

class DialogShowClickListener implements DialogInterface.OnClickListener {
    final ForwardSiteDialogHost owner;
    DialogShowClickListener(ForwardSiteDialogHost owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.createDialog().show();
    }
}
