/*
 * Supplies relation settings for analysis by sending both getters to the analysis-specific
 * relation configuration in ConfManager: one for the working config and one for the check config.
 */
package com.solberix.burger.impl.cell.relation;

import com.solberix.common.impl.cell.relation.RelationConfProvider;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.spider.conf.internalimp.config.ConfManager;

public class AnalysisRelationConfProvider implements RelationConfProvider {
    @Override
    public RelationConfigWrapper getConfig() {
        return ConfManager.relations().getConfigForAnalysis();
    }

    @Override
    public RelationConfigWrapper getCheckConfig() {
        return ConfManager.relations().getCheckConfigForAnalysis();
    }
}
