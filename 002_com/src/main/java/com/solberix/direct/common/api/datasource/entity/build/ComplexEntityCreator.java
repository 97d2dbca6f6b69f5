/*
 * Produces an `EntityCreation` from a property describing the root table, attached paths and table
 * creator.
 */
package com.solberix.direct.common.api.datasource.entity.build;

import com.solberix.common.api.datasource.entity.build.EntityCreation;

public interface ComplexEntityCreator {
    EntityCreation create(ComplexEntityCreatorProperty property);
}
