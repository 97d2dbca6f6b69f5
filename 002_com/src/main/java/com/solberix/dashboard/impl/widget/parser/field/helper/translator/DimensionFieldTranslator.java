/*
 * Fixes the produced type to Dimension for translators on the dimension side and passes their
 * field judge up to the shared base.
 */
package com.solberix.dashboard.impl.widget.parser.field.helper.translator;

import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.dashboard.impl.widget.parser.field.helper.translator.judge.WidgetFieldsJudge;

public abstract class DimensionFieldTranslator extends AbstractWidgetFieldTranslator<Dimension> {
    public DimensionFieldTranslator(WidgetFieldsJudge judge) {
        super(judge);
    }
}
