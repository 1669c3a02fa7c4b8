/*
 * Holds one report line: five quantities fixed at construction, and a SAP code and measure unit
 * that can be set later.
 */
package compass.aurora.business.stock;

import core.aurora.business.BusinessObject;
import core.aurora.service.OID;

/**
 * One line of a stock report: the quantities of one product and its measure unit.
 */
public class StockReportItem extends BusinessObject {
    /**
     * The constructor boxes int arguments into these Integer fields, so the getters never return
     * null even though the type allows it.
     */
    private final Integer income;
    private final Integer sales;
    private final Integer received;
    private final Integer outcome;
    private final Integer nonConsignStock;
    /**
     * sapCode and measureUnit stay null until their setters run.
     */
    private String sapCode;
    private MeasureUnit measureUnit;

    /**
     * The OID is set through the inherited setter; the quantities are taken as given, so zero or
     * negative values pass unchecked.
     */
    public StockReportItem(OID oid, int income, int sales, int received, int outcome, int nonConsignStock) {
        setOid(oid);
        this.income = income;
        this.sales = sales;
        this.received = received;
        this.outcome = outcome;
        this.nonConsignStock = nonConsignStock;
    }

    public Integer getIncome() {
        return income;
    }

    public Integer getSales() {
        return sales;
    }

    public Integer getReceived() {
        return received;
    }

    public Integer getOutcome() {
        return outcome;
    }

    public Integer getNonConsignStock() {
        return nonConsignStock;
    }

    public String getSapCode() {
        return sapCode;
    }

    public void setSapCode(String sapCode) {
        this.sapCode = sapCode;
    }

    public MeasureUnit getMeasureUnit() {
        return measureUnit;
    }

    public void setMeasureUnit(MeasureUnit measureUnit) {
        this.measureUnit = measureUnit;
    }
}
