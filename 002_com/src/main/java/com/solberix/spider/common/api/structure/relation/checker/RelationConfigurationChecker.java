/*
 * Implemented by the checkers that RelationConfigurationCheckerFactory hands out; the default one
 * returns a new wrapper.
 */
package com.solberix.spider.common.api.structure.relation.checker;

import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;

/**
 * Derives the checked relation setting (the one queries use) from the default one.
 */
public interface RelationConfigurationChecker {

    RelationConfigWrapper check(RelationConfigWrapper config);
}
