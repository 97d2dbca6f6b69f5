/*
 * Runs group and cross widgets through DirectWidgetExecutorCreator with the stored entity
 * generator. It also resolves a dimension's type against the entity built for a table.
 * ResultFilterParser uses it both for types and for the intermediate queries behind result
 * filters. Each run creates a new executor creator.
 */
package com.solberix.base.direct.result;

import com.solberix.api.model.Cross;
import com.solberix.api.model.Tree;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.generator.entity.EntityGeneratorProperty;
import com.solberix.base.api.widget.CrossWidget;
import com.solberix.base.api.widget.GroupWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.direct.DirectWidgetExecutorCreator;
import com.solberix.constant.Type;

public class ResultFilterExecutor {
    private EntityGenerator entityGenerator;

    public ResultFilterExecutor(EntityGenerator entityGenerator) {
        this.entityGenerator = entityGenerator;
    }

    public Tree group(GroupWidget groupWidget) {
        return new DirectWidgetExecutorCreator().group(groupWidget, entityGenerator).execute();
    }

    public Cross cross(CrossWidget crossWidget) {
        return new DirectWidgetExecutorCreator().cross(crossWidget, entityGenerator).execute();
    }

    /**
     * Builds the entity for tableId with a default generator property, then visits the dimension
     * with DimensionTypeVisitor to get its grouped value type.
     */
    public Type dimensionType(String tableId, Dimension dimension) {
        return dimension.accept(new DimensionTypeVisitor(entityGenerator.createEntity(tableId, new EntityGeneratorProperty())));
    }
}
