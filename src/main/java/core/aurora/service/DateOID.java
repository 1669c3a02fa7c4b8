package core.aurora.service;

import core.aurora.service.datatypes.AuDate;

/**
 * An OID together with a date. Its toString is its OID's alone.
 */
public class DateOID extends OID {
    private final AuDate date;

    public DateOID(OID oid, AuDate date) {
        // Keeps only the OID's string, so it equals a plain OID of the same value.
        super(oid.toString());
        this.date = date;
    }

    public AuDate getDate() {
        return date;
    }
}
