/*
 * Contract for drivers that give the relations a queried entry inherits.
 */
package com.solberix.direct.common.api.datasource.analysis;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.relation.Relation;

import java.util.List;

public interface AnalysisInheritDriver {
    List<Relation> getInheritRelations(EntryInfo query);
}
