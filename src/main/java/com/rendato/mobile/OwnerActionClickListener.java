/*
 * Button handler that forwards every click, whichever button was pressed, to the host's dialog
 * action method.
 */
package com.rendato.mobile;

import android.content.DialogInterface;

class OwnerActionClickListener implements DialogInterface.OnClickListener {
    final ForwardSiteDialogHost owner;
    OwnerActionClickListener(ForwardSiteDialogHost owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.handleDialogAction();
    }
}
