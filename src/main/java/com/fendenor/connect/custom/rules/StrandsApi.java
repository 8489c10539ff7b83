/*
 * Sends an HTTP POST with form-encoded parameters to a URL, both read from session data items. The
 * call carries a Base64 username:password value in the Authorization header. The response body is
 * read as JSON and also converted to XML, and each form is stored in its own output data item. The
 * static block registers six attributes using local copies of the public name constants. evaluate
 * returns 0 when any step throws and 1 otherwise, including when the URL is empty and nothing is
 * sent.
 */
package com.fendenor.connect.custom.rules;

import com.acquire.encoding.Base64;
import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.SessionDictionary;
import com.acquire.intelligentforms.rules.IErrorHandlingRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.util.StringUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.json.XML;

public class StrandsApi extends Rule
        implements IRule, IErrorHandlingRule {
    static {
        // These local names must keep the same values as the public constants below. Registration
        // uses these copies, while evaluate reads attributes through the public ones.
        final String CLASSNAME = "StrandsApi";
        final String API_URL = "ApiUrl";
        final String API_PARAMETERS = "ApiParameters";
        final String STRANDS_USERNAME = "StrandsUsername";
        final String STRANDS_PASSWORD = "StransPassword";
        final String XML_RESULT = "XmlResult";
        final String JSON_RESULT = "JsonResult";

        // The arrays that follow are parallel and indexed by position: 0 URL, 1 parameters, 2
        // username, 3 password, 4 XML output, 5 JSON output.
        setRequiredAttributesNames(CLASSNAME, new String[]{API_URL, API_PARAMETERS, STRANDS_USERNAME, STRANDS_PASSWORD, XML_RESULT, JSON_RESULT});
        setRequiredAttributesLabel(CLASSNAME, new String[]{"Api URL", "Api Parameters", "Strands Username", "Strands Password", "XML Result", "Json Result"});
        setRequiredAttributesHelpText(CLASSNAME, new String[]{"Api URL", "Api Parameters", "Strands Username", "Strands Password", "XML Result", "Json Result"});
        // Username and password use rich text fields with ALL_CHARS, so evaluate uses their
        // attribute text directly. The other four hold data item names.
        setRequiredAttributesComponentType(CLASSNAME, new String[]{"com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser", "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser", "com.acquire.intelligentforms.ide.dialogs.RichTextField|MULTI_RICH_VALUES",
                "com.acquire.intelligentforms.ide.dialogs.RichTextField|MULTI_RICH_VALUES", "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser", "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser"});
        setRequiredAttributesComponentValue(CLASSNAME, new String[]{"Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property", "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property", "ALL_CHARS", "ALL_CHARS", "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property",
                "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property"});
        setRequiredAttributesManadatory(CLASSNAME, new boolean[]{true, true, true, true, true, true});
        setRequiredAttributesListener(CLASSNAME, new boolean[3]);
        setRequiredAttributesDefaultValues(CLASSNAME, new String[]{"", "", "", "", "", ""});
        setRequiredAttributesTab(CLASSNAME, new String[]{"Details", "Details", "Details", "Details", "Details", "Details"});
        setRequiredAttributesDisplayOnNewLine(CLASSNAME, new int[]{-1, -1, -1, -1, -1, -1});
        setRequiredAttributesUsage(CLASSNAME, new int[]{7, 7, 7, 7, 7, 7});
        setRequiredTabNames(CLASSNAME, new String[]{"Details", "Details", "Details", "Details", "Details", "Details"});
        setGenericDialogHandler(CLASSNAME, null);
        setHelpFile(CLASSNAME, null);
    }

    static String propertiesFilePath;
    static String channelName;
    public String signOnName;
    public static final String API_URL = "ApiUrl";
    public static final String API_PARAMETERS = "ApiParameters";
    public static final String STRANDS_USERNAME = "StrandsUsername";
    public static final String STRANDS_PASSWORD = "StransPassword";
    public static final String XML_RESULT = "XmlResult";
    public static final String JSON_RESULT = "JsonResult";

    public static String getClassIdentifier() {
        return "StrandsApi";
    }

    public StrandsApi(ContextObject p_context) {
        super(p_context);
    }

    public int evaluate(FormSession p_formSession)
            throws Exception {
        SessionDictionary sessionDictionary = p_formSession.getSessionDictionary();
        String apiUrl = (String) getAttribute(API_URL);
        // The attribute names a data item, and that item's value is the target URL; the parameters
        // are resolved the same way.
        String url = (String) sessionDictionary.getPropertyValue(apiUrl);
        String apiParameters = (String) getAttribute(API_PARAMETERS);
        String urlParameters = (String) sessionDictionary.getPropertyValue(apiParameters);
        String strandsUsername = (String) getAttribute(STRANDS_USERNAME);
        String strandsPassword = (String) getAttribute(STRANDS_PASSWORD);
        // For username "user" and password "pw", the value sent is the Base64 encoding of
        // "user:pw".
        String authString = strandsUsername + ":" + strandsPassword;
        try {
            // A null URL throws here and is caught, so the rule returns 0. An empty URL only logs
            // a message, leaves both outputs untouched and returns 1.
            if (!url.isEmpty()) {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                con.setRequestMethod("POST");
                con.setRequestProperty("HTTP_STRANDS_USER", "demoUser01");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                String encoded = new String(Base64.encode(authString.getBytes()));
                con.setRequestProperty("Authorization", encoded);
                con.setRequestProperty("Cache-Control", "no-cache");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("User-Agent", "");
                // Output must be enabled before getOutputStream can be used to send the POST body.
                con.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                // DataOutputStream.writeBytes keeps only the low byte of each char, so the
                // parameters must already be ASCII, URL-encoded text.
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                // Asking for the response code sends the request and waits for the reply. For
                // error statuses, getInputStream below throws IOException, which is caught, so the
                // rule returns 0 and writes nothing.
                int responseCode = con.getResponseCode();
                p_formSession.outputDebugMessage("\nSending 'POST' request to URL : " + url, 5);
                p_formSession.outputDebugMessage("Post parameters : " + urlParameters, 5);
                p_formSession.outputDebugMessage("Response Code : " + responseCode, 5);
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));

                StringBuffer response = new StringBuffer();
                String inputLine;
                // readLine strips line terminators, so a multi-line body is joined into one line
                // before parsing.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                // The body must be a JSON object, or a JSONException ends the rule with 0 before
                // any output is set. XML.toString without a tag name emits one element per key
                // with no root: {"a":1} becomes <a>1</a>.
                JSONObject json = new JSONObject(response.toString());
                String xml = XML.toString(json);
                p_formSession.outputDebugMessage(response.toString(), 5);
                // The JSON output is set before the XML output, using the plain setter rather than
                // the secure one used by other rules here.
                sessionDictionary.setPropertyValue((String) getAttribute(JSON_RESULT), response.toString());
                sessionDictionary.setPropertyValue((String) getAttribute(XML_RESULT), xml);
            } else {
                p_formSession.outputDebugMessage("Content is empty", 5);
            }
        } catch (Exception e) {
            // Failures are logged at debug level 1, so they appear at lower debug settings than
            // the level-5 request tracing.
            p_formSession.outputDebugMessage(e.getMessage(), 1);
            return 0;
        }

        return 1;
    }

    public String getDisplayString() {
        // Shows the rule's name, passed through defaultString with the class identifier as the
        // fallback value.
        return StringUtils.defaultString(this.m_name, "StrandsApi");
    }
}
