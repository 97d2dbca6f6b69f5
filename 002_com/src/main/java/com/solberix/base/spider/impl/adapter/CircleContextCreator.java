/*
 * Builds a map from entity alias to circle context for the given table ids, used to fill the
 * circle context map of a criteria property.
 */
package com.solberix.base.spider.impl.adapter;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.datamodel.circle.AbstractCircleEntity;
import com.solberix.api.datamodel.circle.CircleContext;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.generator.entity.EntityGeneratorProperty;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleContextCreator {

    public Map<String, CircleContext> create(List<String> tables, EntityGenerator entityGenerator) {
        Map<String, CircleContext> circleContextMap = new HashMap<String, CircleContext>();
        tables.forEach(tableId -> {
            try {
                DriverType entityType = entityGenerator.getEntityType(tableId);
                // Only CIRCLE-typed tables become a preview entity here; other tables add nothing,
                // so an empty or circle-free list yields an empty map.
                if(CompareUtils.isEqual(entityType, DefaultDriverTypes.CIRCLE)){
                    Entity entity = entityGenerator.createEntity(tableId, new EntityGeneratorProperty().setPreview(true)).getEntity();
                    CircleContext context = ((AbstractCircleEntity) entity).getContext();
                    // Keyed by entity alias rather than table id, so two tables with the same
                    // alias keep the later context.
                    circleContextMap.put(entity.getAlias(), context);
                }
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error("create circle Context is Error ! " , e);
            }
        });
        return circleContextMap;
    }

}
