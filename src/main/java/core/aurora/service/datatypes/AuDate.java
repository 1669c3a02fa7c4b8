/*
 * Wraps a LocalDate read and written as two-digit day, two-digit month and four-digit year,
 * separated by dots, so format() gives back the text that was parsed.
 */
package core.aurora.service.datatypes;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * A calendar date; new AuDate(String) reads what format() writes.
 */
public class AuDate implements Serializable {
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("dd.MM.yyyy");

    private final LocalDate date;

    /**
     * Text that does not match the pattern makes LocalDate.parse throw DateTimeParseException.
     */
    public AuDate(String text) {
        date = LocalDate.parse(text, FORMAT);
    }

    public String format() {
        return date.format(FORMAT);
    }
}
