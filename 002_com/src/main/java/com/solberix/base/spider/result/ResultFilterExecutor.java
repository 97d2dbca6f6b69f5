/*
 * Runs the queries that result filtering needs, all through one EntityGenerator: group and cross
 * widgets are executed via WidgetExecutorFactory, and dimension types are resolved against an
 * entity created for the given table.
 */
package com.solberix.base.spider.result;

import com.solberix.api.model.Cross;
import com.solberix.api.model.Tree;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.generator.entity.EntityGeneratorProperty;
import com.solberix.base.api.widget.CrossWidget;
import com.solberix.base.api.widget.GroupWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.spider.api.WidgetExecutorFactory;
import com.solberix.constant.Type;

public class ResultFilterExecutor {
    private EntityGenerator entityGenerator;

    public ResultFilterExecutor(EntityGenerator entityGenerator) {
        this.entityGenerator = entityGenerator;
    }

    public Tree group(GroupWidget executorWidget) {
        return WidgetExecutorFactory.group(executorWidget, entityGenerator).execute();
    }

    public Cross cross(CrossWidget executorWidget) {
        return WidgetExecutorFactory.cross(executorWidget, entityGenerator).execute();
    }

    public Type dimensionType(String tableId, Dimension dimension) {
        // A fresh entity with default generator properties is created on every call and handed to
        // a DimensionTypeVisitor.
        return dimension.accept(new DimensionTypeVisitor(entityGenerator.createEntity(tableId, new EntityGeneratorProperty())));
    }
}
