package com.solberix.dashboard.impl.widget.parser.parameter;

import com.solberix.dashboard.impl.widget.parameter.FineParameter;
import com.solberix.spider.common.api.structure.value.ParamValue;

/**
 * Converts one widget parameter into the engine's parameter value. ParamParserManager picks the
 * implementation by widget type.
 */
public interface ParamParser {
    /**
     * parse FineParameter to downStream's ParamValue
     *
     * @param fineParameter fineParameter
     * @return ParamValue
     */
    ParamValue parse(FineParameter fineParameter);
}
