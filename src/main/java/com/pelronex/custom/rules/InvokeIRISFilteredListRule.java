/*
 * Runs an IRIS list call through the inherited rule and adds an OData filter and $top/$skip paging
 * to it. The filter is built from the configured Filter attribute and from a data group of
 * Key/Operator/Value rows, joined with " and ". A block specifier built from the stored paging
 * state is then appended, and building it also advances that state. After the inherited evaluate
 * returns, evaluate trims the extra look-ahead record and writes HasNext, HasPrevious,
 * CurrentBlock and Initialise back to the session dictionary. Paging state lives in BlockFilter
 * objects held per session and resource path, so successive calls continue from the last block
 * until Initialise is set to Y.
 */
package com.pelronex.custom.rules;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.data.SessionDictionary;
import com.acquire.intelligentforms.data.util.DataUtility;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IErrorHandlingRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.util.StringUtils;
import com.fendenor.connect.integration.iris.rules.InvokeIRISRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Rule to call IRIS for a list, applying filter parameters and block (paging) handling
 */
public class InvokeIRISFilteredListRule extends InvokeIRISRule implements IRule, IGenericDialogSpec, ICustomRule, IErrorHandlingRule {

    /**
     * Used both as the key under which the attributes are registered in the static block and as
     * the value returned by getClassIdentifier.
     */
    public static final String CLASSNAME = "Invoke IRIS Filtered List Rule";

    private static final String DIALOG_HANDLER = "com.fendenor.connect.integration.iris.ide.dialoghandlers.InvokeIRISRuleDialogHandler";

    public static final String ATTR_FILTER_PARAMETERS = "FilterParameters";
    public static final String ATTR_BLOCK_SIZE = "BlockSize";
    public static final String ATTR_INITIALISE = "Initialise";
    public static final String ATTR_GET_PREVIOUS = "GetPrevious";
    public static final String ATTR_GET_NEXT = "GetNext";
    public static final String ATTR_BLOCK_NUMBER = "CurrentBlock";
    public static final String ATTR_HAS_PREVIOUS = "HasPrevious";
    public static final String ATTR_HAS_NEXT = "HasNext";

    /**
     * Outer keys are held weakly, so an entry disappears once its FormSession is no longer
     * referenced elsewhere; inner maps are keyed by the raw ResourcePath attribute.
     */
    private final Map<FormSession, Map<String, BlockFilter>> blockFilterMap = new WeakHashMap<FormSession, Map<String, BlockFilter>>();

    public static String getClassIdentifier() {
        return CLASSNAME;
    }

    public InvokeIRISFilteredListRule(ContextObject p_context) {
        super(p_context);
    }

    /**
     * @return the result of the underlying IRIS call
     * @see com.acquire.intelligentforms.rules.IRule#evaluate(com.acquire.intelligentforms.FormSession)
     */
    @Override
    public int evaluate(FormSession p_formSession) throws Exception {

        // The inherited IRIS call runs first, and the paging properties below are then derived
        // from the target group's instance count.
        int retVal = super.evaluate(p_formSession);
        String targetDataGroup = getTargetDataGroup();
        // If no BlockFilter is stored yet for this path, a size-0 one is stored, and the paging
        // properties are left untouched for this call.
        int blockSize = getBlockSize(p_formSession);

        if (blockSize > 0) {

            SessionDictionary dictionary = p_formSession.getSessionDictionary();

            BlockFilter blockFilter = getBlockFilterFromSession(p_formSession);

            // The request asked for block size + 1 records, so an extra record
            // means there are further records after this block
            String hasNextAttr = (String) getAttribute(ATTR_HAS_NEXT);
            String hasPrevAttr = (String) getAttribute(ATTR_HAS_PREVIOUS);
            String currentBlockAttr = (String) getAttribute(ATTR_BLOCK_NUMBER);
            String initialiseAttr = (String) getAttribute(ATTR_INITIALISE);

            // Example: with block size 10 the request asked for 11 records, so 11 returned records
            // give lastInstance 11, HasNext Y, and the count drops to 10. With 7 records, HasNext
            // is N and nothing is dropped.
            int lastInstance = dictionary.getLastInstance(targetDataGroup);

            // set HasNext attribute
            dictionary.setPropertyValue(hasNextAttr, lastInstance > blockSize ? "Y" : "N");

            // drop the extra record beyond the block
            if (lastInstance > blockSize) {
                dictionary.decrementLastInstanceCount(targetDataGroup);
            }

            // Block number read is returned in the CurrentBlock property
            int currentBlock = blockFilter.getCurrentBlock();
            // currentBlock holds the value left by the last getBlockToProcess call, which was made
            // while this request's block specifier was built.
            dictionary.setPropertyValue(currentBlockAttr, Integer.toString(currentBlock));
            // set HasPrevious attribute
            dictionary.setPropertyValue(hasPrevAttr, (currentBlock > 1) ? "Y" : "N");
            // Set Initialise to N
            dictionary.setPropertyValue(initialiseAttr, "N");

        }

        return retVal;
    }


    /**
     * Builds the single request string: the substituted Filter attribute, then the filter-row
     * conditions, then the paging specifier.
     */
    public List<String> getFilterToApply(FormSession p_formSession, int p_numberOfServiceCalls) throws Exception {

        String filterAttrValue = (String) getAttribute("Filter");
        String existingFilter = checkForSubstitution(filterAttrValue, p_formSession, false);


        String filterString = constructFilter(p_formSession);

        // Empty or null parts are dropped. Example: "Status eq 'A'" and "Name eq 'Smith'" become
        // "Status eq 'A' and Name eq 'Smith'".
        filterString = concatenateWithAnd(existingFilter, filterString);

        // Building the block filter advances the current block, so each call of this method moves
        // paging by one step.
        String blockFilter = constructBlockFilter(p_formSession, filterString);

        List<String> output = new ArrayList<String>();
        // The whole filter, paging included, is returned as a one-element list.
        output.add(blockFilter);

        return output;

    }

    /**
     * Returns "" when no FilterParameters group is configured or it has no instances; otherwise it
     * returns every non-empty row condition joined by " and ".
     */
    private String constructFilter(FormSession p_formSession) {

        SessionDictionary dictionary = p_formSession.getSessionDictionary();
        String filterGroup = (String) getAttribute(ATTR_FILTER_PARAMETERS);
        if (filterGroup == null || filterGroup.isEmpty()) {
            return "";
        }

        filterGroup = DataUtility.removeEndInstance(filterGroup);
        int lastInstance = p_formSession.getSessionDictionary().getLastInstance(filterGroup);
        if (lastInstance < 1) {
            return "";
        }

        StringBuffer filter = new StringBuffer();
        boolean isFirst = true;
        // Data group instances are numbered from 1 up to and including lastInstance.
        for (int instance = 1; instance <= lastInstance; instance++) {
            FilterElement filterElement = buildFilterElement(filterGroup, instance, dictionary);

            String filterString = filterElement.buildFilterString(isFirst);
            // isFirst is cleared only once something is appended. If row 1 holds just "..." and
            // yields "", row 2 still gets no leading " and ".
            if (!filterString.isEmpty()) {
                filter.append(filterString);
                isFirst = false;
            }


        }

        return filter.toString();
    }

    /**
     * Appends the paging specifier to the filter with "&". When paging is off, the specifier is ""
     * and the filter is returned unchanged.
     */
    private String constructBlockFilter(FormSession p_formSession, String existingFilter) {


        BlockFilter blockFilter = getBlockFilter(p_formSession);

        String blockSpecifier = blockFilter.toString();

        // OData paging here needs a filter, so an empty filter becomes "Id ne ''". Example: empty
        // filter with block 1 of size 10 gives "Id ne ''&$top=11".
        if (!blockSpecifier.isEmpty()) {
            // Filter has to be on a key field, so will assume Id
            existingFilter = ((existingFilter == null || existingFilter.isEmpty()) ? ("Id ne ''") : existingFilter);
        }

        StringBuffer buf = new StringBuffer();
        buf.append(existingFilter);
        // Example: "Name eq 'X'" with "$top=11&$skip=10" gives "Name eq 'X'&$top=11&$skip=10".
        if (!existingFilter.isEmpty() && !blockSpecifier.isEmpty()) {
            buf.append("&");
        }
        buf.append(blockSpecifier);

        return buf.toString();
    }

    /**
     * Build filter element
     *
     * @param filterGroup   - Base Data group holding filter parameters
     * @param instance      - current instance being processed
     * @param dictionary    - session dictionary holding all data
     */
    private FilterElement buildFilterElement(String filterGroup, int instance, SessionDictionary dictionary) {
        // Produces a prefix such as "Group[2].", so each row is read from its own Key, Operator
        // and Value properties.
        StringBuffer filterInst = new StringBuffer(filterGroup).append("[").append(instance).append("].");

        String keyAttr = filterInst + "Key";
        String opAttr = filterInst + "Operator";
        String valueAttr = filterInst + "Value";

        String key = (String) dictionary.getPropertyValue(keyAttr);
        String op = (String) dictionary.getPropertyValue(opAttr);
        String value = (String) dictionary.getPropertyValue(valueAttr);
        return new FilterElement(key, op, value);
    }


    /**
     * Inner class to build one OData filter condition
     */
    private class FilterElement {

        /**
         * A value starting and/or ending with this three-character marker becomes a startswith,
         * endswith or substringof test instead of a comparison.
         */
        private static final String WILDCARD = "...";
        private final int LEN_WC = WILDCARD.length();

        private String key;
        private String op;
        private String value;

        private FilterElement(String key, String op, String value) {
            // These checks run only when the JVM has assertions enabled.
            assert (key != null);
            assert (value != null);

            this.key = key;
            setOp(op);
            this.value = value;
        }

        private void setOp(String op) {
            // A missing Operator defaults to "eq". The Operator is used only by toString, never by
            // the wildcard forms.
            this.op = (op == null) ? "eq" : op;
        }


        /**
         * @param isFirst - flag indicator for first element
         */
        protected String buildFilterString(boolean isFirst) {
            StringBuffer buf = new StringBuffer();

            String filterString = parseValue();

            if (filterString.length() > 0) {
                // Only non-first elements get the " and " separator; an empty condition
                // contributes nothing at all.
                buf.append((isFirst) ? "" : " and ")
                        .append(filterString);
            }

            return buf.toString();
        }

        /**
         * Turns a leading and/or trailing wildcard into endswith, startswith or substringof
         */
        private String parseValue() {

            // val has its single quotes already doubled, so the substrings below are cut from the
            // escaped text.
            String val = getValue();
            String key = getKey();
            String q = getQuoteMark();

            // Index at which a trailing wildcard must start. For values shorter than three
            // characters it is negative, and indexOf treats that as 0.
            int lenVal = val.length() - LEN_WC;

            String retVal;

            if (val.indexOf(WILDCARD) == 0) {

                // A value that is only "..." matches anything, so the row is dropped.
                if (val.length() == LEN_WC) {
                    return "";

                } else if (val.indexOf(WILDCARD, lenVal) != -1) {

                    // Values of at most six characters, such as "......", have no text between the
                    // two markers and are dropped.
                    if (val.length() <= (2 * LEN_WC)) {
                        return "";
                    }

                    // Example: key Name, value "...abc..." (length 9, lenVal 6) gives
                    // "substringof('abc',Name) eq true".
                    retVal = "substringof('" + q + val.substring(0, lenVal).substring(LEN_WC) + q + "'," + key + ") eq true";
                } else {
                    // Example: "...son" gives "endswith(Name,'son') eq true".
                    retVal = "endswith(" + key + ",'" + q + val.substring(LEN_WC) + q + "') eq true";
                }

            } else if (val.indexOf(WILDCARD, lenVal) != -1) {

                // Example: "abc..." (lenVal 3) gives "startswith(Name,'abc') eq true".
                retVal = "startswith(" + key + ",'" + q + val.substring(0, lenVal) + q + "') eq true";

            } else {
                // With no wildcard, a plain comparison such as "Name eq 'Smith'" is built.
                retVal = toString();
            }

            return retVal;
        }

        private String getKey() {
            return key;
        }

        // single quotes are doubled so the value stays inside its OData string literal
        private String getValue() {
            return value.replace("'", "''");
        }

        private String getQuoteMark() {
            // The raw value is tested, so "John Smith" is wrapped as "John Smith" in double quotes
            // inside the single-quoted literal.
            return ((value.indexOf(" ") >= 0) ? "\"" : "");
        }

        @Override
        public String toString() {
            String q = getQuoteMark();
            // Example: key Name, op ne, value O'Neil gives "Name ne 'O''Neil'".
            return getKey() + " " + op + " '" + q + getValue() + q + "'";

        }
    }


    /**
     * Paging state is kept in this rule object's map for each FormSession, keyed by the raw
     * ResourcePath attribute. Every call of this rule in one session on the same path shares one
     * BlockFilter, and another session has its own. Sessions are held weakly, so a session's
     * entry goes with it.
     */
    private Map<String, BlockFilter> getBlockFilterMap(FormSession p_formSession) {
        // The check and the put happen under one lock, so two concurrent calls for the same
        // session get the same inner map.
        synchronized (blockFilterMap) {
            if (blockFilterMap.get(p_formSession) == null) {
                blockFilterMap.put(p_formSession, new HashMap<String, BlockFilter>());
            }
            return blockFilterMap.get(p_formSession);
        }
    }


    /**
     * Returns 0 when no BlockFilter is stored yet for this path.
     */
    private int getBlockSize(FormSession p_formSession) {

        return getBlockFilterFromSession(p_formSession).getBlockSize();
    }

    /**
     * Unlike getBlockFilter, this reads no attributes and never changes the paging flags; a
     * missing entry is stored with size 0.
     */
    private BlockFilter getBlockFilterFromSession(FormSession p_formSession) {

        String resourcePath = (String) getAttribute("ResourcePath");

        // See if I have a resource path which matches
        BlockFilter blockFilter = getBlockFilterMap(p_formSession).get(resourcePath);
        if (blockFilter == null) {
            blockFilter = new BlockFilter(0);
            getBlockFilterMap(p_formSession).put(resourcePath, blockFilter);
        }
        return blockFilter;
    }

    /**
     * Creates the path's BlockFilter on first use, then refreshes its GetNext, GetPrevious and
     * Initialise flags on every call while paging is active.
     */
    private BlockFilter getBlockFilter(FormSession p_formSession) {

        String resourcePath = (String) getAttribute("ResourcePath");

        // See if I have a resource path which matches
        BlockFilter blockFilter = getBlockFilterMap(p_formSession).get(resourcePath);

        if (blockFilter == null) {
            // BlockSize is read only when the entry is created, so later changes to it do not
            // affect an existing entry for this session and path.
            int blockSize = getAttrValueInt(p_formSession, ATTR_BLOCK_SIZE);
            blockFilter = new BlockFilter(blockSize);
            getBlockFilterMap(p_formSession).put(resourcePath, blockFilter);
        }

        if (blockFilter.isProcessBlockFiltering()) {
            // A missing attribute yields "", and the setters ignore anything other than Y or N, so
            // the previous flag value is kept.
            blockFilter.setGetNext(getAttrValue(p_formSession, ATTR_GET_NEXT));
            blockFilter.setGetPrevious(getAttrValue(p_formSession, ATTR_GET_PREVIOUS));

            String initAttr = (String) getAttribute(ATTR_INITIALISE);
            // Initialise is read directly from the session property named by the attribute,
            // without substitution; a null value leaves the flag unchanged.
            Object prop = p_formSession.getSessionDictionary().getPropertyValue(initAttr);
            if (prop != null) {
                blockFilter.setIsInitialise((String) prop);
            }
        }

        return blockFilter;
    }

    /**
     * Per-path paging state: block size, direction flags and the 1-based current block, which
     * starts at 0 until the first getBlockToProcess call.
     */
    private class BlockFilter {

        private int blockSize;
        // defaults to true so that the first request starts at block 1
        private boolean isInitialise = true;
        private boolean getNext;
        private boolean getPrevious;
        private int currentBlock;
        private boolean processBlockFiltering;

        private BlockFilter(int blockSize) {
            setBlockSize(blockSize);
        }

        private void setBlockSize(int blockSize) {
            this.blockSize = blockSize;
            // block filtering only applies when the block size is positive
            processBlockFiltering = getBlockSize() > 0;
        }

        /**
         * Set get next.
         * Only handle if attrValue is Y or N
         * @param attrValue
         */
        private void setGetNext(String attrValue) {

            // Values other than "N" or "Y" leave the flag as it was; a null argument would throw
            // NullPointerException.
            if (attrValue.equals("N")) {
                getNext = false;
            } else if (attrValue.equals("Y")) {
                getNext = true;
            }
        }

        /**
         * Set get previous.
         * Only handle if attrValue is Y or N
         *
         * @param attrValue
         */
        private void setGetPrevious(String attrValue) {

            if (attrValue.equals("N")) {
                getPrevious = false;
            } else if (attrValue.equals("Y")) {
                getPrevious = true;
            }
        }


        /**
         * Only handle if attrValue is Y or N
         * @param attrValue
         */
        private void setIsInitialise(String attrValue)
        {
            if (attrValue.equals("N")) {
                isInitialise = false;
            } else if (attrValue.equals("Y")) {
                isInitialise = true;
            }
        }

        public int getBlockSize() {
            return blockSize;
        }

        public boolean isInitialise() {
            return isInitialise;
        }

        public boolean isGetNext() {
            return getNext;
        }

        public boolean isGetPrevious() {
            return getPrevious;
        }

        public int getCurrentBlock() {
            return currentBlock;
        }

        /**
         * Indicates whether we are effectively filtering by block
         */
        public boolean isProcessBlockFiltering() {
            return processBlockFiltering;
        }

        /**
         * Main update to maintain current block
         */
        public int getBlockToProcess() {

            // Initialise takes priority over GetNext, and GetNext over GetPrevious; with none set,
            // the block stays unchanged. Example: block 2 with GetPrevious gives 1, and block 1
            // with GetPrevious stays 1.
            if (isInitialise()) {
                // set to first block and get next (i.e. second block)
                currentBlock = 1;
                // getNext is set so that a later call with no Y/N GetNext value moves forward from
                // block 1.
                getNext = true;
            } else if (isGetNext()) {
                currentBlock++;
            } else if (isGetPrevious()) {
                // handle cases where get previous incorrectly set on first page
                if (getCurrentBlock() <= 1) {
                    // set to first block
                    currentBlock = 1;
                    // set get next to true, to get second block
                    getNext = true;
                } else {
                    currentBlock--;
                }
            }

            // Returns the updated block; evaluate later reads the same value through
            // getCurrentBlock.
            return getCurrentBlock();
        }

        /**
         * Builds the block filter required for OData:
         * $top=blockSize+1
         * $skip=(currentBlock-1) * blockSize, omitted for the first block
         */
        @Override
        public String toString() {

            if (!isProcessBlockFiltering()) {
                return "";
            }

            int size = getBlockSize();
            // Each toString call advances the block, so it must be made once per request.
            int block = getBlockToProcess();

            StringBuffer buf = new StringBuffer();

            buf.append("$top=").append(size + 1);

            if (block > 1) {
                // Example: size 10, block 3 gives "$top=11&$skip=20". The extra record asked for
                // by $top lets evaluate detect a following block.
                buf.append("&$skip=").append((block - 1) * size);
            }

            return buf.toString();
        }
    }

    /**
     * Joins two parts with " and ", treating null like empty; the result is never null.
     */
    private static String concatenateWithAnd(String firstPart, String secondPart) {
        if (firstPart != null && !firstPart.isEmpty()) {
            if (secondPart != null && !secondPart.isEmpty()) {
                return firstPart + " and " + secondPart;
            } else {
                return firstPart;
            }
        } else {
            if (secondPart != null && !secondPart.isEmpty()) {
                return secondPart;
            } else {
                return "";
            }
        }

    }

    private String getTargetDataGroup() throws IllegalArgumentException {
        // The attribute must name exactly one group; none, or a comma-separated list of several,
        // raises IllegalArgumentException.
        List<String> targetDataGroupList = StringUtils.splitList((String) getAttribute("TargetDataGroup"), ",", true);
        if (targetDataGroupList == null || targetDataGroupList.isEmpty()) {
            throw new IllegalArgumentException("No target data group (i.e. OData Model Data Group) has been specified");
        }
        if (targetDataGroupList.size() > 1) {
            throw new IllegalArgumentException("There should be only one target data group (i.e. OData Model Data Group)");
        }

        // The trailing instance is removed from the name before it is used with getLastInstance
        // and decrementLastInstanceCount.
        return DataUtility.removeEndInstance(targetDataGroupList.get(0));
    }

    /**
     * Get the value of attribute and determine any substitution
     *
     * @param p_formSession
     * @param attrName
     */
    private String getAttrValue(FormSession p_formSession, String attrName) {


        // An unset attribute gives "", which the Y/N setters ignore.
        Object attr = getAttribute(attrName);
        if (attr == null) {
            return "";
        }

        return checkForSubstitution((String) attr, p_formSession, false);
    }

    /**
     * Get the integer value of attribute and determine any substitution
     *
     * @param p_formSession
     * @param attrName
     */
    private int getAttrValueInt(FormSession p_formSession, String attrName) {


        // Unset or empty-after-substitution gives 0, which turns paging off. Example: "10" gives
        // 10, while "ten" raises IllegalArgumentException naming the attribute.
        Object attr = getAttribute(attrName);
        if (attr == null) {
            return 0;
        }

        String attrStr = checkForSubstitution((String) attr, p_formSession, false);
        if (attrStr.isEmpty()) {
            return 0;
        }

        try {
            return Integer.parseInt(attrStr);
        } catch (NumberFormatException nfe) {
            throw new IllegalArgumentException("Attribute " + attrName + " should hold an integer -- instead it holds '" + attrStr + "'");
        }

    }

    static {
        // Registers the eight rule attributes under CLASSNAME with their labels, help text,
        // editors and the shared dialog handler; BlockSize is NUMERIC, and GetPrevious and GetNext
        // take Y or N.
        addRequiredAttribute(CLASSNAME, ATTR_FILTER_PARAMETERS, "Filter parameters", "<html>This should be a Data Group containing the list of all Filter parameters for a List call.</html>",
                "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser",
                "Data Group Chooser|-1|true|false|com.acquire.intelligentforms.entities.PropertyGroup", false, null, "Request", false, DIALOG_HANDLER, "");
        addRequiredAttribute(CLASSNAME, ATTR_BLOCK_SIZE, "Block size", "<html>This should be a data item containing the number of elements allowed to be returned in a block.<br/>If set to Zero (or less) or unassigned, block data handling will NOT be used on this call.</html>",
                "com.acquire.intelligentforms.ide.dialogs.RichTextField|MULTI_RICH_VALUES", "NUMERIC", false, null, "Request", false, DIALOG_HANDLER, "");
        addRequiredAttribute(CLASSNAME, ATTR_INITIALISE, "Initialise", "<html>If used, this should be a YesNo List type data item.<br/>Set it to Y to force this call to reinitialise.<br/>Otherwise, if this function has been called before in this session, it uses Get Next or Get Previous.</html>",
                "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser",
                "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property", false, null, "Request", false, DIALOG_HANDLER, "");
        addRequiredAttribute(CLASSNAME, ATTR_GET_PREVIOUS, "Get Previous", "<html>This should be a YesNo List type data item.<br/>Set it to Y to enable the previous block to be read.</html>",
                "com.acquire.intelligentforms.ide.dialogs.RichTextField|MULTI_RICH_VALUES", "Y|N", false, null, "Request", false, DIALOG_HANDLER, "");
        addRequiredAttribute(CLASSNAME, ATTR_GET_NEXT, "Get Next", "<html>This should be a YesNo List type data item.<br/>Set it to Y to enable the next block to be read.</html>",
                "com.acquire.intelligentforms.ide.dialogs.RichTextField|MULTI_RICH_VALUES", "Y|N", false, null, "Request", false, DIALOG_HANDLER, "");
        addRequiredAttribute(CLASSNAME, ATTR_BLOCK_NUMBER, "Block number", "<html>This should be a Number type data item.<br/>This will contain the index number of the block it has just read.</html>",
                "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser",
                "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property", false, null, "Request", false, DIALOG_HANDLER, "");
        addRequiredAttribute(CLASSNAME, ATTR_HAS_PREVIOUS, "Exists Previous (returned from call)", "<html>This should be a YesNo List type data item.<br/>It will contain Y if there exists a previous block which is available to be read.</html>",
                "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser",
                "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property", false, null, "Request", false, DIALOG_HANDLER, "");
        addRequiredAttribute(CLASSNAME, ATTR_HAS_NEXT, "Exists Next (returned from call)", "<html>This should be a YesNo List type data item.<br/>It will contain Y if there exists a further block which is available to be read.</html>",
                "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser",
                "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property", false, null, "Request", false, DIALOG_HANDLER, "");


    }
}
