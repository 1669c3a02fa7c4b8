package core.aurora.service;

import java.io.Serializable;

/**
 * Object identifier. Two OIDs are equal when their values are equal, whether made from a String
 * or an int.
 */
public class OID implements Serializable {
    private final String value;

    public OID(String value) {
        this.value = value;
    }

    /**
     * new OID(10) equals new OID("10"), as both keep the string "10".
     */
    public OID(int value) {
        this(String.valueOf(value));
    }

    @Override
    public boolean equals(Object o) {
        // A null value makes equals and hashCode throw NullPointerException.
        return o instanceof OID && value.equals(((OID) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
