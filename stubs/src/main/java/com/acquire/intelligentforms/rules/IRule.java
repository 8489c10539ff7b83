package com.acquire.intelligentforms.rules;

import com.acquire.intelligentforms.FormSession;

/** Stand-in for the forms server's rule interface. */
public interface IRule {

    int evaluate(FormSession p_formSession) throws Exception;
}
