package compass.aurora.client.service;

import core.aurora.service.Message;
import core.aurora.service.ParamStorage;
import core.aurora.service.VersionMismatchException;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Sends Messages to the server at the "aurora.server.base.url" parameter, serialized in the body
 * of a POST to its "message" path, with the client's "atlas.version" parameter as a header.
 */
public class MessageHandler {
    private static MessageHandler instance;

    /**
     * Made on first call under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized MessageHandler getInstance() {
        if (instance == null) {
            instance = new MessageHandler();
        }
        return instance;
    }

    /**
     * Returns the server's reply. A reply whose classes differ from the client's is thrown as a
     * VersionMismatchException.
     */
    public Message send(Message message) throws IOException, ClassNotFoundException, VersionMismatchException {
        // The base URL is joined with no separator, so it must end in "/"; an unset parameter
        // gives "nullmessage", which throws MalformedURLException.
        URLConnection connection = new URL(ParamStorage.getParam("aurora.server.base.url") + "message").openConnection();
        connection.setDoOutput(true);
        String version = ParamStorage.getParam("atlas.version");
        if (version != null) {
            connection.setRequestProperty("atlas.version", version);
        }
        // The body is written and closed before the reply is read.
        try (ObjectOutputStream out = new ObjectOutputStream(connection.getOutputStream())) {
            out.writeObject(message);
        }
        try (ObjectInputStream in = new ObjectInputStream(connection.getInputStream())) {
            return (Message) in.readObject();
        } catch (InvalidClassException e) {
            throw new VersionMismatchException(e.getMessage());
        }
    }
}
