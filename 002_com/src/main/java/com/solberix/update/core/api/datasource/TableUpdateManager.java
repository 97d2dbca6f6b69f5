/*
 * Per-engine contract for table updates. Implementations are registered in
 * TableUpdateManagerFactory under the value of getType, so each implementation needs its own type.
 * An implementation converts between setting beans and DirectUpdateInfo, builds a default
 * full-load TaskInfo for an entry and checks update grammar. Its load method starts work whose
 * result comes back through a Future.
 */
package com.solberix.update.core.api.datasource;

import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.base.driver.DriverType;
import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateInfoBean;
import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.update.core.api.bo.TaskBO;
import com.solberix.update.core.impl.base.api.engine.EngineUpdateResult;
import com.solberix.update.core.load.grammar.GrammarCheckResult;
import com.solberix.update.core.load.grammar.TableReadCheckTempService;
import com.solberix.update.impl.schedule.meta.DirectUpdateInfo;
import com.solberix.update.impl.schedule.taskinfo.TaskInfo;

import java.util.concurrent.Future;

public interface TableUpdateManager {
    /**
     * 是否复杂Entry
     *
     * @return
     */
    boolean isComplexEntryInfo();

    /**
     * 根据更新信息创建更新信息
     *
     * @param updateInfoBean
     * @return
     */
    DirectUpdateInfo createDirectUpdateInfo(TableUpdateInfoBean updateInfoBean);


    /**
     * Works in the other direction from createDirectUpdateInfo: it builds the setting bean from a
     * DirectUpdateInfo.
     */
    TableUpdateInfoBean createTableUpdateInfo(DirectUpdateInfo updateInfo);

    /**
     * 创建默认全量Progress
     *
     * @param entryInfo
     * @return
     */
    TaskInfo createDefaultFullLoadTaskInfo(EntryInfo entryInfo);

    /**
     * 数据更新方式
     *
     * @return
     */
    boolean loadAfterFatherLoad();

    /**
     * 更新语法检测
     *
     * @param updateBO
     * @param checkService
     * @return
     */
    GrammarCheckResult grammarCheck(TaskBO updateBO, TableReadCheckTempService checkService);

    /**
     * Starts loading the entry from the given source. The outcome is read from the returned
     * Future, and a failure to start shows up as the declared Exception.
     */
    Future<EngineUpdateResult> load(EntryInfo entryInfo, SourceEntity updateEntity, LoadContext context)throws Exception;

    /**
     * 获取引擎类型
     *
     * @return
     */
    DriverType getType();

}
