/*
 * Rewrites a formula and its parameter list so that count-type parameters and dimension fields
 * become aggregate calls. translate takes a pair of formula text and parameter ids. It looks up
 * each parameter among the fields gathered by the shared UnrecordedFieldHelper, and it hands the
 * rewrite of a count parameter to a replacer chosen by the caller. The two factory methods supply
 * those replacers. One keeps the parameter and wraps it in a count; the other drops the parameter
 * from the list and counts rows with a constant.
 */
package com.solberix.dashboard.impl.widget.parser.field.helper;

import com.solberix.api.criterion.visitor.formula.FormulaParserUtils;
import com.solberix.base.tuple.Pair;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.api.widget.helper.TableWidgetUtils;
import com.solberix.dashboard.impl.widget.parser.field.helper.translator.judge.WidgetFieldJudges;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.function.COUNTD_AGG;
import com.fr.function.COUNT_AGG;

import java.util.List;
import java.util.Objects;
import java.util.function.BiFunction;

public class FormulaCountParasTranslateHelper {
    private UnrecordedFieldHelper helper;

    public FormulaCountParasTranslateHelper(UnrecordedFieldHelper helper) {
        this.helper = helper;
    }

    public Pair<String, List<String>> translate(Pair<String, List<String>> formulaPair, BiFunction<String, List<String>, String> rowCountReplacer) {
        String formula = formulaPair.getFirst();
        // This copy is the list that gets returned and that replacers may change. The loop below
        // walks the original list, so a replacer that removes entries does not disturb the
        // iteration.
        List<String> newParas = CollectionUtils.copy(formulaPair.getSecond());

        for (String para : formulaPair.getSecond()) {
            // getWidgetBeanFields builds a new list on each call, so the list is rebuilt once per
            // parameter. field is null when no gathered field has this id.
            WidgetBeanField field = helper.getWidgetBeanFields().stream().filter(widgetBeanField -> CompareUtils.isEqual(widgetBeanField.getId(), para)).findAny().orElse(null);
            String sourceParaName = TableWidgetUtils.getFineFieldId(para, field);
            if (WidgetFieldTranslatorHelper.isCount(sourceParaName)) {
                formula = formula.replace(FormulaParserUtils.bracketsId(para), rowCountReplacer.apply(para, newParas));
            }
            // A field that the dimension judge accepts has its bracketed id wrapped in a
            // distinct-count aggregate.
            if (Objects.nonNull(field) && WidgetFieldJudges.fromDimensionFieldJudge().accept(field)) {
                formula = formula.replace(FormulaParserUtils.bracketsId(field.getId()), new COUNTD_AGG().getName() + "(" + FormulaParserUtils.bracketsId(field.getId()) + ")");
            }
        }
        return new Pair<String, List<String>>(formula, newParas);
    }

    public BiFunction<String, List<String>, String> getTargetRowCountReplacer() {
        return (para, allParas) -> {
            return new COUNT_AGG().getName() + "(" + FormulaParserUtils.bracketsId(para) + ")";
        };
    }

    public BiFunction<String, List<String>, String> getDimensionRowCountReplacer() {
        return (para, allParas) -> {
            // This changes the list that is passed in, which in translate is the copy that gets
            // returned. The parameter therefore disappears from the result's parameter list, and
            // the formula counts rows with a constant argument instead.
            allParas.remove(para);
            return new COUNT_AGG().getName() + "(1)";
        };
    }

}
