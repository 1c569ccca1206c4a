package com.brasalio.ais;

import android.view.View;

/** Allows a click on the search button to trigger list refresh. */
final class SearchClickListener implements View.OnClickListener
{
    private ShipSearchDialog dialog;
    
    SearchClickListener(ShipSearchDialog dialog)
    {
        this.dialog = dialog;
    }
    
    public void onClick(View v)
    {
        // Searches with the current text.
        dialog.refreshResults();
    }
}
