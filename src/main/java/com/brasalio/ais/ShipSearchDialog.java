package com.brasalio.ais;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog for searching ships by name or MMSI.
 */
public final class ShipSearchDialog extends Dialog
{
    /**
     * Backing list shared with the adapter; it is cleared and refilled on each search.
     */
    private ArrayList results = new ArrayList();
    private GoogleMapActivity activity;
    private MapController owner;
    
    public ShipSearchDialog(GoogleMapActivity activity, MapController controller)
    {
        super(activity);
        this.activity = activity;
        this.owner = controller;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ship_search);
        setTitle(R.string.search_title);
        
        // Attach refresh listener for the search button.
        View searchBtn = findViewById(R.id.search_button);
        searchBtn.setOnClickListener(new SearchClickListener(this));
        
        // Attach dismiss listener for the close button.
        View closeBtn = findViewById(R.id.search_close);
        closeBtn.setOnClickListener(new DialogDismissClickListener(this));
        
        // Set up the results list with a custom adapter.
        ListView resultList = (ListView) findViewById(R.id.search_results);
        resultList.setAdapter(new ShipListAdapter2(getContext(), R.layout.ship_list_item, results));
        resultList.setOnItemClickListener(new SearchItemClickListener(this));
        
        // Auto-refresh results when the keyword text changes.
        EditText searchBox = (EditText) findViewById(R.id.search_keyword);
        searchBox.addTextChangedListener(new SearchTextWatcher(this));
    }
    
    /**
     * Searches for matching ships, clears the list, and refills it with 20 results max.
     */
    final void refreshResults()
    {
        TextView keywordEl = (TextView) findViewById(R.id.search_keyword);
        String keyword = keywordEl.getText().toString();
        // At most 20 ships are returned.
        List matches = owner.repository.searchShips(keyword, 20);
        
        ListView resultList = (ListView) findViewById(R.id.search_results);
        ShipListAdapter2 adapter = (ShipListAdapter2) resultList.getAdapter();
        // Cleared before refill so stale rows never remain.
        adapter.clear();
        
        for (int i = 0; i < matches.size(); i++)
        {
            ShipMarker ship = (ShipMarker) matches.get(i);
            adapter.add(ship);
        }
        
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Locates and selects a ship on the map when its row is tapped.
     * @param ship The ship to select.
     * @return True if the ship was visible and selected; false otherwise.
     */
    final boolean selectShip(ShipMarker ship)
    {
    		// Ships whose marker is hidden cannot be selected; the dialog stays open.
    		if (ship.isMarkerVisible() && ship.marker != null) {
    			owner.onMarkerClicked(ship.marker);
    			return true;
    		} else {
    			this.activity.showMessage("Ship is invisible");
    			return false;
    		}
    }
    
    /**
     * Hides the keyboard and closes the dialog.
     */
    @Override
    public void dismiss()
    {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService("input_method");
        // The keyboard is hidden before the window closes.
        inputManager.hideSoftInputFromWindow(findViewById(R.id.search_keyword).getWindowToken(), 0);
        super.dismiss();
    }
    
    /**
     * Shows the dialog, toggles the soft keyboard and refreshes the results.
     */
    @Override
    public void show()
    {
        super.show();
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService("input_method");
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        // Filled on every show so an empty keyword lists up to 20 ships.
        refreshResults();
    }
}
