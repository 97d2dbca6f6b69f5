/*
 * Min/max strategy for fields that are not common fields. Two FineTargets are built from the
 * field, with dimension group types 5 and then 4. FineTargetTranslator turns them into direct
 * targets using the widget context. For filtering, those targets are turned back into dimensions,
 * and an existence filter is built from the first used one.
 */
package com.solberix.dashboard.impl.manager;

import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.field.Field;
import com.solberix.base.api.widget.filter.source.ExistDimension;
import com.solberix.base.api.widget.filter.source.ExistDimensionFilterSource;
import com.solberix.base.api.widget.filter.source.FilterSource;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.impl.utils.ExistDimensionCreatorVisitor;
import com.solberix.dashboard.api.bean.widget.dimension.group.TypeGroupBean;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.api.widget.dimension.group.DimensionTypeGroup;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.dashboard.impl.widget.parser.field.targets.translator.FineTargetTranslator;
import com.solberix.dashboard.impl.widget.targets.FineTargetImpl;
import com.solberix.dashboard.impl.widget.utils.FineIdCreatorFactory;
import com.solberix.dashboard.impl.widget.utils.WidgetContext;
import com.solberix.dashboard.impl.widget.visitor.TargetToDimensionVisitor;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class FormulaFieldStrategy extends AbstractFieldValueHelper {
    private WidgetContext widgetContext;


    public FormulaFieldStrategy(String tableId, WidgetBeanField widgetBeanField, WidgetContext widgetContext) {
        // The cell provider is taken from the context, so the query runs against the same table
        // cell that the context describes.
        super(tableId, widgetBeanField, widgetContext.getWidgetCellProvider());
        this.widgetContext = widgetContext;
    }


    @Override
    protected FilterSource getFilterSource(List<Target> targetList) {
        // distinct relies on the Dimension implementation's equals, so equal translations of the
        // two targets collapse into one entry.
        List<Dimension> dimensions = translateTargetsToDimensions(targetList);
        // Throws UnsupportedOperationException when no translated dimension is marked used.
        Dimension dimension = dimensions.stream().filter(Field::isUsed).
                findFirst().orElseThrow(() -> new UnsupportedOperationException("there is no used dimension !"));
        // The visitor is given every distinct dimension, not only the chosen one, to build the
        // existence condition.
        ExistDimension accept = dimension.accept(new ExistDimensionCreatorVisitor(dimensions));
        return new ExistDimensionFilterSource(accept, tableId);
    }

    @Override
    protected List<Target> getTargetList() {
        // The targets are built from the field held by the base class and then translated into
        // direct targets with the widget context.
        List<FineTarget> fineTargets = createTargets(widgetBeanField);
        return new FineTargetTranslator(fineTargets, widgetContext).getDirectTargets();
    }

    private List<FineTarget> createTargets(WidgetBeanField field) {
        List<FineTarget> fineTargets = new ArrayList<>();
        // Type 5 is added first and type 4 second. The base class reads summary 0 as the minimum,
        // so the type 5 target's summary becomes min and the type 4 target's becomes max.
        fineTargets.add(createTarget(field, 5));
        fineTargets.add(createTarget(field, 4));
        return fineTargets;
    }

    private FineTarget createTarget(WidgetBeanField field, int index) {
        FineTargetImpl fineTarget = new FineTargetImpl();
        // Each target gets a fresh id and is marked used, so both take part in the query.
        fineTarget.setId(FineIdCreatorFactory.getFineIdCreator().create());
        fineTarget.setGroup(createDimensionTypeGroup(index));
        fineTarget.setWidgetBeanField(field);
        fineTarget.setUsed(true);
        return fineTarget;
    }


    private List<Dimension> translateTargetsToDimensions(List<Target> targets) {
        return targets.stream()
                .map(this::translateTargetToDimension)
                .distinct()
                .collect(Collectors.toList());
    }

    private Dimension translateTargetToDimension(Target target) {
        return target.accept(new TargetToDimensionVisitor());
    }

    /**
     * The same type number is set on both the group and its bean.
     */
    private DimensionTypeGroup createDimensionTypeGroup(int group) {
        DimensionTypeGroup dimensionTypeGroup = new DimensionTypeGroup();
        TypeGroupBean bean = new TypeGroupBean();
        dimensionTypeGroup.setValue(bean);
        dimensionTypeGroup.setType(group);
        bean.setType(group);
        return dimensionTypeGroup;

    }
}
