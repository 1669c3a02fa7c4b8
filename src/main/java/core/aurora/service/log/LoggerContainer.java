package core.aurora.service.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs events through java.util.logging under the source class's name.
 */
public class LoggerContainer {
    public static final int INFO = 20;

    /**
     * Levels from INFO (20) up are logged as info, lower ones as fine.
     */
    public static void registerEvent(int level, Class<?> source, String text) {
        String name = source.getName();
        // e.g. level 20 logs as INFO and 19 as FINE, which default logging settings drop.
        Logger.getLogger(name).logp(level >= INFO ? Level.INFO : Level.FINE, name, null, text);
    }
}
