package com.fendenor.tocf.tcc;

import com.acquire.util.StringUtils;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/** Stand-in for the T24 file channel factory: the channels are named in system property tcc.channels. */
public class TCCFactory {

    public static TCCFactory getInstance() {
        return new TCCFactory();
    }

    public Enumeration<String> getChannelNames() {
        return Collections.enumeration(channelNames());
    }

    public TCConnection createTCConnection(String p_channelName) throws TCException {
        if (!channelNames().contains(p_channelName)) {
            throw new TCException("No channel named " + p_channelName);
        }
        return new TCConnection();
    }

    private static List<String> channelNames() {
        return StringUtils.splitList(System.getProperty("tcc.channels"), ",", true);
    }
}
