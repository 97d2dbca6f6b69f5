/*
 * Builds custom-group info from a list of per-column custom group definitions, where a null entry
 * means that column has no custom group. The result pairs a 0/1 flag array with a map from column
 * position to definition.
 */
package com.solberix.base.spider.impl.parser.dimension;

import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.group.CustomGroupInfo;
import com.solberix.impl.criterion.group.CustomGroupInfoImpl;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomGroupInfoParser {
    private List<CustomGroupColumn> customColList;

    public CustomGroupInfoParser(List<CustomGroupColumn> customColList) {
        this.customColList = customColList;
    }

    public CustomGroupInfo getCustomGroupInfo() {
        Map<Integer, CustomGroupColumn> groupMap = new HashMap<Integer, CustomGroupColumn>();
        // Returns null, not an empty info, when the list is empty or holds only nulls, so callers
        // must treat null as no custom grouping.
        if (CollectionUtils.isEmpty(customColList) || isAllNull(customColList)) {
            return null;
        } else {
            // Flags keep list positions. For [a, null, b] the array is {1, 0, 1} and the map holds
            // 0->a and 2->b.
            int[] customColumns = new int[customColList.size()];
            for (int i = 0; i < customColList.size(); i++) {
                CustomGroupColumn col = customColList.get(i);
                if (!NullUtils.isNull(col)) {
                    groupMap.put(i, col);
                    customColumns[i] = 1;
                } else {
                    customColumns[i] = 0;
                }
            }
            return new CustomGroupInfoImpl(customColumns, groupMap);
        }
    }

    private boolean isAllNull(List<CustomGroupColumn> customColList) {
        for (int i = 0; i < customColList.size(); i++) {
            if (customColList.get(i) != null) {
                return false;
            }
        }
        return true;
    }
}
