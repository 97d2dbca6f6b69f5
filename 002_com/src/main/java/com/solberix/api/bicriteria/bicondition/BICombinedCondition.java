/*
 * Gives the child conditions and the joining operator, asked through two separate boolean methods.
 */
package com.solberix.api.bicriteria.bicondition;

import java.util.List;

/**
 * BI conditions of one header joined by AND or OR.
 */
public interface BICombinedCondition extends BICondition {

    List<BICondition> getConditions();

    boolean isAnd();

    boolean isOr();
}
