/*
 * Turns a list of optional custom group columns, ordered by position, into a CustomGroupInfo. That
 * result pairs an array of 0/1 flags, one per position, with a map from each occupied position to
 * its column. An empty list, or one holding only nulls, yields null instead of an info object.
 */
package com.solberix.base.direct.impl.parser.dimension;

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
        Map<Integer, CustomGroupColumn> groupMap = new HashMap<>();

        if (CollectionUtils.isEmpty(customColList) || isAllNull(customColList)) {
            return null;
        }
        // The array always matches the list length, so flags line up with list indices.
        int[] customColumns = new int[customColList.size()];

        for (int i = 0; i < customColList.size(); i++) {
            CustomGroupColumn col = customColList.get(i);
            // Example: [a, null, b] gives flags {1, 0, 1} and map {0→a, 2→b}.
            if (!NullUtils.isNull(col)) {
                groupMap.put(i, col);
                customColumns[i] = 1;
            } else {
                customColumns[i] = 0;
            }
        }

        return new CustomGroupInfoImpl(customColumns, groupMap);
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
