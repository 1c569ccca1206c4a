/*
 * Closes the dialog whichever button is tapped. The activity argument is ignored.
 */
package com.brasalio.ais;

import android.content.DialogInterface;

final class LoginDialogCloseListener implements DialogInterface.OnClickListener {
	LoginDialogCloseListener(LoginActivity activity) {
		
	}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
