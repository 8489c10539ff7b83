package com.fendenor.tocf.tcc;

/** Stand-in for the T24 file channel's failure. */
public class TCException extends Exception {

    private static final long serialVersionUID = 1L;

    public TCException(String p_message) {
        super(p_message);
    }
}
