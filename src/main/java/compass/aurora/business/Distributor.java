package compass.aurora.business;

import core.aurora.business.BusinessObject;
import core.aurora.business.BusinessObjectList;

/**
 * A distributor, the user that logs in to the client, with its addresses.
 */
public class Distributor extends BusinessObject {
    private final BusinessObjectList addresses = new BusinessObjectList();

    /**
     * Returns the live list; adding to it changes this distributor.
     */
    public BusinessObjectList getAddresses() {
        return addresses;
    }
}
