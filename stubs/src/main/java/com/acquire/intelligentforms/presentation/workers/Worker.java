package com.acquire.intelligentforms.presentation.workers;

import com.acquire.intelligentforms.presentation.workers.tools.ServletTools;

/** Stand-in for the forms server's worker serving a session's requests. */
public class Worker {

    private final ServletTools tools = new ServletTools();

    public ServletTools getTools() {
        return tools;
    }
}
