/*
 * Builds a Basic authentication value for the HTTPS version check: a fixed user:password pair
 * chosen by application name, UTF-8 encoded, then Base64 encoded. getInstance keeps the first
 * instance it creates, so the names passed on later calls are ignored.
 */
package compass.aurora.launcher.updater;

import com.sun.org.apache.xerces.internal.impl.dv.util.Base64;

import java.nio.charset.StandardCharsets;

public class CredentialsEncoder {
    static CredentialsEncoder instance;

    private String appName;
    private String appNameForUpdater;

    public final static String MANAGER_APP_NEW = "manager4";
    public final static String ADMIN_APP_NEW = "admin4";
    public final static String ASM_APP_NEW = "asm4";
    public final static String DISTRIBUTOR_APP_NEW = "distributor4";
    public final static String COMPASS_APP = "compass4";


    private String encoding;

    private CredentialsEncoder(String appName, String appNameForUpdater){
        this.appName = appName;
        this.appNameForUpdater = appNameForUpdater;
        create();
    }

    synchronized public static CredentialsEncoder getInstance(String appName, String appNameForUpdater){
        if(instance == null){
            instance = new CredentialsEncoder(appName, appNameForUpdater);
        }
        return instance;
    }

    private void create(){

        // Checks run in order and each match overwrites encoding, so a later match wins; only the
        // manager check also looks at appNameForUpdater.
        if(appName.equalsIgnoreCase(MANAGER_APP_NEW) || appNameForUpdater.equalsIgnoreCase(MANAGER_APP_NEW)){
            encoding = Base64.encode(("<MANAGER_USER>" + ":" + "<MANAGER_PASSWORD>").getBytes(StandardCharsets.UTF_8));
        }

        if(appName.equalsIgnoreCase(DISTRIBUTOR_APP_NEW)){
            encoding = Base64.encode(("<DISTRIBUTOR_USER>" + ":" + "<DISTRIBUTOR_PASSWORD>").getBytes(StandardCharsets.UTF_8));
        }

        if(appName.equalsIgnoreCase(ASM_APP_NEW)){
            encoding = Base64.encode(("<ASM_USER>" + ":" + "<ASM_PASSWORD>").getBytes(StandardCharsets.UTF_8));
        }

        if(appName.equalsIgnoreCase(ADMIN_APP_NEW)){
            encoding = Base64.encode(("<ADMIN_USER>" + ":" + "<ADMIN_PASSWORD>").getBytes(StandardCharsets.UTF_8));
        }

        // All names compare ignoring case.
        if(appName.equalsIgnoreCase(COMPASS_APP)){
            encoding = Base64.encode(("<COMPASS_USER>" + ":" + "<COMPASS_PASSWORD>").getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Null when no application name matched, in which case HttpsClient.authentificate adds no
     * Authorization header.
     */
    public String getEncoding(){
        return encoding;
    }
}
