/*
 * Holds the ordered list of Projection fields that describes a frame's columns, and a field's
 * position in the list is its column index. A schema is either built empty and filled by chained
 * addProjection calls, or wraps a list given by the caller. Clone rebuilds every field into a
 * fresh list, and equality and hashing follow the list contents.
 */
package com.solberix.spider.impl.fast.datamodel;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.utils.CompareUtils;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

public class SpiderSchema implements Schema {
    private List<Projection> projections;

    private SpiderSchema() {
        // Initial capacity of one, and the list grows as projections are appended.
        projections = new ArrayList<>(1);
    }

    private SpiderSchema(int size) {
        projections = new ArrayList<>(size);
    }

    private SpiderSchema(List<Projection> projections) {
        // The caller's list is stored as is, not copied, so later changes to that list show up in
        // this schema and in getAllProjections.
        this.projections = projections;
    }

    /**
     * 创建一个空schema，字段通过addProjection依次添加。
     *
     * @return
     */
    public static Schema createEmptySchema() {
        return new SpiderSchema();
    }

    /**
     * 创建一个空schema，projectSize为初始容量，字段通过addProjection依次添加到后面的位置。
     *
     * @param projectSize
     * @return
     */
    public static Schema createEmptySchema(int projectSize) {
        return new SpiderSchema(projectSize);
    }

    public static Schema createSchema(List<Projection> projections) {
        return new SpiderSchema(projections);
    }

    @Override
    public Schema addProjection(Projection field) {
        // Appends at the end and returns this for chaining; duplicate names are accepted, and
        // index then finds only the first of them.
        projections.add(field);
        return this;
    }

    @Override
    public Schema clone() {
        List<Projection> clonedProjections = new ArrayList<>(projections.size());
        // Each copy is a plain field projection made from name, type and alias, so anything else a
        // projection carries is not kept.
        projections.forEach(projection -> clonedProjections.add(BaseProjections.field(projection.getName(), projection.getType(), projection.getAlias())));
        return createSchema(clonedProjections);
    }

    @Override
    public List<Projection> getAllProjections() {
        return projections;
    }

    @Override
    public int index(String fieldName) {
        // Linear search by name, not alias, returning the first matching position, or -1 when
        // nothing matches, including for an empty schema.
        for (int i = 0; i < projections.size(); i++) {
            if (CompareUtils.compare(projections.get(i).getName(), fieldName) == 0) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SpiderSchema && AssistUtils.equals(this.projections, ((SpiderSchema) o).projections);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.projections);
    }
}
