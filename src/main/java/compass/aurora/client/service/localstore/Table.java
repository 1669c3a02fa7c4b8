package compass.aurora.client.service.localstore;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of one table of a Document.
 */
public class Table {
    /**
     * Rows keep insertion order, which Document writes and reads back.
     */
    private final List<Row> rows = new ArrayList<>();

    public void appendRow(Row row) {
        rows.add(row);
    }

    public List<Row> getRows() {
        return rows;
    }
}
