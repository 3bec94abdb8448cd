/*
 * Splits a packed color int into red, green and blue, dropping alpha: 0xFF336699 gives [51, 102,
 * 153].
 */
package com.solrirel.aclass.util;

public class ColorUtil {

    public static int[] colorToArray(int color) {
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        return new int[]{r, g, b};
    }

}
