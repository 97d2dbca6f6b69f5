/*
 * Resolves a filter source to a group projection dimension, returning empty when none is found. A
 * target source is looked up by its target id among groups. A field source is looked up as a field
 * dimension by field id, except an ExistDimensionFilterSource, which always resolves to empty so
 * the caller goes on to other resolution paths.
 */
package com.solberix.base.direct.translate.impl.condition.dimension;

import com.solberix.base.api.widget.filter.source.ExistDimensionFilterSource;
import com.solberix.base.api.widget.filter.source.FieldFilterSource;
import com.solberix.base.api.widget.filter.source.FilterSourceVisitor;
import com.solberix.base.api.widget.filter.source.TargetFilterSource;
import com.solberix.base.direct.translate.impl.group.GroupDirectTranslator;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.FieldDimension;

import java.util.Optional;

public class FilterSourceToGroupDimensionVisitor implements FilterSourceVisitor<Optional<Dimension>> {

    private GroupDirectTranslator groupDirectTranslator;

    public FilterSourceToGroupDimensionVisitor(GroupDirectTranslator groupDirectTranslator) {
        this.groupDirectTranslator = groupDirectTranslator;
    }


    @Override
    public Optional<Dimension> visit(TargetFilterSource source) {
        Dimension group = groupDirectTranslator.getGroupById(source.getTargetId());
        return Optional.ofNullable(group);
    }

    @Override
    public Optional<Dimension> visit(FieldFilterSource source) {
        // Checked before the lookup because ExistDimensionFilterSource is a FieldFilterSource and
        // would otherwise be resolved by its field id.
        if (source instanceof ExistDimensionFilterSource){
            return Optional.empty();
        }
        FieldDimension projection = groupDirectTranslator.getDimensionFromEntity(source.getFieldId());
        return Optional.ofNullable(projection);
    }
}
