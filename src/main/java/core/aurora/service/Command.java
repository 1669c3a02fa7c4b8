package core.aurora.service;

import java.io.Serializable;

/**
 * An action, such as "select", on the business objects of the named class.
 */
public class Command implements Serializable {
    private final String action;
    private final String className;

    /**
     * Both values are fixed once made and are serialized with the Message.
     */
    public Command(String action, String className) {
        this.action = action;
        this.className = className;
    }

    public String getAction() {
        return action;
    }

    public String getClassName() {
        return className;
    }
}
