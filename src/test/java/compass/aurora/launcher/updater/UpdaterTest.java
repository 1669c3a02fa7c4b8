/*
 * Runs Updater.main inside this process against a ServerStub HTTPS server on loopback and checks
 * the lines it prints for the client check and the new-client check. Before each launch,
 * setVersions rewrites the client jar and the server's version file, and the CheckClientVersion
 * singleton is cleared so the launch builds a new one. Other tests load CheckClientVersion through
 * a separate class loader to see where parameters come from, print a certificate through
 * HttpsClient, and convert misread Cyrillic text.
 */
package compass.aurora.launcher.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.ServerStub;

/**
 * Runs the launcher against the server stand-in.
 */
public class UpdaterTest {
    private static final String APP = "distributor4";

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static HttpsServer server;
    private static String serverUrl;
    private static File clientDir;
    private static File serverVersionFile;

    @BeforeClass
    public static void startServer() throws Exception {
        // The client side of every HTTPS connection in this JVM uses this trust store, so the
        // ServerStub server's certificate is accepted; the path is relative to the working
        // directory.
        System.setProperty("javax.net.ssl.trustStore", "stubs/localhost.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        File serverDir = folder.newFolder("server");
        // The server-side version file for the new-client check; the dumpCertificate test fetches
        // the same path.
        serverVersionFile = new File(serverDir, "aurora3compass/" + APP + "/launcher/version4.properties");
        serverVersionFile.getParentFile().mkdirs();
        clientDir = folder.newFolder("client");
        // Port 0 lets the system pick a free port; the last argument is the version the server
        // compares the client's atlas.version header against.
        server = ServerStub.start(0, serverDir, "4.2.0");
        serverUrl = "https://localhost:" + server.getAddress().getPort() + "/";
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * Each call replaces the jar entries version.properties (atlas.version) and
     * version4.properties (newclient.version), and the server's version file, so one test can
     * switch versions between launches.
     */
    private static void setVersions(String atlasVersion, String newClientVersion, String serverVersion) throws IOException {
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(clientDir, "atlas_" + APP + ".jar")))) {
            jar.putNextEntry(new JarEntry("version.properties"));
            jar.write(("atlas.version=" + atlasVersion + "\n").getBytes(StandardCharsets.UTF_8));
            jar.putNextEntry(new JarEntry("version4.properties"));
            jar.write(("newclient.version=" + newClientVersion + "\n").getBytes(StandardCharsets.UTF_8));
        }
        Files.writeString(serverVersionFile.toPath(), serverVersion + "\n");
    }

    /**
     * System.out is swapped for a buffer and restored in finally, so a throwing run does not leave
     * output redirected; autoflush makes each println reach the buffer.
     */
    private static String captureOutput(Runnable run) {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            run.run();
        } finally {
            System.setOut(out);
        }
        // Decoded with the platform charset, the same one the PrintStream used to encode.
        return bytes.toString();
    }

    /** Starts the launcher as a new process would, and returns the lines it printed. */
    private static List<String> launch(String url) {
        // Clears the static singleton so this launch builds a fresh CheckClientVersion, as a new
        // process would, instead of reusing one from an earlier launch.
        CheckClientVersion.instance = null;
        String output = captureOutput(() -> Updater.main(new String[] {url, APP, APP, clientDir.getPath(), "false"}));
        // \R matches any line break, so both \n and \r\n line endings split correctly.
        return Arrays.asList(output.split("\\R"));
    }

    /**
     * Binds a free port and closes it on return, so the URL points at a port where nothing should
     * be listening.
     */
    private static String closedServerUrl() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "https://localhost:" + socket.getLocalPort() + "/";
        }
    }

    @Test
    public void messageCheckComparesTheClientJarWithTheServer() throws IOException {
        // The jar's 4.2.0 equals the server's 4.2.0, so the message check is expected to print up
        // to date.
        setVersions("4.2.0", "4.9.3", "4.9.3");
        assertTrue(launch(serverUrl).contains("Client: up to date"));

        // Only atlas.version changes, to 4.1.0, which differs from the server's 4.2.0, so the
        // expected line is outdated.
        setVersions("4.1.0", "4.9.3", "4.9.3");
        assertTrue(launch(serverUrl).contains("Client: outdated"));

        // With no server reachable, the check is expected to give a null result, which
        // Updater.report prints as could not be checked.
        assertTrue(launch(closedServerUrl()).contains("Client: could not be checked"));
    }

    @Test
    public void versionFileCheckComparesDottedVersions() throws IOException {
        // 4.9.3 against 4.10.0: compared part by part, 9 is less than 10, so outdated; compared as
        // plain text, 4.9.3 would sort after 4.10.0.
        setVersions("4.2.0", "4.9.3", "4.10.0");
        assertTrue(launch(serverUrl).contains("New client: outdated"));

        setVersions("4.2.0", "4.9.3", "4.9.3");
        assertTrue(launch(serverUrl).contains("New client: up to date"));

        setVersions("4.2.0", "4.9.3", "5.0");
        assertTrue(launch(serverUrl).contains("New client: up to date"));

        assertTrue(launch(closedServerUrl()).contains("New client: could not be checked"));
    }

    @Test
    public void paramsAreLoadedFromTheConfigFolderBesideAnInstallPathWithAPlus() throws Exception {
        // The install folder's name holds a plus sign; the test expects config/client.properties
        // beside its classes folder to be loaded even so.
        File install = folder.newFolder("inst+all");
        // A link named classes that points to the compiled main classes, so the loader below finds
        // them at a path inside the plus-named folder.
        Path classes = Files.createSymbolicLink(new File(install, "classes").toPath(),
                new File(CheckClientVersion.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toPath());
        new File(install, "config").mkdir();
        Files.writeString(new File(install, "config/client.properties").toPath(), "aurora.test=loaded\n");
        // The parent is the platform class loader, so CheckClientVersion and ParamStorage are
        // loaded again from the link, with statics separate from the ones this test uses.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {classes.toUri().toURL()}, ClassLoader.getPlatformClassLoader())) {
            captureOutput(() -> {
                try {
                    // Only getInstance is called, with its output captured; the parameter is then
                    // read through the same loader.
                    loader.loadClass(CheckClientVersion.class.getName()).getMethod("getInstance").invoke(null);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            });
            // Loaded through the same loader, so this is the ParamStorage copy that the new
            // CheckClientVersion filled.
            Class<?> params = loader.loadClass("core.aurora.service.ParamStorage");
            assertEquals("loaded", params.getMethod("getParam", String.class).invoke(null, "aurora.test"));
        }
    }

    @Test
    public void dumpCertificateLogsTheServersCertificateType() throws Exception {
        setVersions("4.2.0", "4.9.3", "4.9.3");
        // The ServerStub server answers this file with 401 when no Basic Authorization header is
        // sent, so the 200 checked below depends on the credentials passed to createConnection.
        HttpsClient client = new HttpsClient(serverUrl + "aurora3compass/" + APP + "/launcher/version4.properties", false);
        client.createConnection(CredentialsEncoder.getInstance(APP, APP).getEncoding());
        String output = captureOutput(() -> {
            try {
                client.dumpCertificate();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        client.disconnect();
        assertTrue(output.contains("Response Code : 200"));
        assertTrue(output.contains("Cert Type : X.509"));
    }

    @Test
    public void convertTo1251RestoresUtf8TextReadAsCp1251() throws Exception {
        String text = "Привет, мир";
        // Encodes the text as UTF-8 and decodes those bytes as cp1251, the garbling that
        // convertTo1251 is expected to undo.
        String misread = new String(text.getBytes(StandardCharsets.UTF_8), "cp1251");
        assertEquals(text, ConvertString.convertTo1251(misread));
    }
}
