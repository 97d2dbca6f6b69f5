/*
 * Verifies one formula against its named parameter projections and reports three things: whether
 * it is valid, its result type and whether it aggregates. doVerify parses the formula and runs a
 * node collector supplied by the subclass for the aggregation rules, then runs a field-type check.
 * Errors from both checks go into one list, and the returned model is built from that list.
 * Subclasses choose the collector through createFormulaNodeVisitor and read the constructor values
 * through the getters.
 */
package com.solberix.base.direct.formula.check.verifier;

import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.direct.formula.FormulaProperty;
import com.solberix.base.direct.formula.check.FormulaChecker;
import com.solberix.base.direct.formula.check.verifier.visitor.JudgeResult;
import com.solberix.constant.Type;
import com.solberix.direct.exception.DirectFormulaParseCollectorException;
import com.solberix.direct.exception.ExpressionErrorInfo;
import com.solberix.direct.expression.api.Expressions;
import com.solberix.direct.expression.gather.ExpressionCheckCollector;
import com.solberix.direct.formula.check.verifier.type.CheckFieldTypeVisitorV2;
import com.solberix.expression.api.field.CheckFields;
import com.solberix.expression.impl.field.FormulaCheckField;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public abstract class AbstractFormulaVerifier implements FormulaVerifier {
    private String formula;
    private Map<String, DisaggregateProjection> params;
    private FormulaProperty property;

    /**
     * Both checks in doVerify add to this list; nothing in this class clears it.
     */
    private List<ExpressionErrorInfo> errorInfos = new ArrayList<>();

    AbstractFormulaVerifier(String formula, Map<String, DisaggregateProjection> params, FormulaProperty property) {
        this.formula = formula;
        this.params = params;
        this.property = property;
    }

    @Override
    public FormulaChecker.Model doVerify() {
        boolean isAgg = false;
        // Fallback type for when the type check fails, so the result still carries a String type.
        CheckType accept = CheckTypeFactory.create(Type.String);
        ExpressionCheckCollector<JudgeResult> checkCollector = createFormulaNodeVisitor();
        // Parsing runs outside the try blocks, so anything it throws leaves doVerify as an
        // exception instead of being collected.
        FormulaNode node = Expressions.parser(this.formula, params.keySet()).parse();
        // A type-check field built from the formula text and a map from each parameter name to its
        // projection's type.
        FormulaCheckField formula = CheckFields.formula(this.formula, params.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry->entry.getValue().getType(),(k,v)->v)));
        try {
            JudgeResult judgeResult = checkCollector.check(node);
            // True when the whole formula judges as aggregate or table calculation; it stays false
            // if the collector reports errors.
            isAgg = judgeResult.likeAggNoDual();
        } catch (DirectFormulaParseCollectorException e) {
            errorInfos.addAll(e.getErrorInfos());
        }
        try {
            accept = formula.accept(new CheckFieldTypeVisitorV2());
        } catch (DirectFormulaParseCollectorException e) {
            errorInfos.addAll(e.getErrorInfos());
        }
        // The formula is valid only when neither check added an error; otherwise codes and
        // messages are listed in the same order in both lists.
        if (CollectionUtils.isEmpty(errorInfos)) {
            return new FormulaChecker.Model(true, Expressions.resultType(accept.getType()), isAgg);
        } else {
            List<String> errorCode = errorInfos.stream().map(info -> info.getCode()).collect(Collectors.toList());
            List<String> errorMessage = errorInfos.stream().map(info -> info.getMessage()).collect(Collectors.toList());
            return new FormulaChecker.Model(errorCode, errorMessage, false, Expressions.resultType(accept.getType()), isAgg);
        }
    }

    abstract ExpressionCheckCollector<JudgeResult> createFormulaNodeVisitor();

    public String getFormula() {
        return formula;
    }

    public Map<String, DisaggregateProjection> getParams() {
        return params;
    }

    public FormulaProperty getProperty() {
        return property;
    }
}
