/*
 * Answers whether an entity stands for a configured analysis table whose last operator is the
 * circle operator, and builds the expanded circle entity for such a table. The constructor scans
 * the table and field maps once. For each entry id it records the circle operator bean and the
 * field info under the entity alias that FieldUtils derives from that id. isOriginSelfCircle and
 * getOriginSelfCircleTable look entities up by their alias, so an entity is recognised only when
 * its alias equals the derived one.
 */
package com.solberix.spider.common.impl.datasource.conf.expand;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.datamodel.circle.AbstractCircleEntity;
import com.solberix.api.datamodel.circle.CircleContext;
import com.solberix.api.datamodel.circle.SelfCircleInfo;
import com.solberix.base.spider.cricle.FullDataCircleEntity;
import com.solberix.base.spider.cricle.OriginSelfCircleTableChecker;
import com.solberix.base.spider.cricle.QuerySourceEntity;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.CirculateOneFieldBean;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.impl.datasource.conf.helper.CircleContextParseUtils;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.utils.CollectionUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class DefaultOriginSelfCircleTableChecker implements OriginSelfCircleTableChecker {

    /**
     * Both maps share the same keys: each alias is added to both or to neither.
     */
    private Map<String, CirculateOneFieldBean> circleBeanMap;
    private Map<String, FieldInfo> fieldInfoMap;

    public DefaultOriginSelfCircleTableChecker(Map<String, EntryInfo> tables, Map<String, FieldInfo> fields) {
        this.circleBeanMap = new HashMap<>();
        this.fieldInfoMap = new HashMap<>();
        init(tables, fields);
    }

    private void init(Map<String, EntryInfo> tables, Map<String, FieldInfo> fields) {
        // If either input map fails the non-empty check, nothing is recorded and
        // isOriginSelfCircle returns false for every entity.
        if (CollectionUtils.isNotEmptyMap(tables) && CollectionUtils.isNotEmptyMap(fields)) {
            for (String entryId : tables.keySet()) {
                EntryInfo entryInfo = tables.get(entryId);
                FieldInfo fieldInfo = fields.get(entryId);
                // An entry needs both table info and field info under the same id; one without the
                // other is skipped.
                if (null == entryInfo || null == fieldInfo) {
                    continue;
                }
                Optional<CirculateOneFieldBean> beanOptional = CircleContextParseUtils.getCircleBean(entryInfo);
                if (beanOptional.isPresent()) {
                    String entityAlias = FieldUtils.createEntityAlias(entryInfo.getId());
                    circleBeanMap.put(entityAlias, beanOptional.get());
                    fieldInfoMap.put(entityAlias, fieldInfo);
                }
            }
        }
    }


    public boolean isOriginSelfCircle(Entity entity) {
        return null != entity && circleBeanMap.containsKey(entity.getAlias());
    }

    /**
     * Callers are expected to check isOriginSelfCircle first: for an unknown alias the looked-up
     * field info is null and is dereferenced below.
     */
    public AbstractCircleEntity getOriginSelfCircleTable(Entity entity) {
        CirculateOneFieldBean circulateBean = circleBeanMap.get(entity.getAlias());
        FieldInfo fieldInfo = fieldInfoMap.get(entity.getAlias());
        SelfCircleInfo selfCircleInfo = CircleContextParseUtils.getSelfCircleInfoFromCircleEntryInfo(circulateBean);
        List<Field> fields = entity.getFields();
        // Field names are kept in the entity's order because the circle context stores positions
        // in this list; a null field list gives an empty list, so every position lookup yields -1.
        List<String> fieldNames = null != fields ? fields.stream().map(Field::getName).collect(Collectors.toList()) : Collections.emptyList();
        CircleContext circleContext = CircleContextParseUtils.parseCircleContext(fieldNames,
                Arrays.asList(fieldInfo.getFields()), selfCircleInfo);
        // The source entity is wrapped in a QuerySourceEntity and combined with the parsed
        // context.
        return new FullDataCircleEntity(new QuerySourceEntity(entity), circleContext);
    }


}
