/*
 * Carries both the resolved hierarchy context and the selector that follows parent links between
 * ids.
 */
package com.solberix.api.datamodel.circle;

import com.solberix.api.criterion.entity.SourceEntity;

/**
 * An entity whose rows hold a self-referencing hierarchy, expanded into one column per level.
 */
public interface AbstractCircleEntity extends SourceEntity {

    CircleContext getContext();

    ParentSelector getParentSelector();
}
