package com.brasalio.ais;

import android.content.DialogInterface;

/** Decrements the active dialog count when the dialog is dismissed. */
final class ResultDismissListener implements DialogInterface.OnDismissListener
{
	private MapController owner;
	
	ResultDismissListener(MapController owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// Pairs with the increment in MapController.onInfoWindowClicked.
		this.owner.getActivity().activeDialogs--;
	}
}
