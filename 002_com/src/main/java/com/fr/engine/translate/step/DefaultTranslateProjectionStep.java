/*
 * Default SELECT step: it keeps all the parent's behaviour and names each projection through the
 * inherited "PA" alias creator, with the projection's toString() text as the key.
 */
package com.fr.engine.translate.step;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.projection.Projection;
import com.fr.data.core.db.dialect.Dialect;

public class DefaultTranslateProjectionStep extends AbstractTranslateProjectionStep {
    public DefaultTranslateProjectionStep(BaseCriteria criteria, Dialect dialect) {
        super(criteria, dialect);
    }

    @Override
    public String getProjectionAlias(Projection projection) {
        return aliasCreator.getAlias(projection.toString());
    }
}
