/*
 * Re-encodes a string as cp1251 bytes and decodes those bytes as UTF-8; an unsupported charset is
 * printed and yields an empty string.
 */
package compass.aurora.launcher.updater;

import java.io.UnsupportedEncodingException;

public class ConvertString {
    public static String convertTo1251(String toConvert) {
        String str = "";
        try {
            str = new String(toConvert.getBytes("cp1251"), "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }
}
