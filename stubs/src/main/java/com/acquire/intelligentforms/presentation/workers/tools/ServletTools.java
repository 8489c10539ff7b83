package com.acquire.intelligentforms.presentation.workers.tools;

import javax.servlet.http.HttpServletRequest;

/** Stand-in for the forms server's servlet tools: the request being served. */
public class ServletTools {

    private HttpServletRequest request;

    public HttpServletRequest getHttpServletRequest() {
        return request;
    }

    public void setHttpServletRequest(HttpServletRequest p_request) {
        request = p_request;
    }
}
