/*
 * Reruns the ship search of ShipSearchDialog after each edit of the keyword box, so the result
 * list follows the typed text. The before-change and on-change callbacks do nothing.
 */
package com.brasalio.ais;

import android.text.Editable;
import android.text.TextWatcher;

/** Allows instant refresh of results every time the search input is changed. */
final class SearchTextWatcher implements TextWatcher
{
    private ShipSearchDialog dialog;
    
    SearchTextWatcher(ShipSearchDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public void afterTextChanged(Editable editable)
    {
        // refreshResults reads the keyword from the view itself, so the Editable passed in is not
        // needed.
        dialog.refreshResults();
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
