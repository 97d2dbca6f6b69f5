/*
 * Fixes BaseFieldsSchemaBuilder to produce FieldsSchema, chaining through itself.
 */
package com.solberix.spider.db.builder;

import com.solberix.spider.db.basic.FieldsSchema;

public interface FieldsSchemaBuilder extends BaseFieldsSchemaBuilder<FieldsSchema, FieldsSchemaBuilder> {
}
