/*
 * Rewrites a formula that uses ${...} references into a form the expression parser can handle.
 * After equal signs are normalized, each distinct reference is replaced by a generated id, and
 * nameMap records each id against its original text. The parser then records which ids are used
 * and which appear inside string constants. Ids inside string constants are turned back into field
 * names, and ids that are never used are dropped from nameMap. All of this happens in the
 * constructor; each step reads the state left by the one before it.
 */
package com.solberix.common.impl.cell.formula;

import com.solberix.api.criterion.visitor.formula.FormulaParserUtils;
import com.solberix.base.utils.DirectFormulaUtils;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.exception.ExpressionParseException;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DirectFormulaExtractHelper {

    private String formula;
    private Map<String, String> nameMap;
    private VariableUsedInfo variableUsedInfo;
    /**
     * Matches "${", then any run of characters other than '}', then "}". Nested braces are not
     * supported.
     */
    private Pattern pat = Pattern.compile("\\$[\\{][^\\}]*[\\}]");

    public DirectFormulaExtractHelper(String formula) {
        extractFormula(preTreat(formula));
    }

    private String preTreat(String formula) {
        return DirectFormulaUtils.replaceEqualSign(formula);
    }

    /**
     * This order is required. updateFormula and updateNameMap both read variableUsedInfo, and that
     * object only exists after parsing the rewritten formula.
     */
    private void extractFormula(String oldFormula) {
        parseFormula(oldFormula);
        parseVariableUsedInfo();
        updateFormula();
        updateNameMap();
    }

    private void updateFormula() {
        String noVarInStringFormula = formula;
        for (String var : variableUsedInfo.getVarsInStringConstant()) {
            String fieldName = getFieldNameWhenDirectFieldId(nameMap.get(var));
            // String.replace swaps every occurrence of the id text in the whole formula, not only
            // the ones inside string constants.
            noVarInStringFormula = noVarInStringFormula.replace(var, fieldName);
        }
        this.formula = noVarInStringFormula;
    }

    private String getFieldNameWhenDirectFieldId(String fieldId) {
        if (!isDirectFieldId(fieldId)) {
            return fieldId;
        } else {
            String fieldName = FieldIdUtils.getFieldNameFromRealFieldId(fieldId);
            // Falls back to the raw id when no field name can be pulled from it.
            return StringUtils.isEmpty(fieldName) ? fieldId : fieldName;
        }
    }

    private boolean isDirectFieldId(String fieldId) {
        // Any non-empty id that contains an underscore is treated as a direct field id.
        return !StringUtils.isEmpty(fieldId) && fieldId.contains("_");
    }

    private void updateNameMap() {
        // Iterates over a copy of the keys so that removing from nameMap does not throw
        // ConcurrentModificationException.
        Set<String> keySet = new HashSet<String>(nameMap.keySet());
        for (String key : keySet) {
            if (!variableUsedInfo.getUsedVariableSet().contains(key)) {
                nameMap.remove(key);
            }
        }
    }

    private void parseFormula(String oldFormula) {
        formula = oldFormula;
        nameMap = new HashMap<String, String>();
        Matcher matcher = pat.matcher(formula);
        // Ids are numbered from 0 and advance only when a new distinct reference is found.
        int id = 0;
        while (matcher.find()) {
            String matchStr = matcher.group(0);
            // Strips the leading "${" and the trailing "}". For example, "${a_b}" becomes "a_b".
            matchStr = matchStr.substring(2, matchStr.length() - 1);
            // The matcher scans the formula as it was on entry. A repeated reference was already
            // replaced by the first replace call, so it is skipped here and keeps the same id.
            if (!nameMap.values().contains(matchStr)) {
                String replacement = FormulaParserUtils.makeId(id);
                formula = formula.replace("${" + matchStr + "}", replacement);
                nameMap.put(replacement, matchStr);
                id++;
            }
        }
    }

    private void parseVariableUsedInfo() {
        VariableUsedInfo info = new VariableUsedInfo();
        VariableUsedCheckVisitor visitor = new VariableUsedCheckVisitor(nameMap);
        ExpressionParser expressionParser = Expressions.parser(formula, new ArrayList<String>(nameMap.keySet()), visitor);
        SimpleFormulaParser<Object, VariableUsedInfo> parser = new SimpleFormulaParser<Object, VariableUsedInfo>(expressionParser, visitor);
        try {
            info = parser.parse();
        } catch (ExpressionParseException e) {
            // A parse failure is only logged. info keeps its freshly constructed VariableUsedInfo,
            // and the later steps work from that.
            FineLoggerFactory.getLogger().warn(e, "get variable failed, formula : {}", formula);
        }
        this.variableUsedInfo = info;
    }

    public String getFormula() {
        return formula;
    }

    public Map<String, String> getNameMap() {
        return nameMap;
    }
}
