package compass.aurora.launcher.updater;

/**
 * The launcher's start: asks the server whether the client is out of date and logs the answers.
 */
public class Updater {
    static String serverUrl;
    static String appName;
    static String appNameForUpdater;
    static String baseDirName;
    static Boolean sslTrustAllCerts;

    /**
     * Arguments: the server's base URL (https, ending in "/"), the app name, the app name for the
     * updater, the folder that holds the client jars atlas_<name>.jar, and true or false to trust
     * all certificates.
     */
    public static void main(String[] args) {
        // A wrong argument count exits with status 2 before any field is set.
        if (args.length != 5) {
            Logger.log("Usage: Updater <server url> <app name> <app name for updater> <client folder> <trust all certs>");
            System.exit(2);
        }
        serverUrl = args[0];
        appName = args[1];
        appNameForUpdater = args[2];
        baseDirName = args[3];
        // Only "true", in any case, gives true; anything else is false.
        sslTrustAllCerts = Boolean.valueOf(args[4]);

        CheckClientVersion checkClientVersion = CheckClientVersion.getInstance();
        report("Client", checkClientVersion.checkIfOutdatedClient());
        report("New client", checkClientVersion.checkIfOutdatedNewClient());
    }

    private static void report(String check, Boolean outdated) {
        // A null answer means the check could not be made.
        String result = outdated == null ? "could not be checked" : outdated ? "outdated" : "up to date";
        Logger.log(check + ": " + result);
    }
}
