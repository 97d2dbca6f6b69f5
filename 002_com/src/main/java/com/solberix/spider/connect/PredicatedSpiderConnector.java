/*
 * Base type for connectors that both serve an entity and test whether they accept it.
 */
package com.solberix.spider.connect;

import com.solberix.api.criterion.entity.Entity;

import java.util.function.Predicate;

abstract class PredicatedSpiderConnector implements SpiderConnector, Predicate<Entity> {
}
