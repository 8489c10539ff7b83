package com.acquire.intelligentforms;

import com.acquire.intelligentforms.data.ListValues;
import com.acquire.intelligentforms.data.SessionDictionary;
import com.acquire.intelligentforms.entities.FormList;
import com.acquire.intelligentforms.rules.Rule;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;

/** Joins a rule to a form context and a user's session as the forms server does. */
public class FormFixture {

    public final FormContext context = new FormContext();
    public final FormSession session = new FormSession(context);
    public final SessionDictionary dictionary = session.getSessionDictionary();
    public final MockServletContext servletContext = new MockServletContext();

    /** @param errorTypes the ErrorType list as key, text, key, text... */
    public FormFixture(String... errorTypes) {
        Map<String, String> texts = new HashMap<String, String>();
        for (int i = 0; i < errorTypes.length; i += 2) {
            texts.put(errorTypes[i], errorTypes[i + 1]);
        }
        context.addList(new FormList("ErrorType", new ListValues(texts)));
        session.getWorker().getTools().setHttpServletRequest(new MockHttpServletRequest(servletContext));
    }

    /** @param attributes the rule designer's attributes as name, value, name, value... */
    public <R extends Rule> R rule(Function<FormContext, R> constructor, String... attributes) {
        R rule = constructor.apply(context);
        for (int i = 0; i < attributes.length; i += 2) {
            rule.setAttribute(attributes[i], attributes[i + 1]);
        }
        return rule;
    }

    /** @param values path, value, path, value... */
    public FormFixture set(Object... values) throws Exception {
        for (int i = 0; i < values.length; i += 2) {
            dictionary.setPropertyValue((String) values[i], values[i + 1]);
        }
        return this;
    }

    public Object get(String path) {
        return dictionary.getPropertyValue(path);
    }

    /** The ErrorMessage attribute of a data item, at its path as the runner prints it. */
    public Object errorMark(String path) {
        return dictionary.getEntries().get(path + "@ErrorMessage");
    }
}
