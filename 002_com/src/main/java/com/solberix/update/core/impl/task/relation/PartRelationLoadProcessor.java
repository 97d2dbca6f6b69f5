/*
 * Decides whether a join entity may be loaded partially and, if so, starts a partial relation
 * load. match resolves the entity's table names to direct table ids and picks the task infos with
 * those ids. It wraps both with the load context in a DSJoinEntityContext and asks each registered
 * validator in turn. process sends the converted join, the dummy map and the set of tables to
 * modify to the update engine. The name-to-id map is built on the first match call and kept for
 * the processor's life.
 */
package com.solberix.update.core.impl.task.relation;

import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.spider.direct.struct.DSJoinEntity;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.UpdateBundle;
import com.solberix.update.core.impl.base.api.engine.UpdateEngineFactory;
import com.solberix.update.core.impl.task.relation.part.PartRelationLoadFieldValidator;
import com.solberix.update.core.impl.task.relation.part.PartRelationLoadTriggerValidator;
import com.solberix.update.core.impl.task.relation.part.PartRelationLoadValidator;
import com.solberix.update.core.impl.utils.DSJoinEntityContextUtils;
import com.solberix.update.impl.schedule.taskinfo.TaskInfo;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.AssistUtils;
import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

public class PartRelationLoadProcessor implements RelationLoadProcessor {
    private List<TaskInfo> allTaskInfos;

    private Map<String, String> dummyMap;
    private Map<String, String> spiderDisplayNameMap;
    private LoadContext loadContext;

    /**
     * Checked in registration order, and allMatch stops at the first failing validator, so the
     * trigger check runs before the field check.
     */
    private List<PartRelationLoadValidator> validators = new ArrayList<>();

    public PartRelationLoadProcessor(LoadContext loadContext, List<TaskInfo> allTaskInfos) {
        register(new PartRelationLoadTriggerValidator());
        register(new PartRelationLoadFieldValidator());

        this.dummyMap = loadContext.getDummyMap();
        this.loadContext = loadContext;
        this.allTaskInfos = allTaskInfos;
    }

    @Override
    public boolean match(DSJoinEntity dsJoinEntity) {
        UpdateBundle updateBundle = UpdateCoreService.bundle();
        // Lazy cache: filled once from the bundle's entry infos and never refreshed afterwards.
        if (spiderDisplayNameMap == null) {
            spiderDisplayNameMap = getSpiderName2DirectId(updateBundle);
        }
        // Names with no id in the map come back null and are dropped by the emptiness filter, so
        // dsTableIds may be shorter than the name list or empty.
        List<String> dsTableIds = DSJoinEntityContextUtils.getDSJoinEntityNames(dsJoinEntity, true)
                .stream()
                .map(spiderDisplayNameMap::get)
                .filter(StringUtils::isNotEmpty)
                .collect(Collectors.toList());
        List<TaskInfo> dsJoinEntityContextTableInfos = allTaskInfos
                .stream()
                .filter(taskInfo -> dsTableIds.contains(taskInfo.getId()))
                .collect(Collectors.toList());
        DSJoinEntityContext context = new DSJoinEntityContext(dsTableIds, dsJoinEntityContextTableInfos, loadContext);
        // Both registered validators return true on empty input, so an entity whose names resolve
        // to no ids, or to ids with no task info, can still pass.
        return validators.stream().allMatch(validator -> validator.validate(context));
    }

    /**
     * Keys are the entity aliases of the entry ids and values are the ids themselves; if two ids
     * share an alias, Collectors.toMap throws IllegalStateException.
     */
    private Map<String, String> getSpiderName2DirectId(UpdateBundle updateBundle) {
        return updateBundle.common().getAllEntryInfo().entrySet()
                .stream()
                .collect(Collectors.toMap(p -> FieldUtils.createEntityAlias(p.getKey()), Map.Entry::getKey));
    }

    @Override
    public Future<Runnable> process(DSJoinEntity dsJoinEntities) {
        FineLoggerFactory.getLogger().info("create Join with PartRelationLoadProcessor {}", dsJoinEntities);
        // Covers every task info given at construction, not only those found in match. An alias
        // with a dummy mapping is replaced by its mapped name: alias A with dummyMap {A: D}
        // contributes D. The set merges duplicates.
        Set<String> modifyIfDummyTables = allTaskInfos.stream().map(taskInfo -> {
            String entityAlias = FieldUtils.createEntityAlias(taskInfo.getId());
            if (dummyMap.containsKey(entityAlias)) {
                return dummyMap.get(entityAlias);
            } else {
                return entityAlias;
            }
        }).collect(Collectors.toSet());
        return UpdateEngineFactory.INSTANCE.provider()
                .partRelationLoad(transDSJoinEntityToJoinEntity(dsJoinEntities), dummyMap, modifyIfDummyTables);
    }

    /**
     * Value holder passed to the validators; equality and hash combine all three fields.
     */
    public class DSJoinEntityContext {
        List<String> dsTableIds;
        List<TaskInfo> taskInfos;
        LoadContext loadContext;

        public DSJoinEntityContext(List<String> dsTableIds, List<TaskInfo> taskInfos, LoadContext loadContext) {
            this.dsTableIds = dsTableIds;
            this.taskInfos = taskInfos;
            this.loadContext = loadContext;
        }

        public List<String> getDsTableIds() {
            return dsTableIds;
        }

        public List<TaskInfo> getTaskInfos() {
            return taskInfos;
        }

        public LoadContext getLoadContext() {
            return loadContext;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof DSJoinEntityContext &&
                    AssistUtils.equals(this.dsTableIds, ((DSJoinEntityContext) o).dsTableIds) &&
                    AssistUtils.equals(this.taskInfos, ((DSJoinEntityContext) o).taskInfos) &&
                    AssistUtils.equals(this.loadContext, ((DSJoinEntityContext) o).loadContext);
        }

        @Override
        public int hashCode() {
            return AssistUtils.hashCode(dsTableIds, taskInfos, loadContext);
        }
    }

    /**
     * Appends to the end of the list, so a validator registered later runs only after every
     * earlier one has passed.
     */
    public void register(PartRelationLoadValidator validator) {
        validators.add(validator);
    }

}
