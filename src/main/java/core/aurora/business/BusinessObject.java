package core.aurora.business;

import core.aurora.service.OID;

import java.io.Serializable;

/**
 * Base of every business object: a serializable object identified by its OID.
 */
public class BusinessObject implements Serializable {
    /**
     * Null until set; BusinessObjectList.getBO never matches a null OID.
     */
    private OID oid;

    public OID getOid() {
        return oid;
    }

    public void setOid(OID oid) {
        this.oid = oid;
    }
}
