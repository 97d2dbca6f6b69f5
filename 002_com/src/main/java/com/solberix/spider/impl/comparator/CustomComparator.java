/*
 * Orders strings by their position in a caller-given array, placing listed values before unlisted
 * ones. Pairs with neither value listed fall back to CompareUtils.compare. Null is first set apart
 * from the empty string, then treated as "".
 */
package com.solberix.spider.impl.comparator;

import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.util.HashMap;
import java.util.Map;

public class CustomComparator extends FineComparator<String> {
    private Map<String, Integer> ruleMap = new HashMap<String, Integer>();

    private CustomComparator(String[] customSortArray) {
        initRuleMap(customSortArray);
    }

    public static CustomComparator create(String[] customSortArray) {
        return new CustomComparator(customSortArray);
    }

    private void initRuleMap(String[] customSortArray) {
        if (null == customSortArray) {
            return;
        }
        // With duplicate entries the later index wins: for {"b","a","b"}, "b" maps to 2 and sorts
        // after "a".
        if (ruleMap.isEmpty()) {
            for (int i = 0; i < customSortArray.length; i++) {
                ruleMap.put(customSortArray[i], i);
            }
        }
    }

    /**
     * @return 如果o1大于o2，则返回正数。如果o1等于o2， 则返回0，如果o1小于o2，则返回负数。
     */
    @Override
    public int compare(String o1, String o2) {
        if (NullUtils.isNull(o1) && NullUtils.isNull(o2)) {
            return 0;
        }
        // Null sorts just before "", so compare(null, "") is -1 and compare("", null) is 1; null
        // against any other value is compared as "".
        if(NullUtils.isNull(o1) && !NullUtils.isNull(o2) && o2.equals("")){
            return -1;
        }
        if(!NullUtils.isNull(o1) && o1.equals("") && NullUtils.isNull(o2) ){
            return 1;
        }


        if (NullUtils.isNull(o2)) {
            o2 = "";
        }
        if (NullUtils.isNull(o1)) {
            o1 = "";
        }


        if (null != ruleMap.get(o1) && null != ruleMap.get(o2)) {
            // Index difference: with {"x","y","z"}, compare("z","x") is 2 - 0 = 2.
            return ruleMap.get(o1) - ruleMap.get(o2);
        } else if (null != ruleMap.get(o1)) {
            // A listed value always precedes an unlisted one, whatever their natural order.
            return -1;
        } else if (null != ruleMap.get(o2)) {
            return 1;
        } else {
            return CompareUtils.compare(o1,o2);
        }
    }
}
