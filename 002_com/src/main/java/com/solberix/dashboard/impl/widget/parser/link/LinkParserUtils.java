/*
 * Reports whether every condition passes BIConsistentConditionJudgeVisitor, sharing one visitor
 * instance across all conditions; an empty list yields true.
 */
package com.solberix.dashboard.impl.widget.parser.link;

import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;

import java.util.List;

public class LinkParserUtils {

    public static boolean isFilterConsistent(List<BICondition> biConditions) {
        BIConditionVisitor<Boolean> visitor = new BIConsistentConditionJudgeVisitor();
        return biConditions.stream().allMatch(biCondition -> biCondition.accept(visitor));
    }
}
