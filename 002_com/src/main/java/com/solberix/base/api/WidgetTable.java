/*
 * Pairs an Entity with a map from field id to field name; both are fixed in the constructor, since
 * no setters exist, and read back through getters.
 */
package com.solberix.base.api;

import com.solberix.api.criterion.entity.Entity;
import com.fr.stable.AssistUtils;

import java.util.Map;

public class WidgetTable {
        private Entity entity;
        /**
         * The map is kept and returned by reference, so a caller that mutates it changes this
         * object's equality and hash too.
         */
        private Map<String, String> fieldIdToFieldName;

        public WidgetTable(Entity entity, Map<String, String> fieldIdToFieldName) {
            this.entity = entity;
            this.fieldIdToFieldName = fieldIdToFieldName;
        }

        public Entity getEntity() {
            return entity;
        }

        public Map<String, String> getFieldIdToFieldName() {
            return fieldIdToFieldName;
        }

        /**
         * Equality needs both the same entity and an equal map, so two tables over one entity with
         * differently named fields are not equal.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof WidgetTable &&
                    AssistUtils.equals(entity, ((WidgetTable) o).entity) &&
                    AssistUtils.equals(fieldIdToFieldName, ((WidgetTable) o).fieldIdToFieldName);
        }

        @Override
        public int hashCode() {
            return AssistUtils.hashCode(entity, fieldIdToFieldName);
        }

        @Override
        public String toString() {
            return AssistUtils.toString(this);
        }
    }
