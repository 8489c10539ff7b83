package com.fendenor.tocf.tcc;

/** Stand-in for a connection over a T24 file channel. */
public class TCConnection {

    public TCOutputStream getOutputStream() {
        return new TCOutputStream();
    }

    public void close() {
    }
}
