package com.acquire.encoding;

/** Stand-in for the forms server's Base64 encoder. */
public class Base64 {

    public static byte[] encode(byte[] p_data) {
        return java.util.Base64.getEncoder().encode(p_data);
    }
}
