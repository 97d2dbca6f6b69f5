/*
 * Turns a dimension's group setting into an optional widget group. parse dispatches on the group's
 * concrete kind. String custom groups and number interval groups become a CustomWidgetGroup built
 * through DimensionCustomGroupBeanTranslator. Type groups whose code matches a DateDimensionGroup
 * value become a DateWidgetGroup of the translated type, while id, summary and no-group kinds give
 * empty. A null group, a null bean value or a null column from the translator also yields empty,
 * so every path in this file returns an Optional rather than null.
 */
package com.solberix.dashboard.impl.widget.parser.utils;

import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.base.api.widget.group.CustomWidgetGroup;
import com.solberix.base.api.widget.group.DateWidgetGroup;
import com.solberix.base.api.widget.group.WidgetGroup;
import com.solberix.dashboard.api.bean.widget.dimension.group.number.NumberIntervalGroupBean;
import com.solberix.dashboard.api.widget.dimension.DateDimensionGroup;
import com.solberix.dashboard.api.widget.dimension.DimensionGroupVisitor;
import com.solberix.dashboard.api.widget.dimension.FineDimensionGroup;
import com.solberix.dashboard.api.widget.dimension.group.DimensionIdGroup;
import com.solberix.dashboard.api.widget.dimension.group.DimensionTypeGroup;
import com.solberix.dashboard.api.widget.dimension.group.NoGroup;
import com.solberix.dashboard.api.widget.dimension.group.SummaryTypeGroup;
import com.solberix.dashboard.api.widget.dimension.group.number.NumberDimensionIntervalGroup;
import com.solberix.dashboard.api.widget.dimension.group.string.StringDimensionCustomGroup;
import com.solberix.dashboard.api.widget.helper.WidgetTypeTranslator;
import com.solberix.utils.data.NullUtils;
import com.fr.general.ComparatorUtils;

import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

/**
 * 将维度分组解析为组件分组
 */
public class DimensionCustomGroupParser {
    /**
     * May be null; parse checks for that before dispatching.
     */
    private FineDimensionGroup group;

    public DimensionCustomGroupParser(FineDimensionGroup group) {
        this.group = group;
    }

    public Optional<WidgetGroup> parse() {
        if (Objects.isNull(group)) {
            return Optional.empty();
        }
        return group.accept(new DimensionGroupVisitor<Optional<WidgetGroup>>() {
            @Override
            public Optional<WidgetGroup> visit(StringDimensionCustomGroup visitor) {
                if (NullUtils.isNull(visitor.getValue())) {
                    return Optional.empty();
                }
                CustomGroupColumn customGroupCol = DimensionCustomGroupBeanTranslator.getCustomGroupCol(visitor.getValue());
                return createCustomGroup(customGroupCol);
            }

            @Override
            public Optional<WidgetGroup> visit(DimensionIdGroup group) {
                return Optional.empty();
            }

            @Override
            public Optional<WidgetGroup> visit(DimensionTypeGroup group) {
                // Only type codes that match a DateDimensionGroup value map to a date group; any
                // other code gives empty.
                if (isDateGroup(group.getType())) {
                    DateWidgetGroup.Type type = WidgetTypeTranslator.translateDateGroup(group.getType());
                    return Optional.of(new DateWidgetGroup().setType(type));
                }
                return Optional.empty();
            }

            @Override
            public Optional<WidgetGroup> visit(NoGroup noGroup) {
                return Optional.empty();
            }

            @Override
            public Optional<WidgetGroup> visit(NumberDimensionIntervalGroup visitor) {
                // The value is read through the parser's group field cast to the interval type,
                // not through the visit parameter. Both the bean and its inner value are
                // null-checked here before the translator is called.
                NumberIntervalGroupBean value = ((NumberDimensionIntervalGroup) group).getValue();
                if (NullUtils.isNull(value) || NullUtils.isNull(value.getValue())) {
                    return Optional.empty();
                }
                CustomGroupColumn customGroupCol = DimensionCustomGroupBeanTranslator.getCustomGroupCol(value);
                return createCustomGroup(customGroupCol);
            }

            @Override
            public Optional<WidgetGroup> visit(SummaryTypeGroup visitor) {
                return Optional.empty();
            }
        });
    }

    /**
     * Scans the DateDimensionGroup values in turn and stops at the first whose type equals the
     * code under ComparatorUtils.equals.
     */
    private boolean isDateGroup(int groupType) {
        return Arrays.stream(DateDimensionGroup.values()).anyMatch(type ->
                ComparatorUtils.equals(type.getType(), groupType)
        );
    }

    @NotNull
    private Optional<WidgetGroup> createCustomGroup(CustomGroupColumn customGroupCol) {
        return customGroupCol == null ? Optional.empty() : Optional.of(new CustomWidgetGroup(customGroupCol));
    }
}
