/*
 * Reads a formula in two ways: the field ids it uses, and the named functions it calls. Both
 * readers start from a fresh DirectFormulaExtractHelper, whose name map ties each placeholder to
 * the field id it replaced. Both parse through the subclass's parser. Both keep a null or empty
 * formula away from the parser. Each logs a RuntimeException and falls back instead of throwing:
 * to every reference for field ids, and to an empty list for functions.
 */
package com.solberix.common.impl.cell;

import com.solberix.common.api.cell.BurgerFormulaCell;
import com.solberix.common.api.vo.formula.FormulaFunctionVO;
import com.solberix.common.impl.cell.formula.DirectFormulaExtractHelper;
import com.solberix.common.impl.cell.formula.SimpleFormulaParser;
import com.solberix.common.impl.cell.formula.TableCalculateFunctionParseVisitor;
import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Formula cell base: reading the fields a user formula uses. The ${...} references are replaced
 * by placeholders, the formula is parsed with the engine's parser (chosen by the subclass), and
 * the references whose placeholders the parsed formula uses are returned in first-use order.
 * When the formula can not be parsed, every reference in it is returned.
 */
public abstract class AbstractBurgerFormulaCell implements BurgerFormulaCell {

    /**
     * Called afresh on every read with a new helper, visitor and placeholder list, so the returned
     * parser is never reused between formulas.
     */
    protected abstract ExpressionParser getExpressionParser(DirectFormulaExtractHelper helper, TableCalculateFunctionParseVisitor visitor, List<String> paras);

    @Override
    public List<String> getFieldIdsFromFormula(String expression) {
        if (null == expression || expression.isEmpty()) {
            return new ArrayList<>();
        }
        DirectFormulaExtractHelper helper = new DirectFormulaExtractHelper(expression);
        Map<String, String> nameMap = helper.getNameMap();
        TableCalculateFunctionParseVisitor visitor = new TableCalculateFunctionParseVisitor();
        List<String> paras = new ArrayList<>(nameMap.keySet());
        // The LinkedHashSet drops repeats and keeps first-use order; for example, ${a}+${b}*${a}
        // gives [a, b].
        Set<String> fieldIds = new LinkedHashSet<>();
        try {
            Set<String> used = new SimpleFormulaParser<>(getExpressionParser(helper, visitor, paras), visitor).parse();
            for (String variable : used) {
                // Used names that are not placeholders map to null and are skipped.
                String fieldId = nameMap.get(variable);
                if (null != fieldId) {
                    fieldIds.add(fieldId);
                }
            }
        } catch (RuntimeException e) {
            FineLoggerFactory.getLogger().warn(e, "get field ids of formula failed, formula : {}", expression);
            // The name map may hold one field id under several placeholders; the set keeps it
            // once.
            fieldIds.addAll(nameMap.values());
        }
        return new ArrayList<>(fieldIds);
    }

    /**
     * Reads the functions written in an edited formula: each named function (operators left out),
     * outer ones first, with the text of its arguments. Field references are given back as the
     * ${...} text they were written as. A formula that can not be parsed gives no function.
     */
    public List<FormulaFunctionVO> parseRapidFormula(String formula) {
        List<FormulaFunctionVO> functions = new ArrayList<>();
        if (null == formula || formula.isEmpty()) {
            return functions;
        }
        DirectFormulaExtractHelper helper = new DirectFormulaExtractHelper(formula);
        Map<String, String> nameMap = helper.getNameMap();
        TableCalculateFunctionParseVisitor visitor = new TableCalculateFunctionParseVisitor();
        FormulaNode root;
        try {
            root = getExpressionParser(helper, visitor, new ArrayList<>(nameMap.keySet())).parse();
        } catch (RuntimeException e) {
            FineLoggerFactory.getLogger().warn(e, "parse rapid formula failed, formula : {}", formula);
            return functions;
        }
        // An explicit stack replaces recursion. Children are pushed last to first, so the first
        // argument pops next and the walk is pre-order; for example, f(g(x), h(y)) yields f, g, h.
        Deque<FormulaNode> todo = new ArrayDeque<>();
        if (null != root) {
            todo.push(root);
        }
        while (!todo.isEmpty()) {
            FormulaNode node = todo.pop();
            // Only function nodes have children here, so other nodes are simply dropped from the
            // walk.
            if (!(node instanceof FunctionNode)) {
                continue;
            }
            FunctionNode function = (FunctionNode) node;
            // Operators are skipped in the output but still walked below, so a function inside a+b
            // is still found.
            if (!function.isOperator()) {
                FormulaFunctionVO vo = new FormulaFunctionVO();
                vo.setName(function.getName());
                List<String> params = new ArrayList<>();
                for (int i = 0; i < function.getChildrenSize(); i++) {
                    params.add(toText(function.getChildrenNode(i), nameMap));
                }
                vo.setParams(params);
                functions.add(vo);
            }
            for (int i = function.getChildrenSize() - 1; i >= 0; i--) {
                if (null != function.getChildrenNode(i)) {
                    todo.push(function.getChildrenNode(i));
                }
            }
        }
        return functions;
    }

    /**
     * Rebuilds source text for an argument. Placeholders become ${fieldId} again, string constants
     * get double quotes, and a one-operand operator is written before its operand. Other operators
     * join their operands inside brackets: for a placeholder standing for field F plus the
     * constant 1, the text is (${F}+1).
     */
    private static String toText(FormulaNode node, Map<String, String> nameMap) {
        if (null == node) {
            return "";
        }
        if (node instanceof VariableNode) {
            String fieldId = nameMap.get(node.getName());
            // A variable that is not a placeholder keeps its own name.
            return null == fieldId ? node.getName() : "${" + fieldId + "}";
        }
        if (node instanceof ConstantNode) {
            Object value = ((ConstantNode) node).getConstant();
            return value instanceof String ? "\"" + value + "\"" : String.valueOf(value);
        }
        if (node instanceof FunctionNode) {
            FunctionNode function = (FunctionNode) node;
            List<String> args = new ArrayList<>();
            for (int i = 0; i < function.getChildrenSize(); i++) {
                args.add(toText(function.getChildrenNode(i), nameMap));
            }
            if (function.isOperator()) {
                String operator = function.getOperator().getName();
                return args.size() == 1 ? operator + args.get(0) : "(" + String.join(operator, args) + ")";
            }
            return function.getName() + "(" + String.join(",", args) + ")";
        }
        // Any other node type falls back to its name; a null name gives the text null.
        return String.valueOf(node.getName());
    }
}
