/*
 * Strategies that turn a table id and relation configuration into relation trees. The constants
 * are routing keys compared in match, and DEFAULT holds the value ALLPATH.
 */
package com.solberix.update.core.relation.strategy;

import com.solberix.procedure.routing.Strategy;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.update.core.impl.group.meta.RelationTree;

import java.util.List;

public interface RelationTreeCreatorStrategy extends Strategy<String> {

    String DEFAULT = "ALLPATH";
    String SELECTPATH = "SELECTPATH";
    String CUSTOMPATH = "CUSTOMPATH";

    List<RelationTree> process(String tableId, RelationConfigWrapper relationConfiguration);

}
