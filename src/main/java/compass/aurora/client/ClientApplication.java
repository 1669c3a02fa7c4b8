/*
 * Keeps one eagerly created application holding one ObjectStorage, so every caller of getInstance
 * shares the same session objects, such as the logged-in user.
 */
package compass.aurora.client;

import compass.aurora.client.service.ObjectStorage;

/**
 * The running client application, one instance.
 */
public class ClientApplication {
    private static final ClientApplication instance = new ClientApplication();

    private final ObjectStorage objectStorage = new ObjectStorage();

    public static ClientApplication getInstance() {
        return instance;
    }

    public ObjectStorage getObjectStorage() {
        return objectStorage;
    }
}
