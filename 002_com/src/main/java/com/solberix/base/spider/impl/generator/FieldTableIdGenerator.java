/*
 * Gathers the distinct table ids of the dimensions and targets added to it, all held as fields in
 * one list.
 */
package com.solberix.base.spider.impl.generator;

import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.field.Field;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.spider.impl.generator.filter.TableIdGenerator;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class FieldTableIdGenerator implements TableIdGenerator {
    /**
     * Public and mutable, so fields can also be added directly, bypassing the isNotEmpty checks
     * below.
     */
    public List<Field> fields = new ArrayList<Field>();

    @Override
    public Set<String> getExpandTables() {
        // Fields with a null table id are dropped, and the set removes duplicate ids. The set is
        // rebuilt on every call.
        return fields.stream().map(Field::getTableId).filter(Objects::nonNull).collect(Collectors.toSet());
    }

    public FieldTableIdGenerator addDimensions(List<Dimension> dimensions) {
        if (CollectionUtils.isNotEmpty(dimensions)) {
            fields.addAll(dimensions);
        }
        return this;
    }

    public FieldTableIdGenerator addTargets(List<Target> targets) {
        if (CollectionUtils.isNotEmpty(targets)) {
            fields.addAll(targets);
        }
        return this;
    }
}
