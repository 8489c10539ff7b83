package com.acquire.intelligentforms;

import com.acquire.intelligentforms.data.SessionDictionary;
import com.acquire.intelligentforms.presentation.workers.Worker;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the forms server's user session: its dictionary, variables, debug output and worker. */
public class FormSession {

    private final FormContext formContext;
    private final SessionDictionary dictionary = new SessionDictionary();
    private final Map<String, String> variables = new HashMap<String, String>();
    private final Worker worker = new Worker();
    private int debugLevel;

    public FormSession(FormContext p_formContext) {
        formContext = p_formContext;
    }

    public SessionDictionary getSessionDictionary() {
        return dictionary;
    }

    public FormContext getFormContext() {
        return formContext;
    }

    public int getDebugLevel() {
        return debugLevel;
    }

    public void setDebugLevel(int p_debugLevel) {
        debugLevel = p_debugLevel;
    }

    public void outputDebugMessage(String p_source, String p_message, int p_level) {
        outputDebugMessage(p_source + ": " + p_message, p_level);
    }

    public void outputDebugMessage(String p_message, int p_level) {
        if (p_level <= debugLevel) {
            System.out.println("[debug " + p_level + "] " + p_message);
        }
    }

    public void setVariable(String p_name, String p_value) {
        variables.put(p_name, p_value);
    }

    public String getVariable(String p_name) {
        return variables.get(p_name);
    }

    public String getLanguageMapAlias() {
        return null;
    }

    public Worker getWorker() {
        return worker;
    }

    public FormSession getMainSession() {
        return this;
    }

    public boolean getMultiThreadAccess() {
        return false;
    }

    public int getCurrentAccessViolationPhase(FormSession p_formSession) {
        return 0;
    }
}
