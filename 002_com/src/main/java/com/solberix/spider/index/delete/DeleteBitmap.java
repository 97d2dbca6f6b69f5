/*
 * Removes the built bitmap index directory of every section in one satellite of a table. One
 * success or failure TaskResult is recorded per section in a DeleteJobResult. A failure in one
 * section is logged and recorded, and the loop goes on to the next section. The criteria-based
 * entry point resolves the table from the entity and targets the "super" satellite.
 */
package com.solberix.spider.index.delete;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.db.table.partition.SectionStore;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.direct.struct.DSEntity;
import com.solberix.spider.index.build.BuildUtils;
import com.solberix.spider.index.build.TaskInfo;
import com.solberix.spider.index.build.TaskResult;
import com.solberix.spider.index.exception.DeleteBitmapException;
import com.fr.log.FineLoggerFactory;

import java.util.List;

public class DeleteBitmap {


    public static DeleteJobResult clean(BaseCriteria baseCriteria) {
        DSEntity entity = (DSEntity) baseCriteria.getEntity();
        String tableName = entity.getTableName();
        return clean(entity.getDB(), "super", tableName);
    }

    public static DeleteJobResult clean(DB db, String satellite, String tableName) {
        DeleteJobResult deleteJobResult = DeleteJobResult.create();
        // The table is read once for its TableInfo and then read again by the name that info
        // reports.
        TableInfo tableInfo = db.readTable(tableName).getTableInfo();
        ReadableTable table = db.readTable(tableInfo.getTableName());
        List<SectionStore> section = table.getSatellite(satellite).getAllSectionStore();
        for (int i = 0; i < section.size(); i++) {
            SectionStore sectionStore = section.get(i);
            FineLoggerFactory.getLogger().info("job info:'{}', clean table:'{}',section:'{}' dir", deleteJobResult.getJobInfo(), tableName, BuildUtils.taskName(sectionStore));
            try {
                // Deletion runs against the cache DB from ExecuteContext, not the db argument used
                // above to list sections.
                cleanFolder(ExecuteContext.getCacheDB(), sectionStore);
                deleteJobResult.add(TaskResult.success(TaskInfo.create(BuildUtils.taskName(sectionStore), deleteJobResult.getJobInfo())));
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().error("clean table " + tableName + ",section " + BuildUtils.taskName(sectionStore) + " content", e);
                deleteJobResult.add(TaskResult.fail(TaskInfo.create(BuildUtils.taskName(sectionStore), deleteJobResult.getJobInfo()), e));
            }

        }

        return deleteJobResult;
    }


    /**
     * The bitmap path is derived the same way SectionBuildIndex creates it, via
     * PathManager.getBitmapPath on the section path. Any exception is wrapped in
     * DeleteBitmapException with that path.
     */
    private static void cleanFolder(DB db, SectionStore section) {
        ReadableSection readableSection = db.getReadableSection(section);
        String indexPath = db.getPlatform().getPathManager().getBitmapPath(readableSection.getPath());
        try {
            FineLoggerFactory.getLogger().debug("Delete bitmap dir:"+indexPath);

            db.getPlatform().getFileSystem().deleteRecursively(indexPath);
        } catch (Exception e) {
            throw new DeleteBitmapException("clean index path failed:" + indexPath, e);
        }
    }
}
