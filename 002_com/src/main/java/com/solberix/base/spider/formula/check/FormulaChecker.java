/*
 * Validates a formula projection and reports the outcome as a Model holding error codes, validity,
 * result type and whether the formula aggregates. check first runs the pretreatment rewrite. It
 * then wraps the rewritten projection in a basic target that carries the original name, type and
 * alias, and parses that target against the updated property. After that it checks the original
 * formula text against the parameter types and uses a visitor on the parsed target to decide
 * aggregation. Exceptions are turned into invalid Models instead of propagating.
 */
package com.solberix.base.spider.formula.check;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.spider.formula.FormulaProperty;
import com.solberix.base.spider.formula.exception.DirectExpressionParseException;
import com.solberix.base.spider.formula.targets.TargetFormulaParser;
import com.solberix.base.spider.formula.type.FormulaResultTypeParser;
import com.solberix.constant.Type;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.field.CheckFields;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.criterion.projection.aggregate.AggregateNoneFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.fr.common.annotations.Open;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.AssistUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@Open
public class FormulaChecker {

    /**
     * Parsing runs before the syntax check. A parse failure therefore lands in a catch block with
     * aggregate false, while a plain syntax failure keeps the aggregate flag computed from the
     * parsed target.
     */
    public Model check(DisaggregateFormulaProjection projection,
                       FormulaProperty property) {
        try {
            // 1.对projection进行预处理
            CheckProjectionPretreatment checkProjectionPretreatment = new CheckProjectionPretreatment(projection, property);
            // Also updates property's aggFormula map; the same property object reaches the target
            // parser through getProperty.
            DisaggregateFormulaProjection projection1 = checkProjectionPretreatment.getProjection();
            // 2.将projection组装为AggregateNoneFunctionProjection，封装为BIBasicTarget
            BIBasicTarget biTarget = new BIBasicTarget(
                    AggregateNoneFunctionProjection.create(projection1, projection.getType(), projection.getAlias()),
                    null
            );
            biTarget.setName(projection.getName());
            // 3.解析公式指标
            BITarget parse = new TargetFormulaParser().parse(biTarget, checkProjectionPretreatment.getProperty());
            // 4.检测projection 表达式的正确性
            boolean check = Expressions.checker()
                    .check(CheckFields.formula(
                            projection.getFormula(),
                            projection.getParas().entrySet().stream()
                                    .collect(Collectors.toMap(
                                            Map.Entry::getKey,
                                            entry -> entry.getValue().getType(),
                                            (key, value) -> value
                                            )
                                    )
                            )
                    );
            // 5.判断projection是否为聚合公式
            boolean aggregate = isAggFormulaTarget(parse);
            if (check) {
                // A result type is derived only for a valid formula; invalid results report
                // String.
                Type type = new FormulaResultTypeParser().parse(parse, property);
                return new Model(Collections.emptyList(), Collections.emptyList(), true, type, aggregate);
            } else {
                // The same generic code is used for a failed syntax check and for any unexpected
                // exception below.
                return new Model("61500001", false, Type.String, aggregate);
            }
        } catch (DirectExpressionParseException e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
            // This exception type carries its own error code, which is passed through instead of
            // the generic one.
            return new Model(e.getErrorCode(), false, Type.String, false);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
            return new Model("61500001", false, Type.String, false);
        }
    }

    private boolean isAggFormulaTarget(BITarget parse) {
        return parse.accept(new JudgeAggFormulaTargetVisitor());
    }

    /**
     * Result of a check, read through getters only; no setters are declared.
     */
    public static class Model {

        private List<String> errorCode;

        private List<String> errorMessage;

        private boolean validity;

        private Type type;

        private boolean aggregate;

        /**
         * Builds a result with empty code and message lists.
         */
        public Model(boolean validity, Type type, boolean aggregate) {
            this.errorCode = Collections.emptyList();
            this.errorMessage = Collections.emptyList();
            this.validity = validity;
            this.type = type;
            this.aggregate = aggregate;
        }

        /**
         * Wraps the single code in a fixed-size one-element list.
         */
        public Model(String errorCode, boolean validity, Type type, boolean aggregate) {
            this.errorCode = Arrays.asList(errorCode);
            this.errorMessage = Collections.emptyList();
            this.validity = validity;
            this.type = type;
            this.aggregate = aggregate;
        }

        /**
         * Keeps the given lists by reference, so later changes to them show through the getters.
         */
        public Model(List<String> errorCode, List<String> errorMessage, boolean validity, Type type, boolean aggregate) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.validity = validity;
            this.type = type;
            this.aggregate = aggregate;
        }

        public List<String> getErrorCode() {
            return errorCode;
        }

        public List<String> getErrorMessage() {
            return errorMessage;
        }

        public boolean isValidity() {
            return validity;
        }

        public Type getType() {
            return type;
        }

        public boolean isAggregate() {
            return aggregate;
        }

        @Override
        public boolean equals(Object o) {
            // Equality covers all five fields, consistent with hashCode below.
            return o instanceof Model &&
                    AssistUtils.equals(validity, ((Model) o).validity) &&
                    AssistUtils.equals(type, ((Model) o).type) &&
                    AssistUtils.equals(errorCode, ((Model) o).errorCode) &&
                    AssistUtils.equals(errorMessage, ((Model) o).errorMessage) &&
                    AssistUtils.equals(aggregate, ((Model) o).aggregate);
        }

        @Override
        public int hashCode() {
            return AssistUtils.hashCode(errorCode, errorMessage, validity, type, aggregate);
        }

        @Override
        public String toString() {
            return AssistUtils.toString(this);
        }
    }


}
