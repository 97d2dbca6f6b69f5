/*
 * Contract for widget creators: each one builds a Widget, which may fail with FineEngineException,
 * and also exposes an entity generator and a table name.
 */
package com.solberix.dashboard.impl.widget.creator;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.Widget;
import com.solberix.common.exception.FineEngineException;

public interface WidgetCreator {

    Widget create() throws FineEngineException;

    EntityGenerator getEntityGenerator();

    String getTableName();

}
