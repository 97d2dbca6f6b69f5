/*
 * Renders a formula projection as a call to a named Spark function. The call takes the quoted
 * formula text, an ARRAY of parameter names, then three ARRAYs of parameter expressions for dates,
 * strings and numbers. The three parsers are made fresh from the projection on each create, and
 * names are read before the expressions so both follow the same order. The first registered
 * special process that accepts the projection may then wrap the result.
 */
package com.solberix.spider.sparksql.translator.formula;

import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.visitor.formula.FormulaParserUtils;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.utils.ListBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SparkFormulaCreator implements FormulaCreator {
    private String formulaName;
    private String array = "ARRAY";
    private List<SpecialProcess> specialProcesses = new ArrayList<>();
    /**
     * Never cleared, so a second create on the same instance starts with the first call's text;
     * the factory makes a new instance for each use.
     */
    private StringBuilder builder = new StringBuilder();
    private ProjectionVisitor<String> visitor;
    private DateParaParser dateParaParser;
    private StringParaParser stringParaParser;
    private NumberParaParser numberParaParser;


    /**
     * Package-private, so code outside this package gets instances from the factory.
     */
    SparkFormulaCreator(ProjectionVisitor<String> visitor, String formulaName) {
        this.visitor = visitor;
        this.formulaName = formulaName;
    }

    public SparkFormulaCreator addSpecialProcess(SpecialProcess process) {
        specialProcesses.add(process);
        return this;
    }

    public SparkFormulaCreator addSpecialProcesses(SpecialProcess... process) {
        // A null array passed as the varargs is ignored.
        if (process != null) {
            specialProcesses.addAll(Arrays.asList(process));
        }
        return this;
    }

    private void initParser(DisaggregateFormulaProjection projection) {
        this.dateParaParser = new DateParaParser(projection.getParas(), visitor);
        this.stringParaParser = new StringParaParser(projection.getParas(), visitor);
        this.numberParaParser = new NumberParaParser(projection.getParas(), visitor);
    }

    private String bracket(String s) {
        return "(" + s + ")";
    }

    private String quota(String s) {
        return "" + '"' + escapeLiteral(s) + '"';
    }

    private String escapeLiteral(String s) {
        if (s == null) {
            return null;
        }
        // Backslashes are escaped first so the ones added for quotes are not doubled again.
        // Example: it's becomes it\'s. Null input returns null, which the quoting methods then
        // concatenate as the text null.
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
    }

    @Override
    public String create(DisaggregateFormulaProjection projection) {
        initParser(projection);
        builder.append(formulaName);
        // Example: formula f with a Date para d and a String para s gives
        // NAME('f',ARRAY("d","s"),<date array>,<string array>,<number array>), where each array
        // part comes from its parser.
        builder.append("(").append(singleQuota(projection.getFormula())).
                append(",").append(parseKeys()).append(",").append(parseParas()).append(")");
        return specialProcess(projection, builder.toString());
    }

    private String singleQuota(String formula) {
        return "'" + escapeLiteral(formula) + "'";
    }

    private String specialProcess(DisaggregateFormulaProjection projection, String sql) {
        // Only the first accepting process applies, so the order in which processes were added
        // decides.
        for (SpecialProcess process : specialProcesses) {
            if (process.accept(projection)) {
                return process.process(sql);
            }
        }
        return sql;
    }


    private String parseParas() {
        StringBuilder parasBuilder = new StringBuilder();
        parasBuilder.append(dateParaParser.parse()).append(",")
                .append(stringParaParser.parse())
                .append(",").append(numberParaParser.parse());
        return parasBuilder.toString();
    }

    private String parseKeys() {
        StringBuilder keysBuilder = new StringBuilder();
        // Key order date, string, number matches the order of the arrays built by parseParas.
        List<String> keys = new ListBuilder().addAll(dateParaParser.getKeys())
                .addAll(stringParaParser.getKeys()).addAll(numberParaParser.getKeys()).build();
        for (String key : keys) {
            keysBuilder.append(quota(key)).append(",");
        }
        FormulaParserUtils.dealWithFormula(keysBuilder, keys.size());
        return array + bracket(keysBuilder.toString());
    }
}
