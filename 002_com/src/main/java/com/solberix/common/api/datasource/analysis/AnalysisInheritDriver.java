/*
 * Declares a driver contract that returns the inheritance relations of a given entry.
 */
package com.solberix.common.api.datasource.analysis;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.relation.Relation;

import java.util.List;

public interface AnalysisInheritDriver {
    List<Relation> getInheritRelations(EntryInfo entryInfo);
}
