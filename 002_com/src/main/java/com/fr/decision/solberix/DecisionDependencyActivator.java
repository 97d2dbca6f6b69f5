/*
 * A module activator for the BI parts of the decision platform. In prepare, it registers seven
 * entity classes under the decision database entity key through addMutable. In start, it registers
 * five BI user-type keys as extra property keys, then the BI record types. stop does nothing, so
 * none of these registrations are undone when the module stops.
 */
package com.fr.decision.solberix;

import com.fr.decision.authority.data.extra.ExtraPropertyKey;
import com.fr.decision.db.DecisionDBEntityKey;
import com.fr.decision.solberix.data.user.type.BIDataAnalysisKey;
import com.fr.decision.solberix.data.user.type.BIDataMiningKey;
import com.fr.decision.solberix.data.user.type.BIDataProcessKey;
import com.fr.decision.solberix.data.user.type.BIDesignKey;
import com.fr.decision.solberix.data.user.type.BIViewKey;
import com.fr.decision.solberix.entity.authority.BiReportExpandAuthorityObjectEntity;
import com.fr.decision.solberix.entity.authority.PackageRowFilterEntity;
import com.fr.decision.solberix.entity.report.ReportIndexEntity;
import com.fr.decision.solberix.entity.report.ReportStyleEntity;
import com.fr.decision.solberix.entity.report.ReportTablesIndexEntity;
import com.fr.decision.solberix.entity.report.ReportWarningEntity;
import com.fr.decision.solberix.entity.share.ShareIndexEntity;
import com.fr.general.BIDeclareRecordType;
import com.fr.module.Activator;
import com.fr.module.extension.Prepare;

public class DecisionDependencyActivator extends Activator implements Prepare {
    @Override
    public void start() {
        // Both registrations run on every start. Nothing here guards against the activator being
        // started more than once.
        registerBIUserTypeKey();
        registerBIRecordType();
    }

    @Override
    public void stop() {

    }

    @Override
    public void prepare() {
        // Hands the seven entity classes as one array to the addMutable method inherited from
        // Activator, under DecisionDBEntityKey.Key. A new entity for this module has to be added
        // to this array.
        addMutable(DecisionDBEntityKey.Key,
                new Class[]{
                        BiReportExpandAuthorityObjectEntity.class,
                        PackageRowFilterEntity.class,
                        ReportIndexEntity.class,
                        ReportWarningEntity.class,
                        ReportStyleEntity.class,
                        ReportTablesIndexEntity.class,
                        ShareIndexEntity.class
                });
    }

    private void registerBIUserTypeKey() {
        // Each KEY constant is registered on its own call. Five keys are registered in total, and
        // a new BI user type needs a matching line here.
        ExtraPropertyKey.registerExtraPropertyKey(BIDesignKey.KEY);
        ExtraPropertyKey.registerExtraPropertyKey(BIViewKey.KEY);
        ExtraPropertyKey.registerExtraPropertyKey(BIDataAnalysisKey.KEY);
        ExtraPropertyKey.registerExtraPropertyKey(BIDataProcessKey.KEY);
        ExtraPropertyKey.registerExtraPropertyKey(BIDataMiningKey.KEY);

    }

    private void registerBIRecordType() {
        // Two separate static registrations: first the BI record types, then the decision-log BI
        // record types.
        BIDeclareRecordType.registerBIRecordType();
        BIDeclareRecordType.registerDecisionLogBIRecordType();
    }

}
