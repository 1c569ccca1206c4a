package com.brasalio.ais;

import android.view.View;

/** Converts a click on the close button into a dismiss of the dialog. */
final class DialogDismissClickListener implements View.OnClickListener
{
    private ShipSearchDialog dialog;
    
    DialogDismissClickListener(ShipSearchDialog dialog)
    {
        this.dialog = dialog;
    }
    
    public void onClick(View v)
    {
        // Goes through the overridden dismiss, which also hides the keyboard.
        dialog.dismiss();
    }
}
