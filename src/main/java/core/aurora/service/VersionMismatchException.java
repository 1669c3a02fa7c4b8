package core.aurora.service;

/**
 * The client's classes differ from the server's.
 */
public class VersionMismatchException extends AuException {

    /**
     * MessageHandler passes the deserialization error's text as the message.
     */
    public VersionMismatchException(String message) {
        super(message);
    }
}
