/*
 * Converts a StockReport to and from a Document of positional string tables for local saving.
 * writeBOToDocument builds two tables: a one-row header and one row per item. readBOFromDocument
 * reads them back by column index, so both methods must keep the same column order. On reading,
 * the address is not rebuilt from the stored values. It is looked up by its OID among the
 * addresses of the authorized Distributor held by the application's object storage.
 */
package compass.aurora.client.service.localstore;

import compass.aurora.business.Address;
import compass.aurora.business.Distributor;
import compass.aurora.business.stock.MeasureUnit;
import compass.aurora.business.stock.StockReport;
import compass.aurora.business.stock.StockReportItem;

import core.aurora.business.BusinessObject;
import core.aurora.service.AuException;
import core.aurora.service.DateOID;
import core.aurora.service.OID;
import core.aurora.service.datatypes.AuDate;

import java.util.Iterator;
import java.util.List;

public class StockReportLocalSavingBroker extends LocalSavingObjectBroker {

    @Override
    protected Document writeBOToDocument(BusinessObject bo) {
        StockReport stockReport = (StockReport) bo;
        // Header columns, in order: price list OID, price list date, distributor OID, report OID,
        // address OID, report date (empty when unset) and version; readBOFromDocument reads them
        // at indexes 0 to 6.
        Row header = new Row();
        DateOID dateOID = stockReport.getPriceListId();
        header.appendValue(dateOID.toString());
        header.appendValue(dateOID.getDate().format());
        header.appendValue(stockReport.getDistributorId().toString());
        header.appendValue(stockReport.getOid().toString());
        header.appendValue(stockReport.getAddress().getOid().toString());
        // A report without a date is stored as an empty string, which the reader treats as no
        // date.
        header.appendValue(stockReport.getDate() == null ? "" : stockReport.getDate().format());
        header.appendValue(String.valueOf(stockReport.getVersion()));

        Table headerTable = new Table();
        headerTable.appendRow(header);

        Table table = new Table();
        // Each item becomes one row of eleven values: item OID, income, sales, received, outcome,
        // non-consignment stock, SAP code, then the measure unit's OID, case-per-unit, national
        // name and international name.
        Iterator<StockReportItem> iter = stockReport.getAllItems().iterator();
        while(iter.hasNext()) {
            StockReportItem item = iter.next();
            Row stockReportItemRow = new Row();
            stockReportItemRow.appendValue(item.getOid().toString());
            stockReportItemRow.appendValue(item.getIncome().toString());
            stockReportItemRow.appendValue(item.getSales().toString());
            stockReportItemRow.appendValue(item.getReceived().toString());
            stockReportItemRow.appendValue(item.getOutcome().toString());
            stockReportItemRow.appendValue(item.getNonConsignStock().toString());
            stockReportItemRow.appendValue(item.getSapCode());
            MeasureUnit mu = item.getMeasureUnit();
            stockReportItemRow.appendValue(mu.getOid().toString());
            // Double.toString gives a form that Double.parseDouble reads back to the same value,
            // e.g. 12.5 is stored as "12.5".
            stockReportItemRow.appendValue(Row.wrapStrValue(Double.toString(mu.getCasePerUnit())));
            String nationalName = mu.getNationalName();
            // A missing national name is written as an empty string, never as null; the
            // international name below gets the same treatment.
            if(nationalName == null || nationalName.isEmpty()) {
                nationalName = "";
            }
            stockReportItemRow.appendValue(Row.wrapStrValue(nationalName));
            String internationalName = mu.getInternationalName();
            if (internationalName == null || internationalName.isEmpty()) {
                internationalName = "";
            }
            stockReportItemRow.appendValue(Row.wrapStrValue(internationalName));
            table.appendRow(stockReportItemRow);
        }
        Document document = new Document();
        document.appendTable(headerTable);
        document.appendTable(table);

        return document;
    }

    @Override
    protected String getBOClassName() {
        return StockReport.class.getName();
    }

    @Override
    protected BusinessObject readBOFromDocument(Document document) throws AuException {
        StockReport stockReport = new StockReport();

        // Expects at least one table whose first row holds the seven header values; tables and
        // rows are read by position, matching writeBOToDocument.
        Table headerTable = document.getTables().get(0);
        Row headerRow = headerTable.getRows().get(0);
        List<String> values = headerRow.getValues();

        OID oid = new OID(values.get(0));
        AuDate priceListDate = new AuDate(values.get(1));
        stockReport.setPriceListId(new DateOID(oid, priceListDate));

        oid = new OID(values.get(2));
        stockReport.setDistributorId(oid);

        oid = new OID(values.get(3));
        stockReport.setOid(oid);

        oid = new OID(values.get(4));
        // The address comes from the authorized user's own address list, so the report gets
        // whatever that list returns for the stored OID.
        Distributor distributor = (Distributor) getApplication().getObjectStorage().getAuthorizedUser();
        Address addressOnStorage = (Address) distributor.getAddresses().getBO(oid);
        stockReport.setAddress(addressOnStorage);

        String dateStr = values.get(5);
        // An empty date column means the report had no date, so setDate is skipped.
        if(dateStr != null && !dateStr.isEmpty()) {
            stockReport.setDate(new AuDate(dateStr));
        }

        int version = Integer.parseInt(values.get(6));
        stockReport.setVersion(version);

        // The items table is optional: a document with only the header table yields a report with
        // no items added.
        if(document.getTables().size() > 1) {
            Table table = document.getTables().get(1);
            List<Row> rows = table.getRows();
            Iterator<Row> iter = rows.iterator();
            while(iter.hasNext()) {
                Row row = iter.next();
                List<String> reportItemValues = row.getValues();
                oid = new OID(reportItemValues.get(0));

                // Quantities are parsed as int, so the written values must be integer strings,
                // e.g. "15" gives 15.
                int income = Integer.parseInt(reportItemValues.get(1));
                int sales = Integer.parseInt(reportItemValues.get(2));
                int received = Integer.parseInt(reportItemValues.get(3));
                int outcome = Integer.parseInt(reportItemValues.get(4));
                int nonConsignBalance = Integer.parseInt(reportItemValues.get(5));

                StockReportItem stockReportItem = new StockReportItem(oid, income, sales, received, outcome, nonConsignBalance);
                stockReportItem.setSapCode(reportItemValues.get(6));
                MeasureUnit mu = new MeasureUnit();
                // The measure unit OID goes through Integer.parseInt and the int OID constructor,
                // unlike the string constructor used for the other OIDs.
                oid = new OID(Integer.parseInt(reportItemValues.get(7)));
                mu.setOid(oid);
                mu.setCasePerUnit(Double.parseDouble(reportItemValues.get(8)));
                mu.setNationalName(reportItemValues.get(9));
                mu.setInternationalName(reportItemValues.get(10));
                stockReportItem.setMeasureUnit(mu);
                stockReport.addItem(stockReportItem);
            }
        }

        return stockReport;
    }
}
