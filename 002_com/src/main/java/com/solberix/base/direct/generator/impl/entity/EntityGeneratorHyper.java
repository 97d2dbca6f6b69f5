/*
 * Returns, from create, exactly the entity given to the constructor. A condition list can be
 * attached through a chained setter, but create does not consult it.
 */
package com.solberix.base.direct.generator.impl.entity;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.base.direct.generator.HyperAbstractGenerator;

import java.util.List;

public class EntityGeneratorHyper extends HyperAbstractGenerator<Entity> {
    private Entity entity;

    private List<Condition> entityCondition;

    public EntityGeneratorHyper(Entity entity) {
        this.entity = entity;
    }

    /**
     * Returns this, so the setter can be chained directly after the constructor.
     */
    public EntityGeneratorHyper setEntityCondition(List<Condition> entityCondition) {
        this.entityCondition = entityCondition;
        return this;
    }

    @Override
    protected Entity create() {
        return entity;
    }
}
