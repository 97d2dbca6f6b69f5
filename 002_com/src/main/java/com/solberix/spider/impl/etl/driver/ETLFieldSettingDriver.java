/*
 * Drives field-setting operators. It creates the handler and a FIELD_SETTING operation, and
 * supplies a builder handler that replaces the builder's projections with only the fields marked
 * as used, in setting-field order. It then appends the operator's name to the builder. A used
 * field with no matching projection stops the build with an exception.
 */
package com.solberix.spider.impl.etl.driver;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.exception.MissFieldProjectionException;
import com.solberix.impl.operator.ETLFieldSettingOperator;
import com.solberix.impl.operator.fieldsetting.SettingField;
import com.solberix.spider.impl.etl.handler.ETLFieldSettingHandler;
import com.solberix.spider.impl.etl.handler.ETLHandler;
import com.solberix.spider.impl.strategy.etl.ETLOperation;
import com.solberix.spider.impl.strategy.etl.ETLOperationType;
import com.solberix.spider.impl.strategy.etl.flow.FieldSettingOperation;
import com.solberix.spider.impl.strategy.etl.util.ETLCriteriaOperatorBuilderHandler;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class ETLFieldSettingDriver implements ETLDriver<ETLFieldSettingOperator> {

    @Override
    public ETLHandler getETLHandle(ETLFieldSettingOperator operator) {
        return new ETLFieldSettingHandler(operator);
    }

    @Override
    public ETLOperation getETLOperation(ETLFieldSettingOperator operator) {
        return new FieldSettingOperation(operator, ETLOperationType.FIELD_SETTING);
    }

    @Override
    public ETLCriteriaOperatorBuilderHandler<ETLFieldSettingOperator> getETLCriteriaOperatorBuilderHandler() {
        return (builder, operator) -> {
            // The selected projections are the existing projection objects, looked up by alias
            // rather than rebuilt.
            List<Projection> projections = getUsedProjections(operator, builder.getCriteriaBuilder().getProjections());
            builder.getCriteriaBuilder().setProjections(projections);
            builder.appendName(operator.getName());
        };
    }

    private List<Projection> getUsedProjections(ETLFieldSettingOperator operator, List<Projection> orgProjections) {
        // An empty settingFields array yields an empty projection list.
        if (operator.getSettingFields().length > 0) {
            // Null entries and unused fields are dropped, and order follows settingFields rather
            // than the original projections. For example, with projections [a, b, c] and setting
            // fields [c used, b unused, a used], the result is [c, a]; a used field listed twice
            // appears twice.
            return Arrays.stream(operator.getSettingFields())
                    .filter(Objects::nonNull)
                    .filter(SettingField::isUsed)
                    .map(x -> getOrigProjection(x.getFieldName(), orgProjections))
                    .collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    public Projection getOrigProjection(String alias, List<Projection> projections) {
        // The first projection whose alias compares equal wins.
        Optional<Projection> projectionOptional = projections.stream().filter(projection -> CompareUtils.isEqual(projection.getAlias(), alias)).findFirst();
        if (projectionOptional.isPresent()) {
            return projectionOptional.get();
        } else {
            // Unlike the add-column driver, a missing alias throws instead of falling back to a
            // separate step.
            throw new MissFieldProjectionException(alias);
        }
    }
}
