package com.acquire.intelligentforms.util;

import com.acquire.intelligentforms.FormSession;

/** Stand-in for the forms server's error output. */
public class ExceptionUtility {

    public static void outputErrorToSysErr(FormSession p_formSession, Exception p_exception) {
        p_exception.printStackTrace();
    }
}
