package com.acquire.intelligentforms.rules;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.util.ConvertUtility;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the forms server's rule base class: the attributes set in the rule designer and the
 * designer registration, which keeps nothing as this server has no designer.
 */
public class Rule extends GenericAttributeNode {

    protected String m_name;
    protected String m_comment;
    private final Map<String, Object> attributes = new HashMap<String, Object>();

    public Rule(ContextObject p_context) {
    }

    /** A rule with nothing of its own to do succeeds. */
    public int evaluate(FormSession p_formSession) throws Exception {
        return 1;
    }

    public Object getAttribute(String p_name) {
        return attributes.get(p_name);
    }

    public void setAttribute(String p_name, Object p_value) {
        attributes.put(p_name, p_value);
    }

    public boolean getAttributeOrDefaultValueAsBoolean(String p_name) {
        return ConvertUtility.convertToBoolean((String) getAttribute(p_name));
    }

    public String getName() {
        return m_name;
    }

    public String getDisplayString() {
        return m_name;
    }

    public static void setRequiredAttributesNames(String p_classIdentifier, String[] p_values) {
    }

    public static void setRequiredAttributesLabel(String p_classIdentifier, String[] p_values) {
    }

    public static void setRequiredAttributesHelpText(String p_classIdentifier, String[] p_values) {
    }

    public static void setRequiredAttributesComponentType(String p_classIdentifier, String[] p_values) {
    }

    public static void setRequiredAttributesComponentValue(String p_classIdentifier, Object[] p_values) {
    }

    public static void setRequiredAttributesManadatory(String p_classIdentifier, boolean[] p_values) {
    }

    public static void setRequiredAttributesEntityDependence(String p_classIdentifier, Class<?>[] p_values) {
    }

    public static void setRequiredAttributesListener(String p_classIdentifier, boolean[] p_values) {
    }

    public static void setRequiredAttributesTab(String p_classIdentifier, String[] p_values) {
    }

    public static void setRequiredAttributesDefaultValues(String p_classIdentifier, String[] p_values) {
    }

    public static void setRequiredAttributesUsage(String p_classIdentifier, int[] p_values) {
    }

    public static void setRequiredAttributesDisplayOnNewLine(String p_classIdentifier, int[] p_values) {
    }

    public static void setRequiredTabNames(String p_classIdentifier, String[] p_values) {
    }

    public static void setGenericDialogHandler(String p_classIdentifier, String p_handler) {
    }

    public static void setHelpFile(String p_classIdentifier, String p_helpFile) {
    }

    public static void setClassDisplayName(String p_classIdentifier, String p_displayName) {
    }
}
