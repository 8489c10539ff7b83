package com.fendenor.connect.integration.iris.rules;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.SessionDictionary;
import com.acquire.intelligentforms.data.util.DataUtility;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.util.StringUtils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.RuleRunner;

/**
 * Stand-in for the IRIS service call rule. The rows of a resource are read from the JSON array file
 * &lt;iris.dir&gt;/&lt;ResourcePath&gt;.json (system property iris.dir, default the working
 * directory); the request's $top and $skip are applied and the rows written to TargetDataGroup.
 */
public class InvokeIRISRule extends Rule {

    public InvokeIRISRule(ContextObject p_context) {
        super(p_context);
    }

    public List<String> getFilterToApply(FormSession p_formSession, int p_numberOfServiceCalls) throws Exception {
        return Collections.singletonList(checkForSubstitution((String) getAttribute("Filter"), p_formSession, false));
    }

    @Override
    public int evaluate(FormSession p_formSession) throws Exception {
        String resourcePath = (String) getAttribute("ResourcePath");
        String filter = getFilterToApply(p_formSession, 1).get(0);
        String request = resourcePath + (filter == null || filter.isEmpty() ? "" : "?$filter=" + filter);
        if (p_formSession.getDebugLevel() >= 4) {
            p_formSession.outputDebugMessage("IRIS request", request, 4);
        }
        int top = Integer.MAX_VALUE;
        int skip = 0;
        for (String option : request.split("&")) {
            if (option.startsWith("$top=")) {
                top = Integer.parseInt(option.substring("$top=".length()));
            } else if (option.startsWith("$skip=")) {
                skip = Integer.parseInt(option.substring("$skip=".length()));
            }
        }
        byte[] rowsFile = Files.readAllBytes(Paths.get(System.getProperty("iris.dir", "."), resourcePath + ".json"));
        JSONArray rows = new JSONArray(new String(rowsFile, StandardCharsets.UTF_8));

        SessionDictionary dictionary = p_formSession.getSessionDictionary();
        String group = DataUtility.removeEndInstance(StringUtils.splitList((String) getAttribute("TargetDataGroup"), ",", true).get(0));
        while (dictionary.getLastInstance(group) > 0) {
            dictionary.decrementLastInstanceCount(group);
        }
        for (int row = skip; row < rows.length() && row - skip < top; row++) {
            JSONObject fields = rows.getJSONObject(row);
            for (String field : fields.keySet()) {
                dictionary.setPropertyValue(group + "[" + (row - skip + 1) + "]." + field, RuleRunner.toValue(fields.get(field)));
            }
        }
        return 1;
    }
}
