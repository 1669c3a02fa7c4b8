/*
 * A checked exception that carries only a message, with no cause.
 */
package core.aurora.service;

public class AuException extends Exception {

    public AuException(String message) {
        super(message);
    }
}
