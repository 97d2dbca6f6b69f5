/*
 * Runs start-up checks over the common and analysis configuration sessions in a fixed sequence
 * when register() is called. Each step is a lambda handed to runConfigCheck, which passes it to
 * TimeRecorder under a label built from getName(). The first steps only read each session, which
 * the labels mark as init; relation cleanup, the SQL fill for database entries and the version
 * check come after. The SQL fill runs on its own thread, so register() returns without waiting for
 * it, and the version check may start before the fill ends.
 */
package com.solberix.activate.engine;

import com.solberix.activate.api.SpiderRegister;
import com.solberix.activate.engine.check.RelationAbsentChecker;
import com.solberix.activate.engine.upgrade.config.VersionManager;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.sql.DatabaseEntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.DefaultField;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfoImpl;
import com.solberix.spider.conf.internalimp.config.session.CommonConfigManager;
import com.solberix.spider.conf.internalimp.config.session.analysis.AnalysisConfigManager;
import com.solberix.spider.conf.structure.config.session.EntryInfoSession;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.TimeRecorder;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

/**
 * 检查spider-conf中配置逻辑关系是否正确
 */
public class SpiderConfigChecker implements SpiderRegister {
    @Override
    public void register() {
        //注意 有依赖关系 不可以随意调整
        runConfigCheck(() -> CommonConfigManager.getPackageSession().getAllPackageMap(), "CommonConfigManager.getPackageSession() init");
        // The values these getters return are discarded; each call is made to initialise its
        // session, as its label says, before later steps such as RelationAbsentChecker read from
        // it.
        runConfigCheck(() -> CommonConfigManager.getEntryInfoSession().getAll(), "CommonConfigManager.getEntryInfoSession() init");
        runConfigCheck(() -> CommonConfigManager.getFieldSession().getAll(), "CommonConfigManager.getFieldSession() init");
        runConfigCheck(() -> CommonConfigManager.getTransnameSession().getTableTransMap(), "CommonConfigManager.getTransnameSession() init");
        runConfigCheck(() -> CommonConfigManager.getRelationConfigurationSession().getConfig(), "CommonConfigManager.getRelationConfigurationSession().getConfig() init");
        runConfigCheck(() -> CommonConfigManager.getRelationConfigurationSession().getCheckedConfig(), "CommonConfigManager.getRelationConfigurationSession().getCheckedConfig() init");

        // The analysis sessions are read in the same order as the common ones, except that no
        // translation-name session is read for them.
        runConfigCheck(() -> AnalysisConfigManager.getPackageSession().getAllPackageMap(), "AnalysisConfigManager.getPackageSession() init");
        runConfigCheck(() -> AnalysisConfigManager.getEntryInfoSession().getAll(), "AnalysisConfigManager.getEntryInfoSession() init");
        runConfigCheck(() -> AnalysisConfigManager.getFieldSession().getAll(), "AnalysisConfigManager.getFieldSession() init");
        runConfigCheck(() -> AnalysisConfigManager.getRelationConfigurationSession().getConfig(), "AnalysisConfigManager.getRelationConfigurationSession().getConfig() init");
        runConfigCheck(() -> AnalysisConfigManager.getRelationConfigurationSession().getCheckedConfig(), "AnalysisConfigManager.getRelationConfigurationSession().getCheckedConfig() init");
        //检查配置问题
        runConfigCheck(() -> new RelationAbsentChecker().checkRelationAbsent(), "RelationAbsentChecker run");
        // 数据库表获取sql（异步执行）
        runConfigCheck(() -> checkDBTableSqlEmpty(), "DBTableSqlEmpty run");
        //检查版本号和版本
        runConfigCheck(() -> VersionManager.INSTANCE.checkVersionAndUpgrade(), "VersionManager run");

    }

    /**
     * The label is "[" + getName() + "]" + name, so the first step is recorded as
     * "[ConfigChecker]CommonConfigManager.getPackageSession() init".
     */
    private void runConfigCheck(Runnable mapCallable, String name) {
        TimeRecorder.record("[" + getName() + "]" + name,
                mapCallable);
    }

    private void checkDBTableSqlEmpty() {
        // The executor lambda starts a new thread for the task, and the returned future is not
        // kept, so this method returns at once.
        CompletableFuture.runAsync(() -> {
            try {
                FineLoggerFactory.getLogger().info("start database tables sql init");
                // The common session is filled before the analysis one; a Throwable in the common
                // pass skips the analysis pass, and it is logged here rather than reaching
                // register().
                updateDBEntryInfosInSession(CommonConfigManager.getEntryInfoSession());
                updateDBEntryInfosInSession(AnalysisConfigManager.getEntryInfoSession());
                FineLoggerFactory.getLogger().info("end database tables sql init");
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }

        }, (r -> new Thread(r).start()));
    }


    private void updateDBEntryInfosInSession(EntryInfoSession entryInfoSession) {
        // Only database entries whose SQL is empty are picked; an empty result leaves the session
        // untouched.
        List<EntryInfo> emptySqlConfigEntryInfos = this.getEmptySqlDBEntryInfos(entryInfoSession.getAll());
        if (CollectionUtils.isNotEmpty(emptySqlConfigEntryInfos)) {
            emptySqlConfigEntryInfos.forEach(i -> {
                // Each picked entry goes through its own driver's entity creator with an empty
                // field array and the entry's alias, and is then saved back into the session it
                // was read from.
                DataSourceDriverFactory.getInstance()
                    .getDriver(i)
                    .getEntityCreator()
                    .createEntity(i,
                        FieldInfoImpl.create(i.getId(), new DefaultField[0]),
                        i.getAlias(),
                        new EntityCreateContextBuilder().build());
                entryInfoSession.save(i);
            });
        }
    }

    private List<EntryInfo> getEmptySqlDBEntryInfos(Map<String, EntryInfo> configEntruInfos) {
        // The type filter runs before the cast, so an entry whose type is not DATABASE never
        // reaches the cast to DatabaseEntryInfo.
        return configEntruInfos.values()
                .stream()
                .filter(entryInfo -> (DefaultDriverTypes.DATABASE == entryInfo.getType()))
                .map(entryInfo -> (DatabaseEntryInfo) entryInfo)
                .filter(dbEntryInfo -> StringUtils.isEmpty(dbEntryInfo.getSql()))
                .collect(Collectors.toList());
    }

    @Override
    public String getName() {
        // runConfigCheck puts this name in brackets at the start of every step label.
        return "ConfigChecker";
    }
}
