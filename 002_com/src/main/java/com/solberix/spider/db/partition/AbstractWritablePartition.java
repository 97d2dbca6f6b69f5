/*
 * Writes rows into one partition folder by filling one section at a time. The constructor resolves
 * the partition path, creates the folder if needed, and fixes the append strategy: either every
 * row goes into a single open section, or the section is committed and replaced once it reaches
 * the policy's row limit. Metadata of committed sections is gathered in a list that the
 * PartitionMeta holds by reference, so it sees them as they are committed. commit() finishes the
 * open section, rollback() deletes the open section and every recorded one, and fail() marks only
 * the open section failed; subclasses supply getRandomLocation.
 */
package com.solberix.spider.db.partition;

import com.solberix.spider.client.AsynCompressConfig;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.NameNode;
import com.solberix.spider.db.builder.SectionBuilder;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.satellite.meta.SatelliteMeta;
import com.solberix.spider.db.section.SectionInfo;
import com.solberix.spider.db.section.SectionMeta;
import com.solberix.spider.db.section.WritableSection;
import com.solberix.spider.db.table.partition.PartitionInfo;
import com.solberix.spider.db.table.partition.WritePartition;
import com.solberix.spider.db.table.policy.SectionLocationPolicy;
import com.solberix.spider.db.table.policy.SectionOrderPolicy;
import com.solberix.spider.db.table.row.Row;
import com.fr.log.FineLoggerFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public abstract class AbstractWritablePartition implements WritePartition {
    protected Platform platform;
    private final DB db;
    private final SatelliteMeta satelliteMeta;
    private WritableSection currentSection;
    private final String partitionPath;
    private final Consumer<Row> appendRowConsumer;
    /**
     * Handed to PartitionMeta in the constructor without copying, so additions made by
     * commitSection appear in partitionMeta.getSectionMetaList().
     */
    private final List<SectionMeta> sectionInfoList = new LinkedList<>();
    private final PartitionMeta partitionMeta;
    /**
     * Row limit per section from the partition policy; it is only consulted by the rollover
     * consumer, not in big-section mode.
     */
    private final long maxSectionRow;
    private Supplier<String> sectionLocationProvider;
    private final AsynCompressConfig asynCompressConfig;

    protected AbstractWritablePartition(PartitionInfo partitionInfo,
                                        DB db,
                                        SatelliteMeta satelliteMeta) {
        this(partitionInfo, db, satelliteMeta, null);
    }

    protected AbstractWritablePartition(PartitionInfo partitionInfo,
                                        DB db,
                                        SatelliteMeta satelliteMeta,
                                        AsynCompressConfig asynCompressConfig) {
        this.satelliteMeta = satelliteMeta;
        this.platform = db.getPlatform();
        this.db = db;
        maxSectionRow = satelliteMeta.getPartitionPolicy().getMaxSectionRow();
        // Runs before partitionMeta is assigned; this is fine because the Partition-policy lambda
        // reads partitionMeta only when called, which happens in createSection after construction.
        makeDefaultSectionLocationProvider();
        AbstractWritablePartition self = this;
        // The strategy is chosen once here. Example with maxSectionRow = 1000: rows 1 to 1000 go
        // into section A; on row 1001 the count 1000 >= 1000, so A is committed, section B is
        // created and the row goes into B.
        appendRowConsumer = checkIsBigSection() ? row -> self.currentSection.appendRow(row) : row -> {
            if (self.currentSection.getRowCount() >= maxSectionRow) {
                WritableSection writableSection = self.currentSection;
                commitSection(writableSection);
                self.currentSection = createSection();
            }
            self.currentSection.appendRow(row);
        };
        this.partitionPath = platform.getPathManager().getPartitionPath(satelliteMeta.getSatellitePath(), partitionInfo.getName());
        this.partitionMeta = new PartitionMeta(partitionInfo, sectionInfoList, partitionPath);
        // Creates the partition folder only when it does not already exist, so reopening an
        // existing partition leaves its contents in place.
        if (!platform.getFileSystem().isFolder(partitionPath)) {
            platform.getFileSystem().createFolder(partitionPath);
        }
        // Stays null when the three-argument constructor is used; it is passed on to each section
        // builder in createSection.
        this.asynCompressConfig = asynCompressConfig;
    }

    @Override
    public AsynCompressConfig getAsynCompressConfig() {
        return asynCompressConfig;
    }

    @Override
    public String getName() {
        return partitionMeta.getName();
    }

    @Override
    public String getPartitionPath() {
        return partitionPath;
    }

    @Override
    public Platform getPlatform() {
        return platform;
    }

    @Override
    public DB getDB() {
        return db;
    }

    @Override
    public SatelliteMeta getSatelliteMeta() {
        return satelliteMeta;
    }

    @Override
    public PartitionMeta getPartitionMeta() {
        return partitionMeta;
    }

    @Override
    public void appendRow(Row row) {
        // The first row creates the section directly instead of going through the consumer,
        // because both consumer variants dereference currentSection.
        if (currentSection == null) {
            currentSection = createSection();
            currentSection.appendRow(row);
        } else {
            appendRowConsumer.accept(row);
        }
    }

    @Override
    public WritableSection createSection() {
        SectionBuilder sectionBuilder = new SectionInfo.Builder();
        sectionBuilder.setPartition(getPartitionInfo());
        // The location is asked for per section, so with a non-Partition policy each section can
        // land at a different getRandomLocation result.
        sectionBuilder.setLocation(sectionLocationProvider.get());
        sectionBuilder.setAsynCompressConfig(asynCompressConfig);

        currentSection = platform.createSection(db, satelliteMeta, sectionBuilder);
        return currentSection;
    }

    private void makeDefaultSectionLocationProvider() {
        SectionLocationPolicy sectionLocationPolicy = satelliteMeta.getPartitionPolicy().getSectionLocationPolicy();
        // With the Partition policy every section uses the partition's own location; any other
        // policy delegates to the subclass on every call.
        sectionLocationProvider = sectionLocationPolicy == SectionLocationPolicy.Partition ?
                () -> partitionMeta.getPartitionInfo().getLocation() :
                this::getRandomLocation;
    }

    protected abstract String getRandomLocation();

    @Override
    public void commit() {
        // Only the open section is committed here; earlier full sections were committed during
        // rollover. A partition with no rows is a no-op because commitSection ignores null.
        commitSection(currentSection);
    }

    private void commitSection(WritableSection writableSection) {
        if (writableSection != null) {
            writableSection.commit();
            // One written section can report several committed sections; each is wrapped as
            // SectionMeta and appended in order.
            sectionInfoList.addAll(writableSection.getCommittedSectionList().stream().map(SectionMeta::new).collect(Collectors.toList()));
        }
    }

    @Override
    public void rollback() {
        if (currentSection != null) {
            // Deletes the open section first, then each section recorded in sectionInfoList.
            deleteSection(currentSection.getSectionName());
        }
        for (SectionMeta sectionInfo : sectionInfoList) {
            deleteSection(sectionInfo.getSectionInfo().getSectionName());
        }
    }

    private void deleteSection(String sectionName) {
        String sectionPath = platform.getPathManager().getSectionPath(partitionPath, sectionName);
        try {
            // The folder is deleted before the section name is released through NameNode; an
            // exception in either step is logged with the path and swallowed, so rollback moves on
            // to the next section, and a failed delete skips the name release.
            platform.getFileSystem().deleteRecursively(sectionPath);
            //释放占用的id
            NameNode.get().releaseSectionName(db, satelliteMeta.getTableName(), satelliteMeta.getName(), partitionMeta.getName(), sectionName);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("Rollback section failed, path: " + sectionPath);
        }
    }

    @Override
    public boolean hasData() {
        // True from the first appended row onward, since only appendRow and createSection set
        // currentSection.
        return currentSection != null;
    }

    private boolean checkIsBigSection() {
        return satelliteMeta.getSectionOrderPolicy() == SectionOrderPolicy.NoSection ||
                (satelliteMeta.hasOrder() && satelliteMeta.getSectionOrderPolicy() == SectionOrderPolicy.OrderAllSections);
    }

    @Override
    public void fail() {
        if (currentSection != null) {
            // Only the open section is marked failed; sections already committed are left as they
            // are.
            currentSection.fail();
        }
    }
}
