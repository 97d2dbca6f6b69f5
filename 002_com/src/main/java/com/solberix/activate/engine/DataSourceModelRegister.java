/*
 * Registers data source drivers and their table update managers as pairs, and lets a plugin
 * replace or extend the built-in pairs. register first registers the distributed engine's
 * procedure. It then asks ExtraAnalyseClassManager for a ModelDriverProcessor and, if one exists,
 * merges its models into the default list through replaceDriverModels. Each resulting
 * DataSourceModel is split into its driver, which goes to DataSourceDriverFactory, and its
 * updater, which goes to TableUpdateManagerFactory. The models field holds eight default pairs,
 * created once per instance of this class.
 */
package com.solberix.activate.engine;

import com.solberix.activate.api.SpiderRegister;
import com.solberix.base.driver.DriverType;
import com.solberix.base.spider.api.BIExecutorManager;
import com.solberix.common.api.datasource.DataSourceDriver;
import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.plugin.ExtraAnalyseClassManager;
import com.solberix.spider.common.api.datasource.DataSourceModel;
import com.solberix.spider.common.api.datasource.ModelDriverProcessor;
import com.solberix.spider.common.impl.datasource.analysis.AnalysisDataSourceDriver;
import com.solberix.spider.common.impl.datasource.conf.ConfAnalysisDataSourceDriver;
import com.solberix.spider.common.impl.datasource.database.DatabaseDataSourceDriver;
import com.solberix.spider.common.impl.datasource.excel.ExcelDataSourceDriver;
import com.solberix.spider.common.impl.datasource.oldetl.OldETLDataSourceDriver;
import com.solberix.spider.common.impl.datasource.server.ServerDataSourceDriver;
import com.solberix.spider.common.impl.datasource.sql.SqlDataSourceDriver;
import com.solberix.update.core.api.datasource.TableUpdateManager;
import com.solberix.update.core.api.datasource.TableUpdateManagerFactory;
import com.solberix.update.core.impl.datasource.ExcelTableUpdateManager;
import com.solberix.update.core.impl.datasource.OldETLTableUpdateManager;
import com.solberix.update.core.impl.datasource.ServerTableUpdateManager;
import com.solberix.update.core.impl.datasource.analysis.BaseTableEditTableUpdateManager;
import com.solberix.update.core.impl.datasource.analysis.DefaultAnalysisTableUpdateManager;
import com.solberix.update.core.impl.datasource.distribue.DistributeDataSourceDriver;
import com.solberix.update.core.impl.datasource.distribue.DistributedTableUpdateManager;
import com.solberix.update.core.impl.datasource.distribue.EngineProcedureDriver;
import com.solberix.update.core.impl.datasource.sql.DatabaseTableUpdateManager;
import com.solberix.update.core.impl.datasource.sql.SqlTableUpdateManager;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

public class DataSourceModelRegister implements SpiderRegister {

    /**
     * This is a fixed-size list from Arrays.asList. Its order is the registration order, and
     * plugin replacements keep these positions. Each pair's type is taken from its driver.
     */
    private List<DataSourceModel> models = Arrays.asList(new DataSourceModelImpl(new SqlDataSourceDriver(), new SqlTableUpdateManager()),
                                                         new DataSourceModelImpl(new DatabaseDataSourceDriver(), new DatabaseTableUpdateManager()),
                                                         new DataSourceModelImpl(new ExcelDataSourceDriver(), new ExcelTableUpdateManager()),
                                                         new DataSourceModelImpl(new ServerDataSourceDriver(), new ServerTableUpdateManager()),
                                                         new DataSourceModelImpl(new AnalysisDataSourceDriver(), new DefaultAnalysisTableUpdateManager()),
                                                         new DataSourceModelImpl(new OldETLDataSourceDriver(), new OldETLTableUpdateManager()),
                                                         new DataSourceModelImpl(new ConfAnalysisDataSourceDriver(), new BaseTableEditTableUpdateManager()),
                                                         new DataSourceModelImpl(new DistributeDataSourceDriver(), new DistributedTableUpdateManager()));

    @Override
    public void register() {
        registerSpiderProcedureDriver();

        // The lookup uses the string key "ModelDriverProcessor". A null result leaves driverModels
        // as the empty list, so the defaults are registered unchanged.
        ModelDriverProcessor factory = (ModelDriverProcessor) ExtraAnalyseClassManager.getInstance().getSingle("ModelDriverProcessor");
        List<DataSourceModel> driverModels = Collections.emptyList();
        if (null != factory) {
            driverModels = factory.getDriverModels();
        }
        registerModels(replaceDriverModels(models, driverModels));
    }

    /**
     * 注册
     */
    private void registerSpiderProcedureDriver() {
        BIExecutorManager.registerProcedure(new EngineProcedureDriver().getStrategyProcedure());
    }

    /**
     * 替换掉默认的module, 如果插件里定义了
     * @param defaultModels 默认的module
     * @param pluginModels 插件里的module
     * @return 最终的module顺序
     */
    private List<DataSourceModel> replaceDriverModels(List<DataSourceModel> defaultModels,
                                                      List<DataSourceModel> pluginModels) {
        // The types are read from each default's driver, so the decision to replace is made by
        // DriverType equality, not by class.
        List<DriverType> defaultDriverTypes = defaultModels.stream()
            .map(DataSourceModel::getType)
            .collect(Collectors.toList());
        Map<DriverType, DataSourceModel> pluginModelReplaceMap = new HashMap<>();
        List<DataSourceModel> pluginModelAdditionalList = new ArrayList<>();
        // Null plugin models are skipped. So is any plugin model whose getType throws, and that
        // failure is swallowed without a log entry.
        if (CollectionUtils.isNotEmpty(pluginModels)) {
            for (DataSourceModel pluginModel : pluginModels) {
                if (null != pluginModel) {
                    try {
                        DriverType type = pluginModel.getType();
                        if (defaultDriverTypes.contains(type)) {
                            // When several plugin models share a default type, the map keeps the
                            // last one put. Plugin models whose type is not among the defaults are
                            // appended, including repeats of one type.
                            pluginModelReplaceMap.put(type, pluginModel);
                        } else {
                            pluginModelAdditionalList.add(pluginModel);
                        }
                    } catch (Throwable ignore) {
                    }
                }
            }
        }
        // The result keeps the default order, swaps in a plugin model wherever its type matches,
        // and then appends the extra plugin models in their original order. Example: defaults A,
        // B, C and plugin models B1, X, B2 give A, B2, C, X.
        return Stream.of(defaultModels.stream()
                    .map(i -> {
                        DataSourceModel plugined = pluginModelReplaceMap.get(i.getType());
                        return null != plugined ? plugined : i;
                    }),
                pluginModelAdditionalList.stream())
            .flatMap(i -> i)
            .collect(Collectors.toList());
    }

    private void registerModels(List<DataSourceModel> models) {
        if (CollectionUtils.isNotEmpty(models)) {
            for (DataSourceModel model : models) {
                registerModel(model);
            }
        }
    }

    /**
     * The driver and the updater are registered together or not at all. If either one is null,
     * nothing is registered for that model and an error naming the model's class is logged.
     */
    private void registerModel(DataSourceModel model) {
        DataSourceDriver driver = model.getDriver();
        TableUpdateManager updater = model.getUpdater();
        if (null != driver && null != updater) {
            DataSourceDriverFactory.getInstance().register(driver);
            TableUpdateManagerFactory.INSTANCE.registerDriver(updater);
        } else {
            FineLoggerFactory.getLogger().error("null model for register in DataSourceModelRegister: {}", model.getClass().getName());
        }
    }

    @Override
    public String getName() {
        return "Model";
    }

    /**
     * Pairs a driver with an updater. getType delegates to the driver on every call, so the
     * model's type is always whatever the driver currently reports.
     */
    static class DataSourceModelImpl implements DataSourceModel {
        private final DataSourceDriver driver;
        private final TableUpdateManager updater;

        DataSourceModelImpl(@NotNull DataSourceDriver driver,
                            @NotNull TableUpdateManager updater) {
            this.driver = driver;
            this.updater = updater;
        }

        @Override
        public DataSourceDriver getDriver() {
            return driver;
        }

        @Override
        public TableUpdateManager getUpdater() {
            return updater;
        }

        @Override
        public DriverType getType() {
            return driver.getType();
        }
    }
}
