/*
 * Hashes a string with MD5 into 32 lowercase hex characters, or returns "" when hashing throws.
 */
package com.solrirel.aclass.util;

import java.security.MessageDigest;

public class MD5Utils {

    public static String digest(String source) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(source.getBytes());
            StringBuilder ret = new StringBuilder();
            for (byte b : bytes) {
                String hex = Integer.toHexString(b & 0xFF);
                // toHexString drops leading zeros, so byte 0x0A gives "a", which is padded here to
                // "0a".
                if (hex.length() < 2) {
                    ret.append(0);
                }
                ret.append(hex);
            }
            return ret.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
