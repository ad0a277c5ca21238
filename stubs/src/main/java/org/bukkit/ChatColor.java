// Part of the stand-in for the Spigot 1.17 server in stubs/, not the real server or its API.
package org.bukkit;

/**
 * Only the colour-code translation the plugin calls; no constants.
 */
public enum ChatColor {
    ;

    public static final char COLOR_CHAR = '\u00A7';

    /**
     * Every altColorChar followed by a colour or format code becomes the section sign and the code
     * in lower case.
     */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx".indexOf(chars[i + 1]) > -1) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }

}
