/*
 * Gives a fixed set of sixteen fully qualified class names. They cover the datamining operator
 * configuration classes, the Python and R compile operator configurations, and three R field
 * classes.
 */
package com.solberix.spider.conf.internalimp.config.store.entryinfo.conf;

import com.solberix.utils.CollectionUtils;

import java.util.Set;

public class EntryConfIgnoreUtils {

    /**
     * The names are plain strings, so a match must compare against names in the Class.getName()
     * form. Renaming or moving any listed class leaves a stale entry that no compile error will
     * catch. A class not listed here is not matched, even if it sits in the same package.
     */
    public static Set<String> getDataMiningConfClass() {
        return CollectionUtils.set(
                "com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.datamining.AlgorithmBeanConf",
                "com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.datamining.AutoArimaBeanConf",
                "com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.datamining.DataMiningBeanConf",
                "com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.datamining.DecisionTreeBeanConf",
                "com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.datamining.EmptyAlgorithmBeanConf",
                "com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.datamining.FieldsBeanConf",
                "com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.datamining.FPGrowthConf",
                "com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.datamining.HoltWintersBeanConf",
                "com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.datamining.KmeansBeanConf",
                "com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.datamining.LinearRegressionBeanConf",
                "com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.datamining.NeuralNetworkBeanConf",
                "com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.pythoncompile.PyCompileBeanConf",
                "com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.rcompile.RCompileBeanConf",
                "com.fr.engine.analysis.datamine.RAnalysisFieldsConf",
                "com.fr.engine.analysis.datamine.RFieldConf",
                "com.fr.engine.analysis.datamine.RFieldsCacheConf"
        );
    }


}
