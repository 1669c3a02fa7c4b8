package compass.aurora.client.service.localstore;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a Table: its values in column order.
 */
public class Row {
    /**
     * Document's parser reads these too; changing them makes earlier files read wrongly.
     */
    static final char SEPARATOR = ';';
    static final char QUOTE = '"';

    private final List<String> values = new ArrayList<>();

    public void appendValue(String value) {
        values.add(value);
    }

    public List<String> getValues() {
        return values;
    }

    /**
     * Quotes a value, doubling the quotes in it, so that it may hold any text, separators and
     * line breaks included; the Document's text form reads it back unquoted.
     */
    public static String wrapStrValue(String value) {
        String quote = String.valueOf(QUOTE);
        // e.g. a"b becomes "a""b"; a null value throws NullPointerException.
        return quote + value.replace(quote, quote + quote) + quote;
    }
}
