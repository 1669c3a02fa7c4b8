/*
 * Saves stock reports through StockReportLocalSavingBroker into a temporary folder and loads them
 * back, checking which fields survive the round trip through text. Before each test, the local
 * store parameter is pointed at that folder and a distributor with two addresses is logged in. The
 * first test covers items, text holding separators and quotes, and null names. The second covers a
 * report with no date and no items.
 */
package compass.aurora.client.service.localstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import compass.aurora.business.Address;
import compass.aurora.business.Distributor;
import compass.aurora.business.stock.MeasureUnit;
import compass.aurora.business.stock.StockReport;
import compass.aurora.business.stock.StockReportItem;
import compass.aurora.client.ClientApplication;

import core.aurora.service.DateOID;
import core.aurora.service.OID;
import core.aurora.service.ParamStorage;
import core.aurora.service.datatypes.AuDate;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StockReportLocalSavingBrokerTest {
    /**
     * TemporaryFolder gives each test a fresh folder and deletes it afterwards, so files saved by
     * one test are never loaded by another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final StockReportLocalSavingBroker broker = new StockReportLocalSavingBroker();
    private final Address address = new Address();

    @Before
    public void logIn() {
        // Set before each test because ParamStorage is static and shared across tests.
        ParamStorage.setParam("aurora.localstore.dir", folder.getRoot().getPath());
        // A second address placed ahead of the report's address, so the lookup must find the right
        // entry rather than the first one.
        Address other = new Address();
        other.setOid(new OID("A1"));
        address.setOid(new OID("A2"));
        Distributor distributor = new Distributor();
        distributor.getAddresses().add(other);
        distributor.getAddresses().add(address);
        // Replaces the user on the shared singleton; that user stays logged in after the test
        // ends.
        ClientApplication.getInstance().getObjectStorage().setAuthorizedUser(distributor);
    }

    private StockReport report(String oid) {
        StockReport report = new StockReport();
        report.setOid(new OID(oid));
        report.setPriceListId(new DateOID(new OID("P7"), new AuDate("01.12.2026")));
        report.setDistributorId(new OID("D3"));
        report.setAddress(address);
        report.setVersion(4);
        return report;
    }

    private StockReportItem item(String oid, int unitOid, String nationalName, String internationalName) {
        // The quantities are fixed at 1 to 5, so the later comparison with List.of(1, 2, 3, 4, 5)
        // also checks their order.
        StockReportItem item = new StockReportItem(new OID(oid), 1, 2, 3, 4, 5);
        item.setSapCode("SAP-" + oid);
        MeasureUnit mu = new MeasureUnit();
        mu.setOid(new OID(unitOid));
        mu.setCasePerUnit(12);
        mu.setNationalName(nationalName);
        mu.setInternationalName(internationalName);
        item.setMeasureUnit(mu);
        return item;
    }

    @Test
    public void reportLoadsBackWithItemsAndTheDistributorsAddress() throws Exception {
        StockReport saved = report("R1");
        saved.setDate(new AuDate("12.12.2026"));
        // Null names here are expected to come back as empty strings, as asserted below.
        saved.addItem(item("I1", 10, null, null));
        // The names hold the separator, quotes, a doubled quote and a line break, so this item
        // checks that such text loads back unchanged.
        saved.addItem(item("I2", 11, "a;b \"c\"\nd", "\"\";"));
        broker.save(saved);

        StockReport loaded = (StockReport) broker.load(new OID("R1"));
        assertEquals("R1", loaded.getOid().toString());
        assertEquals("P7", loaded.getPriceListId().toString());
        assertEquals("01.12.2026", loaded.getPriceListId().getDate().format());
        assertEquals("D3", loaded.getDistributorId().toString());
        // assertSame, not assertEquals: Address has no equals of its own, and the loaded report
        // must hold the very Address object from the logged-in distributor's list.
        assertSame(address, loaded.getAddress());
        assertEquals("12.12.2026", loaded.getDate().format());
        assertEquals(4, loaded.getVersion());

        List<StockReportItem> items = loaded.getAllItems();
        assertEquals(2, items.size());
        StockReportItem first = items.get(0);
        assertEquals("I1", first.getOid().toString());
        assertEquals(List.of(1, 2, 3, 4, 5), List.of(first.getIncome(), first.getSales(),
                first.getReceived(), first.getOutcome(), first.getNonConsignStock()));
        assertEquals("SAP-I1", first.getSapCode());
        // Equal to the unit built with new OID(10), because OID compares string values whichever
        // constructor was used.
        assertEquals(new OID(10), first.getMeasureUnit().getOid());
        // A delta of 0 demands exactly 12.0.
        assertEquals(12.0, first.getMeasureUnit().getCasePerUnit(), 0);
        assertEquals("", first.getMeasureUnit().getNationalName());
        assertEquals("", first.getMeasureUnit().getInternationalName());
        MeasureUnit second = items.get(1).getMeasureUnit();
        assertEquals("I2", items.get(1).getOid().toString());
        assertEquals(new OID(11), second.getOid());
        assertEquals("a;b \"c\"\nd", second.getNationalName());
        assertEquals("\"\";", second.getInternationalName());
    }

    @Test
    public void reportWithoutDateLoadsWithDateUnset() throws Exception {
        broker.save(report("R2"));

        StockReport loaded = (StockReport) broker.load(new OID("R2"));
        // A missing date must come back as null, unlike the null names above, which come back as
        // empty strings.
        assertNull(loaded.getDate());
        assertEquals(0, loaded.getAllItems().size());
    }
}
