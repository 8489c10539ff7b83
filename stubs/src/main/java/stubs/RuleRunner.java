package stubs;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.ListValues;
import com.acquire.intelligentforms.entities.AcquireDecimal;
import com.acquire.intelligentforms.entities.FormList;
import com.acquire.intelligentforms.entities.NextPhase;
import com.acquire.intelligentforms.rules.IComplexRule;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.intelligentforms.rules.RuleList;

import java.lang.reflect.Constructor;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;

/**
 * Stand-in for the forms server's part: loads the rule named in a JSON file, constructs it with the
 * form context, sets its attributes, fills the session and calls evaluate, then prints the session
 * dictionary. Each entry of "then" sets more values and calls the same rule object again.
 */
public class RuleRunner {

    public static void main(String[] args) throws Exception {
        JSONObject input = new JSONObject(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));

        FormContext context = new FormContext();
        JSONObject lists = input.optJSONObject("lists", new JSONObject());
        for (String name : lists.keySet()) {
            Map<String, String> values = new HashMap<String, String>();
            JSONObject list = lists.getJSONObject(name);
            for (String key : list.keySet()) {
                values.put(key, list.getString(key));
            }
            context.addList(new FormList(name, new ListValues(values)));
        }

        FormSession session = new FormSession(context);
        session.setDebugLevel(input.optInt("debugLevel"));
        MockServletContext servletContext = new MockServletContext();
        JSONObject servletAttributes = input.optJSONObject("servletContext", new JSONObject());
        for (String name : servletAttributes.keySet()) {
            servletContext.setAttribute(name, servletAttributes.getString(name));
        }
        session.getWorker().getTools().setHttpServletRequest(new MockHttpServletRequest(servletContext));
        setValues(session, input.optJSONObject("dictionary", new JSONObject()));

        Rule rule = null;
        for (Constructor<?> constructor : Class.forName(input.getString("rule")).getConstructors()) {
            if (constructor.getParameterCount() == 1 && constructor.getParameterTypes()[0].isInstance(context)) {
                rule = (Rule) constructor.newInstance(context);
            }
        }
        JSONObject attributes = input.optJSONObject("attributes", new JSONObject());
        for (String name : attributes.keySet()) {
            rule.setAttribute(name, attributes.getString(name));
        }

        evaluate(rule, session);
        JSONArray then = input.optJSONArray("then", new JSONArray());
        for (int call = 0; call < then.length(); call++) {
            setValues(session, then.getJSONObject(call));
            evaluate(rule, session);
        }
    }

    /** A JSON string stays a String, a whole number becomes a Long, another number an AcquireDecimal. */
    public static Object toValue(Object p_json) {
        if (p_json instanceof Integer || p_json instanceof Long || p_json instanceof BigInteger) {
            return ((Number) p_json).longValue();
        }
        if (p_json instanceof Number) {
            return new AcquireDecimal(p_json.toString());
        }
        return JSONObject.NULL.equals(p_json) ? null : p_json.toString();
    }

    private static void setValues(FormSession p_session, JSONObject p_values) throws Exception {
        for (String path : p_values.keySet()) {
            p_session.getSessionDictionary().setPropertyValue(path, toValue(p_values.get(path)));
        }
    }

    private static void evaluate(Rule p_rule, FormSession p_session) throws Exception {
        Object result = p_rule instanceof IComplexRule
                ? ((IComplexRule) p_rule).evaluate(p_session, new NextPhase(), new RuleList(), 0)
                : p_rule.evaluate(p_session);
        System.out.println("result: " + result);
        for (Map.Entry<String, Object> entry : p_session.getSessionDictionary().getEntries().entrySet()) {
            System.out.println(entry.getKey() + " = " + entry.getValue());
        }
    }
}
