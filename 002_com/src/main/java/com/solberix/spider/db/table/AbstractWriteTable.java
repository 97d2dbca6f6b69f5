/*
 * Provides the base for writable tables: rows and commits are fanned out to the table's
 * satellites, table metadata is saved through a temporary file, and new satellites are built
 * either by filtering the super satellite or by repartitioning it. Repartitioning runs in two
 * distributed steps. Super section stores are first shuffled per host into temporary satellites.
 * Sections that share a partition key are then combined into one section per partition on a
 * round-robin worker, a partition map is written and an index is built. A commit ends by marking
 * the table FINISHED and publishing an after-commit event, which subscribers registered through
 * register or registerBuildIndex receive.
 */
package com.solberix.spider.db.table;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.model.DataModel;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.event.DefaultEventBroadcast;
import com.solberix.event.TableEvent;
import com.solberix.event.TableEventCreator;
import com.solberix.event.TableEventSubscriber;
import com.solberix.exception.DSIOException;
import com.solberix.exception.DSIllegalArgumentException;
import com.solberix.exception.DSInterruptedException;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.fun.extension.DataFileMonitorExtension;
import com.solberix.io.Output;
import com.solberix.procedure.Procedure;
import com.solberix.spider.client.AsynCompressConfig;
import com.solberix.spider.cluster.spark.TaskPartition;
import com.solberix.spider.cluster.spark.TaskPriority;
import com.solberix.spider.cluster.spark.join.CombinePartition;
import com.solberix.spider.cluster.spark.join.ShufflePartition;
import com.solberix.spider.common.criteria.ddl.IndexCriteria;
import com.solberix.spider.common.task.service.SatelliteService;
import com.solberix.spider.compute.join.hashed.repartition.PartitionCombiner;
import com.solberix.spider.compute.join.hashed.repartition.PartitionShuffler;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.NameNode;
import com.solberix.spider.db.builder.Builders;
import com.solberix.spider.db.builder.SectionBuilder;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.satellite.ReadableSatellite;
import com.solberix.spider.db.satellite.WritableSatellite;
import com.solberix.spider.db.satellite.info.SatelliteInfo;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.section.SectionInfo;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.db.table.partition.PartitionInfo;
import com.solberix.spider.db.table.partition.SectionStore;
import com.solberix.spider.db.table.partition.SectionSupplier;
import com.solberix.spider.db.table.policy.PartitionPolicy;
import com.solberix.spider.db.table.row.Row;
import com.solberix.spider.db.table.writer.MassWriteFlow;
import com.solberix.spider.direct.procedure.ExecuteProcedures;
import com.solberix.spider.direct.procedure.Procedures;
import com.solberix.spider.direct.struct.SatelliteEntity;
import com.solberix.spider.direct.struct.SectionStoreSetEntity;
import com.solberix.spider.direct.struct.SimpleSatelliteEntity;
import com.solberix.spider.io.FileSystem;
import com.solberix.spider.io.OutputHelper;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

public abstract class AbstractWriteTable implements WritableTable, Table {
	protected DB db;
	/**
	 * appendRow, commit, fail and getWritableSatellite all iterate this list in its order.
	 */
	protected List<WritableSatellite> satelliteList = new LinkedList<>();
	/**
	 * refreshTableInfo replaces this reference with a new instance rather than editing it, and
	 * every replacement is written to disk.
	 */
	protected TableInfo tableInfo;
	protected String tablePath;
	protected DefaultEventBroadcast<TableEventSubscriber, TableEvent> eventBroadcast;
	protected Platform platform;
	/**
	 * createEmptySatellite calls this with this table and the SatelliteInfo, and every satellite
	 * this class creates goes through that call.
	 */
	private BiFunction<WritableTable, SatelliteInfo, WritableSatellite> createSatelliteProvider;
	/**
	 * The value -1 means no offset has been chosen yet. The first getLocationRoundRobin call picks
	 * a value in [0, worker count) and keeps it for this instance.
	 */
	private int RANDOM_OFFSET = -1;
	private AsynCompressConfig asynCompressConfig;

	protected AbstractWriteTable(DB db, TableInfo tableInfo, BiFunction<WritableTable, SatelliteInfo, WritableSatellite> createSatelliteProvider, AsynCompressConfig asynCompressConfig) {
		this.platform = db.getPlatform();
		this.tableInfo = tableInfo;
		// tablePath is computed once here from the DB path and the table name; renameTable
		// replaces only tableInfo, so tablePath keeps the name given at construction.
		this.tablePath = this.platform.getPathManager().getTablePath(db.getDBPath(), tableInfo.getTableName());
		this.db = db;
		this.createSatelliteProvider = createSatelliteProvider;
		this.eventBroadcast = new DefaultEventBroadcast<>();
		this.asynCompressConfig = asynCompressConfig;
	}

	@Override
	public AsynCompressConfig getAsynCompressConfig() {
		return asynCompressConfig;
	}

	@Override
	public String getTablePath() {
		return tablePath;
	}

	@Override
	public DB getDB() {
		return db;
	}

	@Override
	public void appendRow(Row row) {
		// The same row object goes to each satellite in list order; an exception from one
		// satellite ends the loop, and later satellites do not receive the row.
		for (WritableSatellite satellite : satelliteList) {
			satellite.appendRow(row);
		}
	}

	@Override
	public void commit() {
		commit(true);
	}

	@Override
	public void commitWithoutMerging() {
		commit(false);
	}

	/**
	 * Super satellites are committed inline on this thread. Every other satellite is locked, and
	 * its commit runs on SatelliteService. The state change, monitor registration and after-commit
	 * event below run only after those submitted commits finish, and a failed commit is rethrown.
	 */
	private void commit(boolean needMerging) {
		List<Future<?>> commitFutures = new ArrayList<>();
		for (WritableSatellite satellite : satelliteList) {
			if (satellite.getSatelliteMeta().isSuper()) {
				commitSatellite(satellite, needMerging);
				continue;
			}
			// 非super卫星表加锁后异步提交
			satellite.writeWorkingLock();
			// Each non-super satellite gets its own task, so their commits may run concurrently
			// while super satellites have already committed on this thread.
			commitFutures.add(SatelliteService.INSTANCE.submit(() -> {
				commitSatellite(satellite, needMerging);
				return null;
			}));
		}
		// Futures are awaited in submission order; the first failure throws, so later futures are
		// not awaited and the FINISHED state, monitor registration and event below are all
		// skipped.
		for (Future<?> commitFuture : commitFutures) {
			try {
				commitFuture.get();
			} catch (Exception e) {
				throw new DSInterruptedException("Satellite commit failed.", EngineExceptionHandlerManager.INSTANCE.handle(e));
			}
		}
		refreshTableState(TableState.FINISHED);
		DataFileMonitorExtension.getMonitor(db, tableInfo.getTableName(), "").registerTableInfo();
		eventBroadcast.publish(TableEventCreator.createAfterCommit());
	}

	/**
	 * The flag only chooses which of the satellite's two commit methods is called.
	 */
	private void commitSatellite(WritableSatellite writableSatellite, boolean needMerging) {
		if (needMerging) {
			writableSatellite.commit();
		} else {
			writableSatellite.commitWithoutMerging();
		}
	}

	@Override
	public void register(TableEventSubscriber listener) {
		eventBroadcast.register(listener);
	}

	@Override
	public void renameTable(String destName) {
		// Only a renamed copy of tableInfo is saved; no files under tablePath are moved here.
		refreshTableInfo(Builders.table().cloneFrom(tableInfo).setName(destName).build());
	}

	@Override
	public void refreshTableState(TableState tableState) {
		refreshTableInfo(Builders.table().cloneFrom(tableInfo).setState(tableState).build());
	}

	@Override
	public void refreshModifyTime() {
		// An unchanged copy is rebuilt through the builder and persisted again.
		refreshTableInfo(Builders.table().cloneFrom(tableInfo).build());
	}

	public void refreshTableInfo(TableInfo destTableInfo) {
		// The field is assigned before saving, so if saveTableInfo throws, memory already holds
		// the new info while the file does not.
		this.tableInfo = destTableInfo;
		saveTableInfo();
	}

	private void saveTableInfo() {
		String infoPath = platform.getPathManager().getTableInfoPath(tablePath);
		// Serialization finishes and the output is closed before the rename, so infoPath is only
		// replaced by a fully written file, e.g. "…/info.tmp" renamed to "…/info".
		String tmpPath = infoPath + ".tmp";
		try (Output output = platform.getOutput(tmpPath, getTableInfoLocation(), tableInfo.isNeedPersist())) {
			tableInfo.serialize(output);
		} catch (IOException e) {
			throw new DSIOException("Error while save table info " + infoPath, EngineExceptionHandlerManager.INSTANCE.handle(e));
		}
		FileSystem fileSystem = platform.getFileSystem();
		// Every key of the map returned by the rename is deleted recursively once the rename has
		// been done.
		for (String path : fileSystem.renameWithDestFileBackup(tmpPath, infoPath).keySet()) {
			fileSystem.deleteRecursively(path);
		}
	}

	private String getTableInfoLocation() {
		List<String> workers = platform.getFileSystem().getActiveWorkers();
		// A worker is chosen at random on each save; an empty active-worker list makes
		// Random.nextInt(0) throw IllegalArgumentException.
		return workers.get(new Random().nextInt(workers.size()));
	}

	@Override
	public TableInfo getTableInfo() {
		return tableInfo;
	}

	protected void checkTableName(String tableName) {
		if (StringUtils.isEmpty(tableName)) {
			throw new DSIllegalArgumentException("table name should not be empty.");
		}
	}

	@Override
	public Future<WritableSatellite> createSatelliteAsync(SatelliteInfo superSatelliteInfo) {
		// createSatellite runs on SatelliteService, and any exception it throws surfaces from
		// Future.get.
		return SatelliteService.INSTANCE.submit(() -> createSatellite(superSatelliteInfo));
	}

	@Override
	public void deleteSatellite(String satelliteName) {
		// Only the satellite folder is removed; satelliteList is not changed.
		String satellitePath = this.platform.getPathManager().getSatellitePath(getTablePath(), satelliteName);
		this.platform.getFileSystem().deleteRecursively(satellitePath);
	}

	@Override
	public Future<WritableSatellite> repartitionAsync(String satelliteName, PartitionPolicy partitionPolicy, boolean isNeedPersist) {
		return SatelliteService.INSTANCE.submit(() -> repartition(satelliteName, partitionPolicy, isNeedPersist));
	}

	/**
	 * @param satelliteName   要新建的satellite名字
	 * @param partitionPolicy 分区策略
	 * @return 可写卫星
	 */
	@Override
	public WritableSatellite repartition(String satelliteName, PartitionPolicy partitionPolicy, boolean isNeedPersist) {
		// An existing satellite with the target name is deleted first, so repartition replaces it.
		if (exist(satelliteName)) {
			deleteSatellite(satelliteName);
		}
		// This stays null if shuffleTable throws, and the finally block then skips cleanup;
		// shuffleTable deletes its own temporary satellites on failure.
		List<String> satelliteNameList = null;
		try {
			ReadableTable srcReadTable = db.readTable(getTableInfo().getTableName());
			satelliteNameList = shuffleTable(srcReadTable, partitionPolicy);
			//建立空卫星表
			WritableSatellite destWritableSatellite = createEmptySatellite(Builders.satellite().setName(satelliteName)
					.setNeedPersist(isNeedPersist)
					.baseCriteriaFromColumnList(tableInfo.getColumnList())
					.partitionPolicy(b -> b.providePolicy(partitionPolicy))
					.build());
			// Combining reads the temporary shuffle satellites, so it must run after shuffleTable
			// has returned.
			combineTable(destWritableSatellite, satelliteNameList);
			// The index is built over all columns of the new satellite before it is returned.
			IndexCriteria.IndexCriteriaBuilder builder = TableProbeUtils.choseAllColumn(db, tableInfo, satelliteName);
			Procedures.getEngineProcedure().process(builder.build());
			return destWritableSatellite;
		} finally {
			// The temporary shuffle satellites are deleted whether combine and indexing succeed or
			// fail.
			if (CollectionUtils.isNotEmpty(satelliteNameList)) {
				deleteShuffleSatellite(satelliteNameList);
			}
		}
	}

	protected void deleteShuffleSatellite(List<String> satelliteNameList) {
		for (String name : satelliteNameList) {
			deleteSatellite(name);
		}
	}

	/**
	 * 交给各个地点做shuffle
	 *
	 * @param srcTable        源表
	 * @param partitionPolicy 分区策略
	 */
	private List<String> shuffleTable(ReadableTable srcTable, PartitionPolicy partitionPolicy) {
		List<SectionStore> sectionStores = srcTable.getSuperSectionStores();
		// Stores are grouped by location so that each host shuffles only its own data. For
		// example, stores at hosts A, A and B give two partitions, with indexes 0 and 1, and two
		// temporary satellite names.
		Map<String, List<SectionStore>> sectionStoreHostMap = sectionStores.stream().collect(Collectors.groupingBy(SectionSupplier::getSectionLocation));
		TaskPartition<String>[] partitions = new TaskPartition[sectionStoreHostMap.size()];
		List<String> result = new ArrayList<>(partitions.length);
		int index = 0;
		for (Map.Entry<String, List<SectionStore>> entry : sectionStoreHostMap.entrySet()) {
			String location = entry.getKey();
			SectionStoreSetEntity sectionStoreSetEntity = new SectionStoreSetEntity(db,
					srcTable.getTableInfo().getTableName(), entry.getValue());
			PartitionShuffler shuffler = new PartitionShuffler(sectionStoreSetEntity, location, partitionPolicy);
			// Names are collected before any task runs, so the failure path can find every
			// temporary satellite that may have been created.
			result.add(shuffler.getSatelliteName());
			// The preferred location is the group's own host, because every store in the group has
			// the location used as the key.
			partitions[index] = new ShufflePartition(shuffler, index, Collections.singletonList(entry.getValue().get(0).getSectionLocation()));
			index++;
		}
		// All shuffle partitions run as one background task, and get blocks until every one has
		// finished.
		Future<Void> futureAction = platform.task(partitions, TaskPriority.Background, Void.class).runAsync();
		try {
			futureAction.get();
			return result;
		} catch (Exception e) {
			// On failure, each temporary satellite that already exists is deleted through a
			// writable table opened on the source, and the error is then rethrown wrapped.
			WritableTable writableTable = db.openWritableTable(srcTable);
			for (String satelliteName : result) {
				if (srcTable.exist(satelliteName)) {
					writableTable.deleteSatellite(satelliteName);
				}
			}
			throw new DSInterruptedException("Repartition shuffle failed.", EngineExceptionHandlerManager.INSTANCE.handle(e));
		}

	}

	private void combineTable(WritableSatellite destWritableSatellite, List<String> satelliteNameList) {
		// The table is read again so that the satellites just written by the shuffle are visible.
		ReadableTable srcReadTable = db.readTable(getTableInfo().getTableName());
		Map<String, List<ReadableSection>> partitionKeyMap = srcReadTable.getInternalSatelliteList().stream()
				.filter(s -> satelliteNameList.contains(s.getName()))
				.flatMap(s -> s.getAllSectionList().stream())
				.collect(Collectors.groupingBy(s -> s.getSectionInfo().getPartitionKey()));
		//组装
		int index = 0;
		String satellitePath = destWritableSatellite.getSatelliteMeta().getSatellitePath();
		Map<String, String> partitionKeyNameMap = new HashMap<>(partitionKeyMap.size());
		Map<String, String> partitionKeyLocationMap = new HashMap<>(partitionKeyMap.size());
		TaskPartition[] partitions = new TaskPartition[partitionKeyMap.size()];
		int i = 0;
		// Partition name, task index and round-robin cursor all follow loop position. With keys
		// k1, k2 and k3, the partitions are P-1, P-2 and P-3, each with one section S-1 whose
		// folder exists before the tasks start.
		for (Map.Entry<String, List<ReadableSection>> entry : partitionKeyMap.entrySet()) {
			List<ReadableSection> readableSectionList = entry.getValue();
			String partitionName = "P-" + (index + 1);
			partitionKeyNameMap.put(entry.getKey(), partitionName);
			String tgtPartitionPath = platform.getPathManager().getPartitionPath(satellitePath, partitionName);
			platform.getFileSystem().createFolder(tgtPartitionPath);
			String tgtSectionPath = platform.getPathManager().getSectionPath(tgtPartitionPath, "S-1");
			platform.getFileSystem().createFolder(tgtSectionPath);
			String location = getLocationRoundRobin(i++);
			partitionKeyLocationMap.put(entry.getKey(), location);
			PartitionCombiner partitionCombiner = buildPartitionCombiner(tgtSectionPath, location, readableSectionList);
			partitions[index] = new CombinePartition(partitionCombiner, index, Collections.singletonList(location));
			index++;
		}
		try {
			// run blocks, so the map file below is written only after every combine task has
			// completed.
			platform.task(partitions, TaskPriority.Background, Void.class).run();
			// A fresh partition map index is taken from NameNode for this satellite, so the map
			// gets a new file path.
			String partitionMapPath = platform.getPathManager()
					.getPartitionMapPath(satellitePath, NameNode.get().acquireNewPartitionMapIndex(db, tableInfo.getTableName(), destWritableSatellite.getSatelliteMeta().getName()));
			try (Output output = getOutput(partitionMapPath, destWritableSatellite.getSatelliteMeta().getSatelliteInfo().isNeedPersist())) {
				// For each key the map holds a PartitionInfo followed by the SectionInfo of its
				// single section S-1. The row count is the sum over the merged sources, e.g. 100
				// plus 250 rows gives 350.
				for (Map.Entry<String, List<ReadableSection>> entry : partitionKeyMap.entrySet()) {
					String key = entry.getKey();
					PartitionInfo partitionInfo = new PartitionInfo(key, partitionKeyNameMap.get(key), partitionKeyLocationMap.get(key));
					OutputHelper.writeObject(output, partitionInfo);
					long rowSize = partitionKeyMap.get(key).stream().mapToLong(s -> s.getSectionInfo().getTotalRowCount()).sum();
					SectionBuilder sectionBuilder = new SectionInfo.Builder();
					sectionBuilder.setSectionName("S-1");
					sectionBuilder.setPartition(partitionInfo);
					sectionBuilder.setLocation(partitionKeyLocationMap.get(key));
					sectionBuilder.setTotalRowCount(rowSize);
					SectionInfo sectionInfo = sectionBuilder.build();
					OutputHelper.writeObject(output, sectionInfo);
				}
				// A null object is written last to close the sequence of entries.
				OutputHelper.writeObject(output, null);
			} catch (IOException e) {
				throw EngineExceptionHandlerManager.INSTANCE.handle(e);
			}
		} catch (Exception e) {
			platform.getFileSystem().deleteRecursively(satellitePath);
			throw new DSInterruptedException("Repartition combine failed.", EngineExceptionHandlerManager.INSTANCE.handle(e));
		}
		// The working folder is removed only when combining has succeeded.
		String workingPath = platform.getPathManager().getWorkingPath(satellitePath);
		platform.getFileSystem().deleteRecursively(workingPath);
	}

	private String getLocationRoundRobin(int cursor) {
		List<String> workers = platform.getFileSystem().getActiveWorkers();
		if (RANDOM_OFFSET == -1) {
			RANDOM_OFFSET = new Random().nextInt(workers.size());
		}
		// With 3 workers and an offset of 1, cursors 0, 1 and 2 map to workers 1, 2 and 0. The
		// offset is fixed per instance, but the modulo uses the current list size, which is
		// fetched on every call.
		int index = (cursor + RANDOM_OFFSET) % workers.size();
		return workers.get(index);
	}

	@Override
	public boolean exist(String satelliteName) {
		String satellitePath = this.platform.getPathManager().getSatellitePath(getTablePath(), satelliteName);
		// Whether a satellite exists depends only on whether its folder is present.
		return this.platform.getFileSystem().isFolder(satellitePath);
	}

	@Override
	public WritableSatellite createEmptySatellite(SatelliteInfo satelliteInfo) {
		return createSatelliteProvider.apply(this, satelliteInfo);
	}

	@Override
	public WritableSatellite createSatellite(SatelliteInfo satelliteInfo) {
		WritableSatellite writableSatellite = createEmptySatellite(satelliteInfo);
		// A super satellite is returned empty and uncommitted. Any other satellite is filled from
		// the super satellite using its base criteria and then committed.
		if (!satelliteInfo.isSuper()) {
			BaseCriteria baseCriteria = satelliteInfo.getBaseCriteria();
			// This is the maximum number of rows asked for in one query.
			int satelliteCreationStep = ClientConfig.INSTANCE.getInt(ClientPropertyKey.SATELLITE_CREATION_STEP);
			ExecuteProcedures executeProcedures = platform.getQueryProcedure();
			// One builder is shared by all batches; each batch sets its entity and limit on it
			// before build.
			BaseCriteriaBuilder baseCriteriaBuilder = new BaseCriteriaBuilder(baseCriteria);
			Limit limit = baseCriteria.getLimit();
			if (limit != null) {
				// 带limit时直接查询super卫星表
				SatelliteEntity satelliteEntity = new SimpleSatelliteEntity(db, tableInfo.getTableName(), "super");
				baseCriteriaBuilder.setEntity(satelliteEntity);
				doQuery(writableSatellite, executeProcedures, baseCriteriaBuilder.build());
			} else {
				// 不带limit
				ReadableSatellite readableSatellite = db.readTable(tableInfo.getTableName()).getSuperSatellite();
				List<ReadableSection> sectionList = readableSatellite.getAllSectionList();
				long currentCount = 0;
				// 卫星表各个section按limit来读.
				Set<SectionStore> sectionStoreSet = new HashSet<>();
				for (ReadableSection readableSection : sectionList) {
					SectionInfo sectionInfo = readableSection.getSectionInfo();
					long rowCount = sectionInfo.getTotalRowCount();
					// 小section合并成批查询
					if (rowCount <= satelliteCreationStep) {
						if (currentCount + rowCount <= satelliteCreationStep) {
							sectionStoreSet.add(readableSection.toSectionStore());
							currentCount += rowCount;
						} else {
							SectionStoreSetEntity sectionStoreSetEntity = new SectionStoreSetEntity(db, tableInfo.getTableName(), sectionStoreSet);
							baseCriteriaBuilder.setEntity(sectionStoreSetEntity);
							// The limit equals the step, which is at least the batch total,
							// because a batch only grows while its total stays within the step.
							baseCriteriaBuilder.setLimit(BaseRestrictions.limit(satelliteCreationStep));
							doQuery(writableSatellite, executeProcedures, baseCriteriaBuilder.build());
							sectionStoreSet = new HashSet<>();
							sectionStoreSet.add(readableSection.toSectionStore());
							currentCount = rowCount;
						}
					} else {
						// The pending batch is flushed before a large section is paged, so rows
						// are appended in section order.
						if (currentCount != 0) {
							SectionStoreSetEntity sectionStoreSetEntity = new SectionStoreSetEntity(db, tableInfo.getTableName(), sectionStoreSet);
							baseCriteriaBuilder.setEntity(sectionStoreSetEntity);
							baseCriteriaBuilder.setLimit(BaseRestrictions.limit(satelliteCreationStep));
							doQuery(writableSatellite, executeProcedures, baseCriteriaBuilder.build());
							sectionStoreSet = new HashSet<>();
							currentCount = 0;
						}
						doQueryWithLimit(writableSatellite, executeProcedures, readableSection, baseCriteria, satelliteCreationStep);
					}
				}
				// This flushes the last batch of small sections, which no larger section followed.
				if (currentCount != 0) {
					SectionStoreSetEntity sectionStoreSetEntity = new SectionStoreSetEntity(db, tableInfo.getTableName(), sectionStoreSet);
					baseCriteriaBuilder.setEntity(sectionStoreSetEntity);
					baseCriteriaBuilder.setLimit(BaseRestrictions.limit(satelliteCreationStep));
					doQuery(writableSatellite, executeProcedures, baseCriteriaBuilder.build());
				}
			}
			writableSatellite.commit();
		}
		return writableSatellite;
	}

	/**
	 * The returned row count lets doQueryWithLimit detect its last page.
	 */
	private int doQuery(WritableSatellite writableSatellite, ExecuteProcedures executeProcedures, BaseCriteria baseCriteria) {
		DataModel dataModel = executeProcedures.process(baseCriteria);
		appendDataModel(dataModel, writableSatellite);
		return dataModel.getRowSize();
	}

	private void doQueryWithLimit(WritableSatellite writableSatellite, ExecuteProcedures executeProcedures, ReadableSection readableSection, BaseCriteria baseCriteria, int satelliteCreationStep) {
		long totalRowCount = readableSection.getSectionInfo().getTotalRowCount();
		Set<SectionStore> sectionStoreSet = new HashSet(1);
		sectionStoreSet.add(readableSection.toSectionStore());
		SectionStoreSetEntity sectionStoreSetEntity = new SectionStoreSetEntity(db, tableInfo.getTableName(), sectionStoreSet);
		BaseCriteriaBuilder baseCriteriaBuilder = new BaseCriteriaBuilder(baseCriteria).setEntity(sectionStoreSetEntity);
		int size;
		boolean finished = false;
		// Paging uses offset currentIndex and page size step. It stops when the offset reaches the
		// section's row count or a page returns fewer rows than the step. For 2500 rows and a step
		// of 1000, it queries offsets 0, 1000 and 2000, and the last page of 500 rows ends the
		// loop.
		for (int currentIndex = 0; currentIndex < totalRowCount && finished == false; currentIndex += size) {
			baseCriteria = baseCriteriaBuilder.setLimit(BaseRestrictions.limit(currentIndex, satelliteCreationStep)).build();
			size = doQuery(writableSatellite, executeProcedures, baseCriteria);
			if (size < satelliteCreationStep) {
				finished = true;
			}
		}
	}

	private int appendDataModel(DataModel dataModel, WritableSatellite writableSatellite) {
		// Each result row is copied cell by cell into a new Object array and appended as its own
		// Row.
		int rowSize = dataModel.getRowSize();
		int columnSize = dataModel.getColumnSize();
		for (int i = 0; i < rowSize; i++) {
			Object[] row = new Object[columnSize];
			for (int j = 0; j < columnSize; j++) {
				row[j] = dataModel.getObject(i, j);
			}
			writableSatellite.appendRow(Row.Default.create(row));
		}
		return rowSize;
	}

	protected PartitionCombiner buildPartitionCombiner(String tgtSectionPath, String location, List<ReadableSection> sectionList) {
		// The writer flow from the subclass receives the source section paths. The combiner also
		// receives an entity over the same sections, their count and their summed row total.
		List<String> srcSectionPathList = new ArrayList<>();
		int rowSize = 0;
		for (ReadableSection section : sectionList) {
			srcSectionPathList.add(section.getPath());
			rowSize += section.getSectionInfo().getTotalRowCount();
		}
		MassWriteFlow writeFlow = buildMassWriteFlow(srcSectionPathList, tgtSectionPath, location);
		Set<SectionStore> sectionStoreSet = sectionList.stream().map(ReadableSection::toSectionStore).collect(Collectors.toSet());
		SectionStoreSetEntity sectionStoreSetEntity = new SectionStoreSetEntity(db, tableInfo.getTableName(), sectionStoreSet);
		return new PartitionCombiner(sectionStoreSetEntity, writeFlow, sectionList.size(), rowSize);
	}

	/**
	 * Subclasses decide how the listed source sections are written into the target section at the
	 * given location.
	 */
	protected abstract MassWriteFlow buildMassWriteFlow(List<String> srcSectionPathList, String tgtSectionPath, String location);

	private Output getOutput(String path, boolean needPersist) {
		// Output is persisted only when both the table and the argument ask for it; a table that
		// is not persisted forces false.
		if (this.getTableInfo().isNeedPersist() == false) {
			needPersist = false;
		}
		return this.getPlatform().getOutput(path, needPersist);
	}

	@Override
	public Platform getPlatform() {
		return platform;
	}

	@Override
	public WritableSatellite getWritableSatellite(String satelliteName) {
		// A linear search by name over satelliteList that returns null when no satellite matches.
		return satelliteList.stream().filter(s -> s.getSatelliteMeta().getName().equals(satelliteName)).findAny().orElse(null);
	}

	@Override
	public void registerBuildIndex(Procedure<BaseCriteria, DataModel> procedure) {
		// The subscriber does not inspect the event. On every event published to this table,
		// including after-commit, it indexes all columns of the "super" satellite, using tableInfo
		// as it is when the event arrives.
		register(event -> {
			IndexCriteria.IndexCriteriaBuilder builder = TableProbeUtils.choseAllColumn(db, tableInfo, "super");
			procedure.process(builder.build());
		});
	}

	@Override
	public void fail() {
		// Every satellite's fail is attempted. A Throwable from one is logged with that
		// satellite's path and swallowed, so the remaining satellites still fail.
		for (WritableSatellite writableSatellite : satelliteList) {
			try {
				writableSatellite.fail();
			} catch (Throwable t) {
				FineLoggerFactory.getLogger().error("execute {} fail error... ", writableSatellite.getSatelliteMeta().getSatellitePath());
				FineLoggerFactory.getLogger().error(t.getMessage(), t);
			}
		}
	}
}
