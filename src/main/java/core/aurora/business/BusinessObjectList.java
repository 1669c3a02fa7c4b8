package core.aurora.business;

import core.aurora.service.OID;

import java.util.ArrayList;

/**
 * A list of business objects that can be searched by OID.
 */
public class BusinessObjectList extends ArrayList<BusinessObject> {

    /**
     * Returns the first member whose OID equals the given one, or null when there is none.
     */
    public BusinessObject getBO(OID oid) {
        for (BusinessObject bo : this) {
            // A null argument throws NullPointerException; members with null OIDs are passed over.
            if (oid.equals(bo.getOid())) {
                return bo;
            }
        }
        return null;
    }
}
