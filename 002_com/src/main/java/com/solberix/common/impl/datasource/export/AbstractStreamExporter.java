/*
 * Exports detail rows through a stream. connect turns the primary criteria into a flat query, lets
 * a subclass open a stream data model for it, then adds calculated columns and picks the export
 * columns on top of that stream. After connect, callers advance with next and read cells with
 * export, which reads the layered model at the row counter that next keeps. close releases the
 * stream. The same transfer object rewrites the criteria before the stream opens and wraps the
 * stream's model afterwards.
 */
package com.solberix.common.impl.datasource.export;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.datamodel.StreamDataModel;
import com.solberix.api.model.DataModel;
import com.solberix.api.procedure.relation.JoinEngineFactory;
import com.solberix.common.api.datasource.export.BaseCriteriaAndDataModelTransfer;
import com.solberix.common.api.datasource.export.DetailExporter;
import com.solberix.common.api.datasource.export.ExportInfo;
import com.solberix.common.api.datasource.export.StreamBaseCriteriaAndDataModelTransfer;
import com.solberix.impl.criterion.projection.update.ProjectionAliasCreator;
import com.solberix.impl.datamodel.ColOffsetDataModel;

public abstract class AbstractStreamExporter implements DetailExporter {
    /**
     * A limit equal to this value means no row limit, and getLimit then clears the limit.
     */
    private static final int DEFAULT_LIMIT = -1;
    private static final String JOIN_ALIAS = "JOS";
    protected final ExportInfo exportInfo;
    private final BaseCriteria baseCriteria;
    private final BaseCriteria primCriteria;
    private final int colSize;
    /**
     * Positions in the calculated model that become export columns, in export order. Its length is
     * the column count reported.
     */
    private final int[] indexCols;
    private DataModel dataModel;
    /**
     * Counts next calls. export passes it as the row index, so after the first next it is 1.
     */
    private int rowNum = 0;
    private StreamDataModel streamDataModel;

    public AbstractStreamExporter(ExportInfo exportInfo, int[] indexCols) {
        this.exportInfo = exportInfo;
        this.baseCriteria = exportInfo.getBaseCriteria();
        this.primCriteria = exportInfo.getPrimCriteria();
        this.indexCols = indexCols;
        this.colSize = indexCols.length;
    }

    protected BaseCriteriaAndDataModelTransfer getBaseCriteriaAndDataModelTransfer(BaseCriteria baseCriteria) {
        return new StreamBaseCriteriaAndDataModelTransfer(baseCriteria);
    }

    @Override
    public void connect() {
        // Join entities are flattened into one joined criteria before the transfer rewrites it.
        BaseCriteria primCNoDateSQl = convertJoinEntry2SQlCriteria(primCriteria);

        // The transfer is built from the unconverted primary criteria, even though it then
        // rewrites the converted one.
        BaseCriteriaAndDataModelTransfer transfer = this.getBaseCriteriaAndDataModelTransfer(primCriteria);
        primCNoDateSQl = transfer.transBaseCriteria(primCNoDateSQl);
        streamDataModel = createStreamDataModel(getLimit(primCNoDateSQl));

        DataModel dateFilterDataModel = transfer.transDataModel(streamDataModel);
        // Formula columns and their conditions come from baseCriteria, not from the primary
        // criteria used for the query.
        DataModel calDataModel = new Calculate4ResultSetOperation().operate(baseCriteria, dateFilterDataModel);
        dataModel = ColOffsetDataModel.create(calDataModel, indexCols);
    }

    protected BaseCriteria getLimit(BaseCriteria baseCriteria) {
        // limit always equals DEFAULT_LIMIT here, so the else branch runs and the criteria goes
        // out with no limit; subclasses can override this method.
        int limit = DEFAULT_LIMIT;
        if (limit != DEFAULT_LIMIT) {
            return new BaseCriteriaBuilder(baseCriteria)
                    .setLimit(BaseRestrictions.limit(limit)).build();
        } else {
            return new BaseCriteriaBuilder(baseCriteria)
                    .setLimit(null).build();
        }
    }

    protected abstract StreamDataModel createStreamDataModel(BaseCriteria baseCriteria);

    protected BaseCriteria convertJoinEntry2SQlCriteria(BaseCriteria baseCriteria) {
        Entity entity = baseCriteria.getEntity();
        if (!isJoinEntity(entity)) {
            return baseCriteria;
        }

        // Join engine 0 builds the joined criteria, and projection aliases are created with the
        // JOS prefix.
        return JoinEngineFactory.getInstance().getJoinEngine(0).createJoinedCriteria(baseCriteria, new ProjectionAliasCreator(JOIN_ALIAS));
    }

    private boolean isJoinEntity(Entity entity) {
        return entity instanceof JoinEntity;
    }


    @Override
    public boolean next() {
        rowNum++;
        return streamDataModel.next();
    }

    @Override
    public Object[] exportRow() {
        // Always returns an empty array; cell values come from export one column at a time.
        return new Object[0];
    }

    @Override
    public Object export(int columnIndex) {
        return dataModel.getObject(rowNum, columnIndex);
    }

    @Override
    public int getColumnSize() {
        return colSize;
    }

    @Override
    public void close() {
        streamDataModel.close();
    }

    @Override
    public BICriteria getBICriteria() {
        return exportInfo.getBiCriteria();
    }
}
