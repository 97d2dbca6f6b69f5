/*
 * Builds a header expand-flag list: a leading true, then one flag per dimension in order, false
 * only when the map holds false for that dimension id. Example: dimensions a, b with map {b=false}
 * give [true, true, false].
 */
package com.solberix.dashboard.impl.widget.parser.expander;

import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpanderParseUtils {
    public static List<Boolean> parseHeaderExpander(Map<String, Boolean> headerExpanderMap, List<Dimension> dimensions) {
        List<Boolean> headerExpander = new ArrayList<>();
        headerExpander.add(true);
        for (Dimension dimension : dimensions) {
            String did = dimension.getId();
            headerExpander.add(NullUtils.isNull(headerExpanderMap) || !headerExpanderMap.containsKey(did) || headerExpanderMap.get(did));
        }
        return headerExpander;
    }
}
