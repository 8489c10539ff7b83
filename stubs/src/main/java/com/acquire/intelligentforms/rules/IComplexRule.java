package com.acquire.intelligentforms.rules;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.NextPhase;

/** Stand-in for the forms server's interface of rules called with the phase and rule list. */
public interface IComplexRule {

    RuleResult evaluate(FormSession p_formSession, NextPhase p_currentPhase, RuleList p_ruleList, int p_ruleType) throws Exception;
}
