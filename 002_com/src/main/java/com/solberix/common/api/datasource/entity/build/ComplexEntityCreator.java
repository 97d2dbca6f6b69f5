/*
 * Declares the factory contract that turns a ComplexEntityCreatorProperty into an EntityCreation.
 */
package com.solberix.common.api.datasource.entity.build;

public interface ComplexEntityCreator {

    EntityCreation create(ComplexEntityCreatorProperty property);
}
