package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.FormSession;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Stand-in for the forms server's attribute node: substitution and designer registration. */
public class GenericAttributeNode {

    private static final Pattern SUBSTITUTION = Pattern.compile("\\$\\{([^}]*)\\}");

    /** Each ${NAME} becomes the session variable NAME, else the dictionary value at path NAME, else "". */
    public static String checkForSubstitution(String p_text, FormSession p_formSession, boolean p_secure) {
        if (p_text == null) {
            return null;
        }
        Matcher matcher = SUBSTITUTION.matcher(p_text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String name = matcher.group(1);
            Object value = p_formSession.getVariable(name);
            if (value == null) {
                value = p_formSession.getSessionDictionary().getPropertyValue(name);
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? "" : value.toString()));
        }
        return matcher.appendTail(result).toString();
    }

    /** This server has no rule designer, so the registration keeps nothing. */
    public static void addRequiredAttribute(String p_classIdentifier, String p_name, String p_label, String p_helpText,
            String p_componentType, String p_componentValue, boolean p_mandatory, Class<?>[] p_entityDependence,
            String p_tab, boolean p_listener, String p_dialogHandler, String p_defaultValue) {
    }
}
