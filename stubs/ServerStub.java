package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import core.aurora.service.Message;
import core.aurora.service.VersionMismatchException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A stand-in for the server, not the server itself: serves files below a folder to requests with
 * Basic credentials, and answers Messages posted to /message, selecting a new instance of the
 * command's class when the client's atlas.version header equals its own version, and replying
 * with a VersionMismatchException otherwise. HTTPS on loopback with the self-signed localhost key
 * in stubs/localhost.p12 (password changeit).
 * Usage: java -cp target/aurora.jar stubs/ServerStub.java PORT FOLDER VERSION
 */
public class ServerStub {
    static final String KEYSTORE = "stubs/localhost.p12";
    static final char[] PASSWORD = "changeit".toCharArray();

    public static void main(String[] args) throws Exception {
        HttpsServer server = start(Integer.parseInt(args[0]), new File(args[1]), args[2]);
        System.out.println("Server stand-in on https://localhost:" + server.getAddress().getPort() + "/");
    }

    public static HttpsServer start(int port, File folder, String version) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/", exchange -> serveFile(exchange, folder));
        server.createContext("/message", exchange -> answer(exchange, version));
        server.start();
        return server;
    }

    private static void serveFile(HttpExchange exchange, File folder) throws IOException {
        String credentials = exchange.getRequestHeaders().getFirst("Authorization");
        File file = new File(folder, exchange.getRequestURI().getPath());
        if (credentials == null || !credentials.startsWith("Basic ")) {
            reply(exchange, 401, new byte[0]);
        } else if (!file.isFile()) {
            reply(exchange, 404, new byte[0]);
        } else {
            reply(exchange, 200, Files.readAllBytes(file.toPath()));
        }
    }

    private static void answer(HttpExchange exchange, String version) throws IOException {
        Message reply = new Message();
        try (ObjectInputStream in = new ObjectInputStream(exchange.getRequestBody())) {
            Message message = (Message) in.readObject();
            String clientVersion = exchange.getRequestHeaders().getFirst("atlas.version");
            if (!version.equals(clientVersion)) {
                reply.setData(new VersionMismatchException("client " + clientVersion + ", server " + version));
            } else if ("select".equals(message.getCommand().getAction())) {
                reply.setData(Class.forName(message.getCommand().getClassName()).getDeclaredConstructor().newInstance());
            } else {
                reply(exchange, 400, new byte[0]);
                return;
            }
        } catch (ReflectiveOperationException e) {
            reply(exchange, 500, e.toString().getBytes());
            return;
        }
        exchange.sendResponseHeaders(200, 0);
        try (ObjectOutputStream out = new ObjectOutputStream(exchange.getResponseBody())) {
            out.writeObject(reply);
        }
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
