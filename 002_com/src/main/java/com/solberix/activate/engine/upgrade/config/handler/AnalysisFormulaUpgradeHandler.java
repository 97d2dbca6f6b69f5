/*
 * Upgrade step that rewrites formulas inside the ETL operators of analysis tables. It gathers the
 * entry infos that are DefaultAnalysisEntryInfo and runs AnalysisOperatorFormulaUpdateVisitor over
 * each operator bean, which changes formulas on the beans themselves. It then saves each entry
 * info with ConfManager.updateTable, and it applies to any non-null stored version.
 */
package com.solberix.activate.engine.upgrade.config.handler;

import com.solberix.activate.engine.upgrade.config.UpgradeHandler;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import com.solberix.spider.conf.exception.ConfigException;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.spider.constant.Version;
import com.solberix.utils.TimerStamp;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class AnalysisFormulaUpgradeHandler implements UpgradeHandler {

    @Override
    public boolean isApplicable(Version version) {
        return version != null;
    }

    @Override
    public void upgrade() throws Exception {
        TimerStamp timerStamp = new TimerStamp();
        FineLoggerFactory.getLogger().info("AnalysisFormulaUpgradeHandler upgrade start!");
        try {
            List<TableBO> allTableBOS = ConfManager.tables().getAllTableBO();
            // Tables whose entry info is absent or of another type are dropped here, so only
            // DefaultAnalysisEntryInfo reaches the rewrite.
            List<DefaultAnalysisEntryInfo>analysisEntryInfos = allTableBOS.stream().map(TableBO::getEntryInfo).filter(Optional::isPresent).map(Optional::get).filter(entryInfo -> entryInfo instanceof DefaultAnalysisEntryInfo).map(entryInfo -> (DefaultAnalysisEntryInfo)entryInfo).collect(Collectors.toList());
            analysisEntryInfos.forEach(entryInfo -> {
                List<OperatorBeanWrapper> operatorBeans = entryInfo.getBeanWrappers();
                // The visitor edits the beans held by the wrappers, so updateTable below persists
                // the rewritten formulas through entryInfo.
                List<OperatorBean> newOperatorBeans = operatorBeans.stream().map(OperatorBeanWrapper::getBean).map(operatorBean -> operatorBean.accept(new AnalysisOperatorFormulaUpdateVisitor())).collect(Collectors.toList());
                try {
                    ConfManager.updateTable(entryInfo);
                } catch (ConfigException e) {
                    FineLoggerFactory.getLogger().info("AnalysisFormulaUpgradeHandler upgrade table " + entryInfo.getAlias() + " is error!");
                }
            });
            FineLoggerFactory.getLogger().info("AnalysisFormulaUpgradeHandler upgrade end! cast time is : " + timerStamp.calDuration() + "s !");
        } catch (Exception e) {
            FineLoggerFactory.getLogger().info("AnalysisFormulaUpgradeHandler upgrade error!");
        }
    }

    @Override
    public boolean isRequireBackUp() {
        return false;
    }
}
