package compass.aurora.launcher.updater;

/**
 * The launcher's log: prints each line to standard output.
 */
public class Logger {

    public static void log(String text) {
        // Standard output only; the launcher tests read results by capturing it.
        System.out.println(text);
    }
}
