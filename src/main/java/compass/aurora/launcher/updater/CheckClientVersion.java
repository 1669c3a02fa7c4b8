/*
 * Decides whether the installed client is out of date, in one of two ways. checkIfOutdatedClient
 * reads the client version from a jar's version.properties, sends a select request through
 * MessageHandler and treats a VersionMismatchException as outdated. checkIfOutdatedNewClient reads
 * version4.properties from another jar, downloads the server's version4.properties over HTTPS with
 * Basic credentials from CredentialsEncoder, and compares the two dotted versions. Getting the
 * instance first runs the constructor, which loads parameters from the install's config directory
 * and sets the server base URL parameter.
 */
package compass.aurora.launcher.updater;

import compass.aurora.business.RegionList;
import compass.aurora.client.service.MessageHandler;

import core.aurora.service.AuCriteria;
import core.aurora.service.Command;
import core.aurora.service.Message;
import core.aurora.service.ParamStorage;
import core.aurora.service.VersionMismatchException;
import core.aurora.service.log.LoggerContainer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Scanner;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

public class CheckClientVersion {
    /**
     * Set by getInstance on its first call and returned by later calls.
     */
    static CheckClientVersion instance;


    private CheckClientVersion() {
        File workingDirectory = null;
        String path = null;
        try {
            // The code source location is the jar itself, so its parent is the install directory.
            // toURI() already decodes escaped characters such as spaces.
            path = new File(CheckClientVersion.class.getProtectionDomain().getCodeSource()
                    .getLocation().toURI()).getPath();
            // The jar's parent directory is the working directory; parameters are read from its
            // config subdirectory only if that exists and is a directory.
            workingDirectory = new File(path).getParentFile();
            log("Working directory: " + workingDirectory);
            File configDir = new File(workingDirectory.getPath() + File.separatorChar + "config");
            log("Configuration directory: " + configDir);
            if(configDir.exists() && configDir.isDirectory()) {
                String paramsAbsolutePath = configDir.getAbsolutePath();
                log("Parameters dir path: " + paramsAbsolutePath);
                ParamStorage.loadParams(paramsAbsolutePath);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }      
        // Placed after the try block, so the server base URL is set even when loading was skipped
        // or the jar location could not be turned into a URI.
        ParamStorage.setParam("aurora.server.base.url", Updater.serverUrl);

    }

    private static void log(String s) {
        LoggerContainer.registerEvent(LoggerContainer.INFO, ParamStorage.class, s);
        System.out.println(s);
    }



    public static CheckClientVersion getInstance(){
        if(instance == null){
            instance = new CheckClientVersion();
        }
        return instance;
    }

    /**
     * Returns true when the server reports a version mismatch and false when the request succeeds
     * without one. Returns null when sending fails with any other exception.
     */
    public Boolean checkIfOutdatedClient(){
        Boolean clientVersionIsOld = null;
        // Reads atlas.version from version.properties inside the jar named after
        // appNameForUpdater; the result may be null and is stored as a parameter before the
        // request.
        String clientVersion = find("version.properties", Updater.baseDirName + "/atlas_" + Updater.appNameForUpdater + ".jar");
        RegionList regionList = new RegionList();
        // A select on RegionList with empty criteria under the fixed BUSINESSCONNECTOR session;
        // the response is checked only for a mismatch.
        Command command = new Command("select", regionList.getClass().getName());
        Message msg = new Message();

        AuCriteria criteria = new AuCriteria();
        msg.setCommand(command);
        msg.setData(criteria);
        msg.setSessionNumber("BUSINESSCONNECTOR");
        ParamStorage.setParam("atlas.version", clientVersion);
        MessageHandler messageHandler = MessageHandler.getInstance();
        Message resp = null;
        try {
            resp = messageHandler.send(msg);
        } catch (VersionMismatchException e) {
            Logger.log("There are changes in AtlasCore classes!" + e.getMessage());
            return true;
        } catch (Exception e){
            e.printStackTrace();
            return clientVersionIsOld;
        }

        // The comparison is on the exact class, so response data of a VersionMismatchException
        // subclass counts as no mismatch.
        if(resp.getData().getClass() == VersionMismatchException.class){
            Logger.log("Server said: Version Mismatch!");
            clientVersionIsOld = true;
        } else {
            clientVersionIsOld = false;
        }
        return clientVersionIsOld;
    }

    private String find(String fileName, String name) {
        JarFile jarFile = null;
        String version = null;

        Logger.log("Client file: " + name);
        String code = "atlas.version";
        // The property key depends on the file: version4.properties, in any case, is read for
        // newclient.version, and any other file for atlas.version.
        if (fileName != null && fileName.equalsIgnoreCase("version4.properties")){
            code = "newclient.version";
        }
        Logger.log("Property: " + code);
        try {
            jarFile = new JarFile(name);
            Enumeration<JarEntry> jarEntryEnumeration = jarFile.entries();

            while(jarEntryEnumeration.hasMoreElements()) {
                JarEntry jarEntry = jarEntryEnumeration.nextElement();
                // Entry names match ignoring case and only the first match is loaded. version
                // stays null if the jar cannot be opened, holds no such entry, or the entry lacks
                // the key.
                if(jarEntry.getName().equalsIgnoreCase(fileName)) {

                    Properties versionProperties = new Properties();
                    versionProperties.load(jarFile.getInputStream(jarEntry));
                    version = versionProperties.getProperty(code);
                    break;
                }
            }
        } catch (IOException e) {
            Logger.log("Error opening jar file" +  e);
        } finally {
            // Closing in finally releases the jar after a read, a break or an IOException alike; a
            // close failure is only logged.
            try {
                if(jarFile != null) {
                    jarFile.close();
                }
            } catch(IOException e) {
                Logger.log("Error while closing jar file" + e);
            }
        }

        Logger.log("Current version: " + version);
        return version;
    }

    public Boolean checkIfOutdatedNewClient (){
        HttpsURLConnection con = null;
        InputStream in = null;
        Scanner sc = null;

        // Here the jar is named after appName, while the server path below uses appNameForUpdater.
        String name = Updater.baseDirName + "/atlas_" + Updater.appName + ".jar";
        String localVersion = find("version4.properties", name);

        HttpsClient client = new HttpsClient(Updater.serverUrl + "aurora3compass/" + Updater.appNameForUpdater + "/launcher/version4.properties",  Updater.sslTrustAllCerts);
        try {
            // Errors opening the connection or reading the status code return null, meaning the
            // check could not be made; getResponseCode sends the request.
            con = client.createConnection(CredentialsEncoder.getInstance(Updater.appName, Updater.appNameForUpdater).getEncoding());
            Logger.log("Server " + con.getURL() + ", status code: " + con.getResponseCode());
        } catch (IOException e){
            e.printStackTrace();
            return null;
        } catch (KeyManagementException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }

        try {
            in = con.getInputStream();
            // The \A delimiter makes the whole response body one token; an empty body gives an
            // empty string.
            sc = new Scanner(in).useDelimiter("\\A");
            String serverVersion = sc.hasNext() ? sc.next() : "";

            return outdated(serverVersion, localVersion);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        } finally {
            try {
                if(in != null){
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(sc != null) sc.close();
            client.disconnect();
        }

    }

    /**
     * Compares dotted versions part by part and returns true only when the server's is higher. For
     * example, server 1.4.0 against local 1.3.9 differs at the second part, 4 > 3, so the result
     * is true; equal versions return false.
     */
    private boolean outdated(String serverVersion, String localVersion) {
        if(serverVersion == null || localVersion == null) return false;
        // Line breaks are stripped because the server value is the raw body of the downloaded
        // file.
        serverVersion = serverVersion.replaceAll("(\\r|\\n)", "");
        Logger.log("Server version: " + serverVersion);
        Logger.log("Local version: " + localVersion);
        String[] serverVersionStr = serverVersion.split(Pattern.quote("."));
        String[] localVersionStr = localVersion.split(Pattern.quote("."));
        int[] serverVersionInt = new int[serverVersionStr.length];
        int[] localVersionInt= new int[localVersionStr.length];

        // Versions with different part counts are not compared and count as current. An empty
        // server body splits to one part, so against a three-part local version this returns
        // false.
        if(serverVersionStr.length != localVersionStr.length) {
            Logger.log("\u0420\u00a0\u0420\u00b0\u0420\u00b7\u0420\u0405\u0421\u2039\u0420\u2116 \u0421\u201e\u0420\u0455\u0421\u0402\u0420\u0458\u0420\u00b0\u0421\u201a \u0420\u0406\u0420\u00b5\u0421\u0402\u0421\u0403\u0420\u0451\u0420\u2116");
            return false;
        }

        serverVersionInt[0] = Integer.parseInt(serverVersionStr[0]);
        localVersionInt[0] = Integer.parseInt(localVersionStr[0]);

        serverVersionInt[1] = Integer.parseInt(serverVersionStr[1]);
        localVersionInt[1] = Integer.parseInt(localVersionStr[1]);

        serverVersionInt[2] = Integer.parseInt(serverVersionStr[2]);
        localVersionInt[2] = Integer.parseInt(localVersionStr[2]);

        if(serverVersionInt[0] > localVersionInt[0]) {
            return true;
        } else if (serverVersionInt[0] == localVersionInt[0]) {
            if (serverVersionInt[1] > localVersionInt[1]) {
                return true;
            } else if (serverVersionInt[1] == localVersionInt[1]) {
                if(serverVersionInt[2] > localVersionInt[2]) {
                    return true;
                }
            }
        }

        return false;
    }
}
