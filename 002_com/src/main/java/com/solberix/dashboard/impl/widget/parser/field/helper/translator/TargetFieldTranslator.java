/*
 * Narrows the generic field translator to produce Target values; each subclass passes its judge to
 * this constructor and implements translate.
 */
package com.solberix.dashboard.impl.widget.parser.field.helper.translator;

import com.solberix.base.api.widget.targets.Target;
import com.solberix.dashboard.impl.widget.parser.field.helper.translator.judge.WidgetFieldsJudge;

public abstract class TargetFieldTranslator extends AbstractWidgetFieldTranslator<Target> {

    public TargetFieldTranslator(WidgetFieldsJudge judge) {
        super(judge);
    }
}
