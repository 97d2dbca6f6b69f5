/*
 * Adds hierarchy level fields after the previous processor's fields and builds a circle entity
 * over the previous processor's entity instead of an ETL operator. Fields and entity are filled
 * together by translate, which runs lazily on the first request for either. The constructor also
 * narrows the shared entity create context before anything is built.
 */
package com.solberix.spider.common.impl.datasource.conf.helper;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.datamodel.circle.CircleContext;
import com.solberix.api.datamodel.circle.Floor;
import com.solberix.api.datamodel.circle.SelfCircleInfo;
import com.solberix.api.operator.ETLOperator;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.CirculateOneFieldBean;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.entity.DefaultLimitEntity;
import com.solberix.spider.common.api.structure.fieldinfo.DefaultField;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.impl.datasource.conf.entity.CircleEntity;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class CirculateOneFieldBeanProcessor extends BasePipeConfOperatorProcessor {
    private static final String SEPERATOR = "-";
    private final CirculateOneFieldBean circulateOneFieldBean;
    private List<Field> parseFields;
    private CircleEntity entity;

    CirculateOneFieldBeanProcessor(BaseConfOperatorProcessor baseConfOperatorProcessor,
                                   CirculateOneFieldBean circulateOneFieldBean) {
        super(baseConfOperatorProcessor);
        this.circulateOneFieldBean = circulateOneFieldBean;
        // Runs at construction, so the narrowed context is in place before any fields or entity
        // are built.
        updateContext();
    }

    @Override
    protected boolean needProcess() {
        return null != circulateOneFieldBean && null != circulateOneFieldBean.getValue();
    }

    @Override
    protected List<Field> realParseFields() {
        if (null == parseFields) {
            translate();
        }
        return parseFields;
    }

    @Override
    protected List<ETLOperator> getETLOperators() {
        // This step exists only as an entity, so asking for ETL operators fails.
        throw new UnsupportedOperationException("circle operator cannot parse into an ETLOperator");
    }

    @Override
    protected CircleEntity realCreateEntity() {
        if (null == entity) {
            translate();
        }
        return entity;
    }

    @Override
    protected Entity realCreateLimitEntity() {
        // Wraps the lazily built circle entity with offset and limit taken from getLimit().
        return new DefaultLimitEntity(realCreateEntity(), getLimit().getOffset(), getLimit().getLimit());
    }

    /**
     * New field indexes continue after the previous fields: with 5 previous fields, show fields
     * name and code and floors L1 and L2 give name-L1 at 5, name-L2 at 6, code-L1 at 7 and code-L2
     * at 8, all String.
     */
    private void translate() {
        List<Field> preFields = getPreprocessor().parseFields();
        List<String> preFieldNames = preFields.stream().map(Field::getName).collect(Collectors.toList());
        SelfCircleInfo selfCircleInfo = CircleContextParseUtils.getSelfCircleInfoFromCircleEntryInfo(circulateOneFieldBean);
        // 所以需要的展开字段(树的列,或者说层)
        List<Field> expandFieldInfo = new ArrayList<>();

        Map<Integer, List<Integer>> integerListMap = new HashMap<>();
        int expendFieldIndex = preFields.size();

        // Each show field gets one field per floor, in floor order; a show field absent from the
        // previous fields still gets them, keyed under index -1.
        for (String showField : selfCircleInfo.getShowFieldNames()) {
            int showFieldIndex = getShowFieldIndex(preFields, showField);
            List<Integer> indexes = new ArrayList<>();
            for (Floor floor : selfCircleInfo.getFloors()) {
                indexes.add(expendFieldIndex);
                String expandFieldName = expandName(showField, floor.getName());
                DefaultField field = DefaultField.create(getContext().getEntryId(), expandFieldName, Type.String);
                expandFieldInfo.add(field);
                expendFieldIndex++;
            }
            integerListMap.put(showFieldIndex, indexes);
        }
        List<Field> result = new ArrayList<>();
        result.addAll(preFields);
        result.addAll(expandFieldInfo);
        parseFields = result;
        // parseFields is set before parseFields() is called below, so if that call reaches
        // realParseFields it returns the stored list instead of running translate again.
        CircleContext circleContext = CircleContextParseUtils.parseCircleContext(preFieldNames, parseFields, selfCircleInfo);
        entity = CircleEntity.create(getPreprocessor().createEntity(), getEntityFields(parseFields()), circleContext, getContext().getEntityAlias());

    }


    /**
     * The new context keeps only the load context, param and row auth of the old one.
     */
    private void updateContext() {
        EntityCreateContext oldContext = getContext().getContext();
        getContext().setContext(new EntityCreateContextBuilder()
                .setLoadContext(oldContext.getLoadContext())
                .setParam(oldContext.getParam())
                .setRowAuth(oldContext.getRowAuth())
                .build());
    }

    private String expandName(String showField, String floor) {
        return showField + SEPERATOR + floor;
    }

    /**
     * Returns the index of the first field with a matching name, or -1 when none matches.
     */
    private int getShowFieldIndex(List<Field> fields, String showField) {
        for (int i = 0; i < fields.size(); i++) {
            if (CompareUtils.isEqual(showField, fields.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }
}
