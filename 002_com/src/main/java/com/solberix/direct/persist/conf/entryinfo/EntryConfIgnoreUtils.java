/*
 * Supplies a set of fully qualified class names that AnalysisEntryInfoConf passes as ignoreClasses
 * to the CompatibleProcessor registered on its beanList holder. The names are plain strings, so
 * none of these classes has to be on the classpath, and the compiler cannot catch a class that was
 * renamed or moved.
 */
package com.solberix.direct.persist.conf.entryinfo;

import com.solberix.utils.CollectionUtils;

import java.util.Set;

/**
 * 转换conf时需要忽略的类。
 */
public class EntryConfIgnoreUtils {

    /***
     * dataMining模块中conf对象的类名
     */
    public static Set<String> getDataMiningConfClass() {
        // Sixteen names from two package roots: eleven data-mining beans and the Python and R
        // compile beans under the solberix common package, plus three R analysis field classes
        // under com.fr.engine. A further class in these groups is covered only if its name is
        // added here.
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
