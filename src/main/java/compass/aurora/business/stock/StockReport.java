/*
 * Holds one stock report as plain fields plus an ordered list of items. The setters store whatever
 * they get, so any object field may be null and version is 0 until set. Items go in through
 * addItem, or through the list that getAllItems returns, which is this report's own list and not a
 * copy.
 */
package compass.aurora.business.stock;

import compass.aurora.business.Address;

import core.aurora.business.BusinessObject;
import core.aurora.service.DateOID;
import core.aurora.service.OID;
import core.aurora.service.datatypes.AuDate;

import java.util.ArrayList;
import java.util.List;

/**
 * A distributor's stock report for one address; its items keep the order they were added in.
 */
public class StockReport extends BusinessObject {
    /**
     * A DateOID, so the price list is identified by an OID and a date together.
     */
    private DateOID priceListId;
    private OID distributorId;
    private Address address;
    private AuDate date;
    private int version;
    /**
     * Final and created empty, so getAllItems never returns null; ArrayList.add accepts duplicates
     * and null items alike.
     */
    private final List<StockReportItem> items = new ArrayList<>();

    public DateOID getPriceListId() {
        return priceListId;
    }

    public void setPriceListId(DateOID priceListId) {
        this.priceListId = priceListId;
    }

    public OID getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(OID distributorId) {
        this.distributorId = distributorId;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public AuDate getDate() {
        return date;
    }

    public void setDate(AuDate date) {
        this.date = date;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Changes a caller makes to the returned list change this report's items directly.
     */
    public List<StockReportItem> getAllItems() {
        return items;
    }

    public void addItem(StockReportItem item) {
        items.add(item);
    }
}
