/*
 * Static helpers over projections built on visitors: one asks whether a formula appears anywhere
 * in the tree, the other hands out a shared field-name visitor.
 */
package com.solberix.api.criterion.projection.criteria;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.impl.criterion.projection.HasFormulaProjectionVisitor;
import com.solberix.impl.criterion.projection.ProjectionFieldNameVisitor;

/**
 * Questions about projections.
 */
public class ProjectionUtils {

    /**
     * One instance is shared by every caller of getFieldNameVisitor.
     */
    private static final ProjectionFieldNameVisitor FIELD_NAME_VISITOR = new ProjectionFieldNameVisitor();

    private ProjectionUtils() {
    }

    /**
     * Whether the projection holds a formula anywhere.
     */
    public static boolean hasFormula(Projection projection) {
        // Null counts as holding no formula; a new visitor is made for each call.
        return projection != null && projection.accept(new HasFormulaProjectionVisitor());
    }

    /**
     * The visitor giving the column name a projection reads.
     */
    public static ProjectionVisitor<String> getFieldNameVisitor() {
        return FIELD_NAME_VISITOR;
    }
}
