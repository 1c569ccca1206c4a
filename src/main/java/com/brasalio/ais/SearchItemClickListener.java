package com.brasalio.ais;

import android.view.View;
import android.widget.AdapterView;

/** Launches ship selection on the map and then closes the search dialog. */
final class SearchItemClickListener implements AdapterView.OnItemClickListener
{
    private ShipSearchDialog dialog;
    
    SearchItemClickListener(ShipSearchDialog dialog)
    {
        this.dialog = dialog;
    }
    
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        ShipMarker ship = (ShipMarker) parent.getItemAtPosition(position);
        // The dialog closes only when the ship was selected; otherwise it stays open after the
        // message.
        if (dialog.selectShip(ship))
        {
            dialog.dismiss();
        }
    }
}
