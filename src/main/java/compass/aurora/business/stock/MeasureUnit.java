/*
 * Holds a stock measure unit as three plain fields, a cases-per-unit factor and two names, read
 * and written through getters and setters that do no checks.
 */
package compass.aurora.business.stock;

import core.aurora.business.BusinessObject;

/**
 * A unit that stock is measured in, with its cases per unit and its names.
 */
public class MeasureUnit extends BusinessObject {
    /**
     * Defaults to 0.0 until set; as a double it can hold a fractional count.
     */
    private double casePerUnit;
    /**
     * Both names stay null until set, and the setters accept null or empty text.
     */
    private String nationalName;
    private String internationalName;

    public double getCasePerUnit() {
        return casePerUnit;
    }

    public void setCasePerUnit(double casePerUnit) {
        this.casePerUnit = casePerUnit;
    }

    public String getNationalName() {
        return nationalName;
    }

    public void setNationalName(String nationalName) {
        this.nationalName = nationalName;
    }

    public String getInternationalName() {
        return internationalName;
    }

    public void setInternationalName(String internationalName) {
        this.internationalName = internationalName;
    }
}
