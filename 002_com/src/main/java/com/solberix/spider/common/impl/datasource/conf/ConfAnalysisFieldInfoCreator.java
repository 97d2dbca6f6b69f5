/*
 * Derives the field lists of an analysis entry by building an operator processor for its chain and
 * parsing the fields it outputs. create returns only the final output fields, after a
 * duplicate-name check. createOperatorFields also records the source fields and, walking back
 * through piped preprocessors, the fields output at each level. A failure at a level is stored as
 * an error entry instead of being thrown.
 */
package com.solberix.spider.common.impl.datasource.conf;

import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.field.FieldInfoCreator;
import com.solberix.spider.common.api.datasource.field.OperatorFieldHolder;
import com.solberix.spider.common.api.datasource.field.OperatorFieldInfo;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.ConfAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfoImpl;
import com.solberix.spider.common.impl.datasource.DataSourceFieldHelper;
import com.solberix.spider.common.impl.datasource.conf.helper.BaseConfOperatorProcessor;
import com.solberix.spider.common.impl.datasource.conf.helper.BasePipeConfOperatorProcessor;
import com.solberix.spider.common.impl.datasource.conf.helper.ConfOperatorBeanProcessorHelper;
import com.solberix.spider.utils.FieldUtils;

import java.util.List;
import java.util.stream.Collectors;

public class ConfAnalysisFieldInfoCreator implements FieldInfoCreator {
    @Override
    public FieldInfo create(EntryInfo entryInfo, EntityCreateContext createContext) {
        ConfAnalysisEntryInfo confAnalysisEntryInfo = ConfAnalysisDataSourceDriver.check(entryInfo);
        BaseConfOperatorProcessor processor = ConfOperatorBeanProcessorHelper.createProcessor(confAnalysisEntryInfo, createContext,
                FieldUtils.createEntityAlias(entryInfo.getId()));
        List<Field> fields = processor.parseFields();
        // Duplicate field names are checked by DataSourceFieldHelper before the field info is
        // created.
        checkDuplicateFields(fields);
        return FieldInfoImpl.create(entryInfo.getId(), fields.toArray(new Field[]{}));
    }

    public OperatorFieldHolder createOperatorFields(EntryInfo entryInfo, EntityCreateContext createContext) {
        ConfAnalysisEntryInfo confAnalysisEntryInfo = ConfAnalysisDataSourceDriver.check(entryInfo);
        BaseConfOperatorProcessor processor = ConfOperatorBeanProcessorHelper.createProcessor(confAnalysisEntryInfo, createContext,
                FieldUtils.createEntityAlias(entryInfo.getId()));
        OperatorFieldHolder holder = new OperatorFieldHolder(entryInfo.getId());
        // The source fields are stored as the basic level before any operator level is added.
        holder.putBasicLevelField(processor.sourceFields().toArray(new Field[]{}));
        updateHolder(processor, holder);
        return holder;
    }

    private void updateHolder(BaseConfOperatorProcessor processor, OperatorFieldHolder holder) {
        try {
            // The preprocessor is handled first by recursion, so levels are added from the
            // innermost processor outward and the current processor's level comes last.
            if (processor instanceof BasePipeConfOperatorProcessor) {
                BasePipeConfOperatorProcessor pipeProcessor = (BasePipeConfOperatorProcessor) processor;
                updateHolder(pipeProcessor.getPreprocessor(), holder);
            }
            //这里保证会把 所有处理器一路上的  处理器信息都找到
            List<Field> currentProcessorFields = processor.parseFields();
            checkDuplicateFields(currentProcessorFields);
            Field[] fields = currentProcessorFields.toArray(new Field[]{});
            holder.putLevelField(OperatorFieldInfo.create(fields));
        } catch (Exception e) {
            holder.putLevelField(OperatorFieldInfo.createError(e));
        }
    }

    private void checkDuplicateFields(List<Field> fields){
        // Only names are compared, so two fields that share a name count as duplicates whatever
        // their other properties.
        List<String> fieldNames = fields.stream().map(field -> field.getName()).collect(Collectors.toList());
        DataSourceFieldHelper.checkDuplicateFieldNames(fieldNames);
    }
}
