package compass.aurora.client.service.localstore;

import java.util.ArrayList;
import java.util.List;

/**
 * The tables that a business object is stored as, with a text form: each table is a line with
 * its row count followed by its rows, one a line, values split by the separator. Values that
 * went through Row.wrapStrValue are read back unquoted.
 */
public class Document {
    private final List<Table> tables = new ArrayList<>();

    public void appendTable(Table table) {
        tables.add(table);
    }

    public List<Table> getTables() {
        return tables;
    }

    public String toText() {
        StringBuilder text = new StringBuilder();
        for (Table table : tables) {
            // Each table opens with its row count alone on a line: two rows write "2", then both
            // rows.
            text.append(table.getRows().size()).append('\n');
            for (Row row : table.getRows()) {
                // Values are joined as they are; only those wrapped by Row.wrapStrValue keep
                // separators, quotes and line breaks.
                text.append(String.join(String.valueOf(Row.SEPARATOR), row.getValues())).append('\n');
            }
        }
        return text.toString();
    }

    public static Document parse(String text) {
        List<Row> lines = new ArrayList<>();
        Row row = new Row();
        StringBuilder value = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Inside quotes a doubled quote is one literal quote: "a""b" reads a"b.
            if (quoted && c == Row.QUOTE && i + 1 < text.length() && text.charAt(i + 1) == Row.QUOTE) {
                value.append(c);
                i++;
            } else if (c == Row.QUOTE) {
                quoted = !quoted;
            } else if (!quoted && (c == Row.SEPARATOR || c == '\n')) {
                row.appendValue(value.toString());
                value.setLength(0);
                if (c == '\n') {
                    lines.add(row);
                    row = new Row();
                }
            } else {
                value.append(c);
            }
        }

        Document document = new Document();
        for (int i = 0; i < lines.size(); i++) {
            Table table = new Table();
            // A count that is not a number throws NumberFormatException; one past the end throws
            // IndexOutOfBoundsException.
            int rowCount = Integer.parseInt(lines.get(i).getValues().get(0));
            for (int j = 0; j < rowCount; j++) {
                table.appendRow(lines.get(++i));
            }
            document.appendTable(table);
        }
        return document;
    }
}
