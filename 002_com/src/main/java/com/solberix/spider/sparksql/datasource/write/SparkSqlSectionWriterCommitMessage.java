/*
 * Carries the sections one task committed from the executor to the driver. There,
 * SparkSqlTableDataSourceWriter.commit joins every task's list into one partition map.
 */
package com.solberix.spider.sparksql.datasource.write;

import com.solberix.spider.db.section.SectionInfo;

import java.util.List;

import org.apache.spark.sql.sources.v2.writer.WriterCommitMessage;

public class SparkSqlSectionWriterCommitMessage implements WriterCommitMessage {

    private final List<SectionInfo> sectionInfoList;

    public SparkSqlSectionWriterCommitMessage(List<SectionInfo> sectionInfoList) {
        this.sectionInfoList = sectionInfoList;
    }

    public List<SectionInfo> getSectionInfoList() {
        return sectionInfoList;
    }
}
