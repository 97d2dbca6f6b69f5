/*
 * Base class for writing one section. The constructor fixes the section name, asking NameNode for
 * a new one when none was given, and recreates an empty folder at the section path. appendRow
 * creates the subclass's DataWriter lazily and counts rows. Each commit closes out the writer's
 * data and records a SectionInfo holding the running row count. flush and fail forward to the
 * writer only once it exists.
 */
package com.solberix.spider.db.section;

import com.solberix.exception.DSException;
import com.solberix.spider.client.AsynCompressConfig;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.NameNode;
import com.solberix.spider.db.builder.SectionBuilder;
import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.satellite.meta.SatelliteMeta;
import com.solberix.spider.db.table.row.Row;
import com.solberix.spider.db.table.writer.DataWriter;
import com.solberix.spider.io.FileSystem;
import com.fr.log.FineLoggerFactory;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 所有的写入section的基类
 *
 */
public abstract class AbstractWritableSection implements WritableSection {

    /**
     * section的行数
     */
    private long rowCount;
    /**
     * 数据写入对象
     */
    private DataWriter writer;
    /**
     * 卫星表数据
     */
    protected SatelliteMeta satelliteMeta;
    /**
     * 平台信息
     */
    protected Platform platform;
    /**
     * section的完整路径，包括前缀
     */
    private String sectionPath;
    /**
     * section的元数据
     */
    protected SectionBuilder sectionBuilder;

    /**
     * Gets one entry per commit call, and getCommittedSectionList returns this same list instead
     * of a copy.
     */
    private List<SectionInfo> committedSectionList = new LinkedList<>();


    protected AsynCompressConfig asynCompressConfig;

    /**
     * Any existing folder at the section path is deleted before an empty one is created. Reusing a
     * section name therefore discards that section's earlier files.
     */
    protected AbstractWritableSection(DB db, final Platform platform, SatelliteMeta satelliteMeta, SectionBuilder sectionBuilder) {
        this.satelliteMeta = satelliteMeta;
        this.platform = platform;
        this.sectionBuilder = sectionBuilder;
        this.asynCompressConfig = sectionBuilder.getAsynCompressConfig();

        final String partitionName = sectionBuilder.getPartitionName();
        final String partitionPath = platform.getPathManager().getPartitionPath(satelliteMeta.getSatellitePath(), partitionName);

        String sectionName = sectionBuilder.getSectionName();
        if (StringUtils.isEmpty(sectionName)) {
            sectionName = generateSectionName(db, partitionPath);
            // The generated name is written back into the builder, so getSectionName and the
            // committed SectionInfo use the same name.
            sectionBuilder.setSectionName(sectionName);
        }

        this.sectionPath = platform.getPathManager().getSectionPath(partitionPath, sectionBuilder.getSectionName());
        FineLoggerFactory.getLogger().info("section path is {} deleted, it should be caused by a retry event", sectionPath);
        platform.getFileSystem().deleteRecursively(sectionPath);
        platform.getFileSystem().createFolder(sectionPath);
    }


    /**
     * Keeps requesting names while the candidate folder exists, for at most 10 retries, which is
     * 11 names in total. If the first name exists but the second is free, the second is returned
     * after one retry. If all 11 exist, DSException is thrown.
     */
    private String generateSectionName(DB db, String partitionPath) {
        NameNode nameNode = NameNode.get();
        String sectionName = nameNode.acquireNewSectionName(db, satelliteMeta.getTableName(), satelliteMeta.getName(), sectionBuilder.getPartitionName());

        PathManager pathManager = platform.getPathManager();
        FileSystem fileSystem = platform.getFileSystem();
        String sectionPath = pathManager.getSectionPath(partitionPath, sectionName);


        //防止section名字与已存在的目录重复
        int retryTimes = 0;
        while (fileSystem.exists(sectionPath) && retryTimes < 10) {
            sectionName = nameNode.acquireNewSectionName(db, satelliteMeta.getTableName(), satelliteMeta.getName(), sectionBuilder.getPartitionName());
            sectionPath = pathManager.getSectionPath(partitionPath, sectionName);
            retryTimes++;
        }

        if (fileSystem.exists(sectionPath)) {
            throw new DSException(sectionPath + " exists after 10 retries");
        }

        return sectionName;
    }


    @Override
    public String getSectionPath() {
        return sectionPath;
    }

    @Override
    public String getSectionName() {
        return sectionBuilder.getSectionName();
    }

    @Override
    public SatelliteMeta getSatelliteMate() {
        return satelliteMeta;
    }


    @Override
    public long getRowCount() {
        return rowCount;
    }

    /**
     * The writer is created on the first row rather than in the constructor; rowCount counts every
     * appended row.
     */
    @Override
    public void appendRow(Row row) {
        if (writer == null) {
            writer = initDataWriter();
        }
        writer.addRow(row);
        rowCount++;
    }

    @Override
    public void commit() {
        // The writer is created here if no row was appended, so committing an empty section still
        // runs writer.commit with a row count of 0.
        if (writer == null) {
            writer = initDataWriter();
        }
        writer.commit();
        // rowCount is never reset and the same builder is reused, so each further commit records
        // the running total. For example, 5 rows, a commit, 3 more rows and another commit give
        // totals of 5 and then 8.
        SectionInfo committedSection = sectionBuilder.setTotalRowCount(rowCount).build();
        committedSectionList.add(committedSection);
    }

    /**
     * Called at most once per instance, from whichever of appendRow or commit runs first.
     */
    protected abstract DataWriter initDataWriter();

    @Override
    public List<SectionInfo> getCommittedSectionList() {
        return committedSectionList;
    }

    @Override
    public void flush() {
        // Does nothing before the first row or commit, because no writer exists yet; fail below
        // follows the same rule.
        if (writer != null) {
            writer.flush();
        }
    }

    @Override
    public AsynCompressConfig getAsynCompressConfig() {
        return this.asynCompressConfig;
    }

    @Override
    public void fail() {
        if (this.writer != null) {
            this.writer.fail();
        }
    }

}
