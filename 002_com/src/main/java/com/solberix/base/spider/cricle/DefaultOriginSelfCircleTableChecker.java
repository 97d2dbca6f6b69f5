/*
 * Tells whether an entity is a self-circle source by looking up its alias in the property's
 * circle-context map. For such an entity, it wraps the entity and its context into a
 * FullDataCircleEntity.
 */
package com.solberix.base.spider.cricle;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.datamodel.circle.AbstractCircleEntity;
import com.solberix.api.datamodel.circle.CircleContext;

public class DefaultOriginSelfCircleTableChecker implements OriginSelfCircleTableChecker {
    private SelfCircleProperty property;

    public DefaultOriginSelfCircleTableChecker(SelfCircleProperty property) {
        this.property = property;
    }

    @Override
    public boolean isOriginSelfCircle(Entity entity) {
        return property.getCircleContextMap().containsKey(entity.getAlias());
    }

    @Override
    public AbstractCircleEntity getOriginSelfCircleTable(Entity entity) {
        // A missing alias yields a null context that is still passed to the new entity, so
        // isOriginSelfCircle should be checked first.
        CircleContext circleContext = property.getCircleContextMap().get(entity.getAlias());
        return new FullDataCircleEntity(new QuerySourceEntity(entity), circleContext);
    }
}
