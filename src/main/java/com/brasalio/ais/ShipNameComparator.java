/*
 * Orders ShipMarker objects by vesselName alphabetically, ignoring case; used by
 * ShipMarker.sortByName.
 */
package com.brasalio.ais;

import java.util.Comparator;

final class ShipNameComparator implements Comparator {
    @Override
    public final int compare(Object obj1, Object obj2) {
        ShipMarker ship1 = (ShipMarker) obj1;
        ShipMarker ship2 = (ShipMarker) obj2;
        return ship1.vesselName.compareToIgnoreCase(ship2.vesselName);
    }
}
