/*
 * Decides whether an entity is a self-circle source and supplies the circle entity built for it.
 */
package com.solberix.base.spider.cricle;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.datamodel.circle.AbstractCircleEntity;

public interface OriginSelfCircleTableChecker {
    boolean isOriginSelfCircle(Entity entity);

    AbstractCircleEntity getOriginSelfCircleTable(Entity entity);
}
