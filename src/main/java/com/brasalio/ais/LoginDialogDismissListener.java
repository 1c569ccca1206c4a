/*
 * Dismisses the dialog on any button. The passed activity is neither stored nor used.
 */
package com.brasalio.ais;

import android.content.DialogInterface;

final class LoginDialogDismissListener implements DialogInterface.OnClickListener {
	LoginDialogDismissListener(LoginActivity activity) {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
