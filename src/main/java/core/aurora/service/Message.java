package core.aurora.service;

import java.io.Serializable;

/**
 * What the client and the server send each other: a command, its data and the session number.
 */
public class Message implements Serializable {
    private Command command;
    /**
     * Must be serializable, or writing the message throws NotSerializableException.
     */
    private Object data;
    /**
     * Null unless set.
     */
    private String sessionNumber;

    public Command getCommand() {
        return command;
    }

    public void setCommand(Command command) {
        this.command = command;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setSessionNumber(String sessionNumber) {
        this.sessionNumber = sessionNumber;
    }
}
