/*
 * Keeps named string parameters in one static map shared by the whole process. loadParams fills it
 * from property files, and setParam adds to it directly; a later write replaces an earlier one for
 * the same name.
 */
package core.aurora.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Static store of named parameters.
 */
public class ParamStorage {
    private static final Map<String, String> params = new HashMap<>();

    /**
     * Reads every .properties file in the folder; a file that cannot be read is skipped.
     */
    public static void loadParams(String folder) {
        File[] files = new File(folder).listFiles((dir, name) -> name.endsWith(".properties"));
        // listFiles gives null when the path is not a readable folder, which makes loading a
        // no-op.
        if (files == null) {
            return;
        }
        // The file order is whatever listFiles returns, so a name defined in two files keeps the
        // value of the file read last.
        for (File file : files) {
            Properties properties = new Properties();
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            }
            for (String name : properties.stringPropertyNames()) {
                setParam(name, properties.getProperty(name));
            }
        }
    }

    public static synchronized void setParam(String name, String value) {
        params.put(name, value);
    }

    /**
     * Returns null for a name that was never set.
     */
    public static synchronized String getParam(String name) {
        return params.get(name);
    }
}
