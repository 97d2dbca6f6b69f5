/*
 * Turns an arithmetic formula over named variables into a Spark column added to a dataset.
 * handleFunction and handleFunctionV2 run a pipeline: formulaSplit tokenizes the text and swaps
 * variable names for field names, stripSpace drops blank tokens, and wrapParentheses brackets each
 * multiplication and division. formulaInParentheses then folds the tokens left to right into a
 * Column, recursing into each parenthesised group. handleFunctionJep instead passes the raw
 * formula and the formula's columns, grouped by type, to the FormulaUdfETL user-defined function.
 * The two static tables are filled in the static block and only read afterwards.
 */
package com.solberix.spider.etl.job.spark.helper;

import com.solberix.constant.Type;
import com.solberix.exception.DSExecutionException;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.spider.compute.join.util.EscapeUtil;
import com.solberix.spider.sparksql.helper.SchemaHelper;
import com.solberix.spider.sparksql.udf.FormulaUdfETL;
import com.fr.third.org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.functions;
import org.apache.spark.sql.types.DataType;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.StructField;

public class SparkEtlFormulaHelper {
    /**
     * These characters end a token and become tokens themselves. Space and both parentheses are
     * included so they split names apart, even though they are not arithmetic.
     */
    private static Set<Character> operatorSet = new HashSet<>();
    /**
     * Maps each operator token to the Column method that combines the running left column with the
     * right operand.
     */
    private static Map<String, BiFunction<Column, Object, Column>> operatorFunctionMap;

    static {
        operatorSet.add('+');
        operatorSet.add('-');
        operatorSet.add('*');
        operatorSet.add('/');
        operatorSet.add('(');
        operatorSet.add(')');
        operatorSet.add(' ');

        // 只支持加减乘除四种运算
        operatorFunctionMap = new HashMap<>();
        operatorFunctionMap.put("+", Column::plus);
        operatorFunctionMap.put("-", Column::minus);
        operatorFunctionMap.put("*", Column::multiply);
        operatorFunctionMap.put("/", Column::divide);
    }

    public static Dataset<Row> handleFunctionV2(Dataset<Row> dataFrame, String addColName,
                                                Type addColType, String formula, Map<String, String> variableMap) {
        // For example, 'x*2+y' with x->a and y->b becomes [(, a, *, 2, ), +, b] after split, strip
        // and wrap, and folds to (a * 2.0) + b.
        List<String> nodeList = formulaSplit(formula, variableMap);
        nodeList = stripSpace(nodeList);
        nodeList = wrapParentheses(nodeList);
        Column column = formulaInParentheses(dataFrame, nodeList.listIterator(), null);
        // withColumn keeps the expression's own result type and replaces any existing column of
        // the same name; addColType plays no part here.
        return dataFrame.withColumn(addColName, column);
    }

    public static Dataset<Row> handleFunction(Dataset<Row> dataFrame, String addColName,
                                              Type addColType, String formula, Map<String, String> variableMap) {
        List<String> nodeList = formulaSplit(formula, variableMap);
        nodeList = stripSpace(nodeList);
        nodeList = wrapParentheses(nodeList);
        Column column = formulaInParentheses(dataFrame, nodeList.listIterator(), null);
        DataType dataType = SchemaHelper.convertType(addColType);
        // Unlike handleFunctionV2, the result is cast to the Spark type for addColType. select
        // with '*' appends it after all existing columns, so an existing column of the same name
        // is not replaced.
        return dataFrame.select(functions.col("*"), column.cast(dataType).as(addColName));
    }

    public static Dataset<Row> handleFunctionJep(Dataset<Row> dataFrame, String addColName, Type addColType, String formula, Map<String, String> variableMap) {
        List<Column> keyList = new ArrayList<>();
        List<Column> typeList = new ArrayList<>();
        List<Column> dateColumns = new ArrayList<>();
        List<Column> stringColumns = new ArrayList<>();
        List<Column> numberColumns = new ArrayList<>();
        List<Column> boolColumns = new ArrayList<>();

        // Types are resolved only for the columns the formula's variables map to, so unused
        // columns of any type are left alone.
        Map<String, DataType> dataTypeMap = new HashMap<>();
        for (StructField field : dataFrame.schema().fields()) {
            dataTypeMap.put(field.name(), field.dataType());
        }
        // A single pass fills keyList and typeList in step, so the i-th key lines up with the i-th
        // type tag. Each typed column list keeps the relative order of the keys that carry its
        // tag.
        for (Map.Entry<String, String> stringStringEntry : variableMap.entrySet()) {
            keyList.add(functions.lit(stringStringEntry.getKey()));
            String columnName = stringStringEntry.getValue();
            DataType columnDataType = dataTypeMap.get(columnName);
            // getTypeByDatatype either returns a type or throws for unsupported types such as
            // decimal, so null here only means the mapped column is absent from the schema.
            Type type = columnDataType == null ? null : getTypeByDatatype(columnDataType);
            if (type == null) {
                throw new DSExecutionException("the column: " + columnName + "'s type was not found in formulaETL");
            }
            String normColName = EscapeUtil.getEscapeName(columnName);
            switch (type) {
                case Int:
                case Double:
                case Long:
                case Float:
                    typeList.add(functions.lit("number_type"));
                    numberColumns.add(dataFrame.col(normColName));
                    break;
                case String:
                    typeList.add(functions.lit("string_type"));
                    stringColumns.add(dataFrame.col(normColName));
                    break;
                case Bool:
                    typeList.add(functions.lit("bool_type"));
                    boolColumns.add(dataFrame.col(normColName));
                    break;
                case Date:
                case Timestamp:
                    typeList.add(functions.lit("date_type"));
                    dateColumns.add(dataFrame.col(normColName));
                    break;
                default:
                    throw new DSUnsupportedException("the type is not supported in FormulaETLJep. type is: " + type);
            }
        }

        Column[] keyArray = keyList.toArray(new Column[0]);
        Column[] typeArray = typeList.toArray(new Column[0]);
        Column[] dateArray = dateColumns.toArray(new Column[0]);
        Column[] stringArray = stringColumns.toArray(new Column[0]);
        Column[] numArray = numberColumns.toArray(new Column[0]);
        Column[] boolArray = boolColumns.toArray(new Column[0]);

        DataType dataType = SchemaHelper.convertType(addColType);

        // For example, {x->price as double, s->name as string} sends keys and tags in map order,
        // such as [x, s] and [number_type, string_type]. It also sends an empty date array, [name]
        // as strings, [price] as numbers and an empty bool array, plus the formula text and the
        // result type tag.
        return dataFrame.withColumn(addColName,
                functions.udf(new FormulaUdfETL(), dataType).apply(
                        functions.lit(formula),
                        functions.lit(getAddColTypeString(addColType)),
                        functions.array(keyArray),
                        functions.array(typeArray),
                        functions.array(dateArray),
                        functions.array(stringArray),
                        functions.array(numArray),
                        functions.array(boolArray)
                )
        );
    }

    /**
     * Translates the result type into the tag string the UDF receives. Time and Decimal are
     * accepted here as result types although input columns cannot have them; any other type
     * throws.
     */
    public static String getAddColTypeString(Type addcolType) {
        switch (addcolType) {
            case Date:
                return "add_col_type_date";
            case Timestamp:
                return "add_col_type_timestamp";
            case Int:
                return "add_col_type_int";
            case Double:
                return "add_col_type_double";
            case Long:
                return "add_col_type_long";
            case Float:
                return "add_col_type_float";
            case String:
                return "add_col_type_string";
            case Bool:
                return "add_col_type_bool";
            case Time:
                return "add_col_type_time";
            case Decimal:
                return "add_col_type_decimal";
            default:
                throw new DSUnsupportedException("The addColType is not supported in FormulaJep." +
                        "The addColType is: " + addcolType);
        }
    }

    /**
     * Builds a name-to-Type map for every field and throws on the first field whose type
     * getTypeByDatatype does not support.
     */
    private static Map<String, Type> getTypeMap(Dataset<Row> dataset) {
        Map<String, Type> typeMap = new HashMap<>();
        StructField[] fields = dataset.schema().fields();
        for (StructField field : fields) {
            typeMap.put(field.name(), getTypeByDatatype(field.dataType()));
        }

        return typeMap;
    }

    /**
     * The checks compare exact Spark types, so decimal, short, byte, binary and nested types fall
     * through to the exception.
     */
    private static Type getTypeByDatatype(DataType dataType) {
        if (dataType.sameType(DataTypes.DateType)) return Type.Date;
        if (dataType.sameType(DataTypes.TimestampType)) return Type.Timestamp;
        if (dataType.sameType(DataTypes.StringType)) return Type.String;
        if (dataType.sameType(DataTypes.LongType)) return Type.Long;
        if (dataType.sameType(DataTypes.DoubleType)) return Type.Double;
        if (dataType.sameType(DataTypes.IntegerType)) return Type.Int;
        if (dataType.sameType(DataTypes.FloatType)) return Type.Float;
        if (dataType.sameType(DataTypes.BooleanType)) return Type.Bool;

        throw new DSUnsupportedException("the datatype: " + dataType.typeName() + " is not supported in formulaJep");
    }

    /**
     * 对公式进行分割，将变量名替换成实际的字段名，方便后续的重组
     *
     * @param formula 公式
     * @param varMap  变量名到字段名的映射
     * @return 分割后的节点list
     */
    private static List<String> formulaSplit(String formula, Map<String, String> varMap) {
        // With {x->price}, 'x + 10' yields [price, ' ', +, ' ', 10]. The spaces stay as tokens
        // until stripSpace runs, and numbers and quoted literals pass through unchanged because
        // they are not in varMap.
        int length = formula.length();
        List<String> result = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            char c = formula.charAt(i);
            if (isOperator(c)) {
                if (stringBuilder.length() != 0) {
                    // 如果stringBuilder中有值，说明获取到字段名
                    String var = stringBuilder.toString();
                    // 非法字段则原样返回
                    var = varMap.getOrDefault(var, var);
                    result.add(var);
                    stringBuilder = new StringBuilder();
                }
                // 遇到操作符则添加到结果result中
                result.add(Character.toString(c));
            } else {
                // 否则添加到stringBuilder中
                stringBuilder.append(c);
            }
        }

        // 将剩下的部分也添加到结果里去
        if (stringBuilder.length() > 0) {
            String var = stringBuilder.toString().trim();
            var = varMap.getOrDefault(var, var);
            result.add(var);
        }

        return result;
    }

    private static boolean isOperator(char op) {
        return operatorSet.contains(op);
    }

    /**
     * Joins the tokens back with no separator, so the formula keeps its spacing and only variable
     * names change: 'x + 1' with {x->amount} becomes 'amount + 1'.
     */
    static String functionConvert(String formula, Map<String, String> varMap) {
        List<String> nodeList = formulaSplit(formula, varMap);
        return String.join("", nodeList);
    }

    /**
     * 去除公式分割后的结果中的空格
     */
    static List<String> stripSpace(List<String> nodeList) {
        return nodeList.stream().filter(StringUtils::isNotBlank).collect(Collectors.toList());
    }

    /**
     * 在乘除运算的两侧添加括号，使乘除优先于加减计算
     */
    static List<String> wrapParentheses(List<String> nodeList) {
        LinkedList<String> list;
        // A LinkedList argument is modified in place and returned. Any other list is copied first,
        // so the caller's list is left unchanged.
        if (!(nodeList instanceof LinkedList)) {
            list = new LinkedList<>(nodeList);
        } else {
            list = (LinkedList<String>) nodeList;
        }

        ListIterator<String> iterator = list.listIterator(0);
        while (iterator.hasNext()) {
            String value = iterator.next();
            // For example, [a, *, b, *, c] becomes [(, (, a, *, b, ), *, c, )]. The second '*'
            // treats the already bracketed (a*b) as its left group, which keeps left-to-right
            // order.
            switch (value) {
                case "*":
                case "/":
                    // 乘除运算时，两边一定的数字，如果后面是括号，那么往后查找到相应的右括号，将右侧括号置入其后，并将左侧括号置入对应左括号前，完成括号匹配。
                    String next = iterator.next();
                    if ("(".equals(next)) {
                        // The cursor sits after the operand's '(', and the scan stops just past
                        // its matching ')', where the new ')' is inserted. Stepping back once puts
                        // the cursor before that new ')', and nextLeftParenthesis then walks back
                        // to just before the opening '('.
                        nextRightParenthesis(iterator);
                        iterator.add(")");
                        iterator.previous();
                        nextLeftParenthesis(iterator);
                    } else {
                        // For a simple right operand, ')' goes after it, and two steps back leave
                        // the cursor just before the operand.
                        iterator.add(")");
                        iterator.previous();
                        iterator.previous();
                    }
                    // From the right operand's start, one step back passes the operator and the
                    // next reaches the left operand or its closing parenthesis.
                    iterator.previous();
                    String prev = iterator.previous();
                    // If the left operand is a group, the code steps forward over its ')' and
                    // scans back to just before its '('. It inserts '(' there, then steps over the
                    // original '(' and scans forward to just past the group's ')'.
                    if (")".equals(prev)) {
                        iterator.next();
                        nextLeftParenthesis(iterator);
                        iterator.add("(");
                        iterator.next();
                        nextRightParenthesis(iterator);
                    } else {
                        iterator.add("(");
                        iterator.next();
                    }
                    // Consumes the operator again, so the loop resumes with the right operand,
                    // which may itself be followed by another '*' or '/'.
                    iterator.next();
            }
        }

        return list;
    }

    /**
     * Scans forward for the ')' that closes the current level, skipping nested pairs. On success
     * the cursor sits just after it.
     */
    private static boolean nextRightParenthesis(ListIterator<String> iterator) {
        return nextParenthesis(iterator, ListIterator::hasNext, ListIterator::next, "(", ")");
    }

    /**
     * First steps back over the group's own ')' so the backward scan starts inside the group. On
     * success the cursor sits just before the matching '('.
     */
    private static boolean nextLeftParenthesis(ListIterator<String> iterator) {
        if (iterator.hasPrevious()) {
            iterator.previous();
            return nextParenthesis(iterator, ListIterator::hasPrevious, ListIterator::previous, ")", "(");
        } else {
            return false;
        }
    }

    /**
     * One scan serves both directions: depth counts groups opened in the scan direction, and the
     * target counts only at depth 0. If no target is found, the cursor is left at the end of the
     * list it reached.
     */
    private static boolean nextParenthesis(
            ListIterator<String> iterator,
            Function<ListIterator<String>, Boolean> hasNextFunction,
            Function<ListIterator<String>, String> nextFunction,
            String depthSign,
            String targetSign) {
        int depth = 0;
        while (hasNextFunction.apply(iterator)) {
            String value = nextFunction.apply(iterator);
            if (depthSign.equals(value)) {
                // {}游标指向字符点为下一个字符，[]游标指向字符点为该字符
                // {a(b)c(d)e}
                //    ^
                // 遇到depthSign括号，深度加1继续遍历
                depth++;
            } else if (targetSign.equals(value)) {
                // {a(b)c(d)e}
                //      ^
                if (depth == 0) {
                    // 当前深度遇到targetSign，则结束
                    return true;
                } else {
                    // 说明遇到的是一个平级的嵌套，对深度减一
                    depth--;
                }
            }
        }
        // 没找到相应的括号
        return false;
    }

    /**
     * 递归遍历所有括号，先计算括号对里面的值，利用运算符映射表计算加减乘除
     */
    private static Column formulaInParentheses(Dataset<Row> dataFrame, Iterator<String> nodes, Column column) {
        while (nodes.hasNext()) {
            String node = nodes.next();
            switch (node) {
                case "+":
                case "-":
                case "*":
                case "/":
                    // The token after an operator is the right operand; if it is '(', handleColumn
                    // evaluates the whole group before the operator is applied.
                    String next = nodes.next();
                    Column rightColumn = handleColumn(dataFrame, nodes, next);
                    // Operators fold strictly left to right with no precedence of their own, which
                    // is why wrapParentheses must run first. Without brackets, 'a+b*c' would give
                    // (a+b)*c.
                    column = operatorFunctionMap.get(node).apply(column, rightColumn);
                    break;
                case "(":
                    // A group that starts with an operand replaces the passed-in column at once,
                    // and the group's value becomes the new running column.
                    column = formulaInParentheses(dataFrame, nodes, column);
                    break;
                case ")":
                    return column;
                default:
                    column = handleColumn(dataFrame, nodes, node);
            }
        }
        return column;
    }

    /**
     * 将节点转换为列：括号内的子公式、字段列、数字常量或字符串常量
     */
    private static Column handleColumn(Dataset<Row> dataFrame, Iterator<String> nodes, String content) {
        Column rightColumn;
        // Parenthesis tokens are single characters, so this is true only for '('. A column name
        // must match dataFrame.columns() exactly as written after variable substitution.
        if (content.startsWith("(")) {
            rightColumn = formulaInParentheses(dataFrame, nodes, null);
        } else if (Arrays.asList(dataFrame.columns()).contains(content)) {
            rightColumn = dataFrame.apply(content);
        } else {
            try {
                // Numbers become double literals, so '3' gives 3.0. Anything that does not parse
                // becomes a string literal with one pair of matching quotes removed.
                double value = Double.parseDouble(content);
                rightColumn = functions.lit(value);
            } catch (Throwable ignored) {
                String value = stripQuote(content);
                rightColumn = functions.lit(value);
            }
        }
        return rightColumn;
    }

    private static String stripQuote(String node) {
        // Both ends must carry the same quote character and the token needs at least two
        // characters, so 'abc' gives abc while "abc' is kept unchanged.
        if (node.length() >= 2 && (quotedWith(node, '"') || quotedWith(node, '\''))) {
            return node.substring(1, node.length() - 1);
        }
        return node;
    }

    private static boolean quotedWith(String node, char quote) {
        return node.charAt(0) == quote && node.charAt(node.length() - 1) == quote;
    }
}
