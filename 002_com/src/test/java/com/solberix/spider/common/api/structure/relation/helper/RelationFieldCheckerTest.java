/*
 * Runs RelationFieldChecker against one relation, orders.id to items.orderId, on two tables. When
 * the orders id field is created with a false flag, the relation is reported absent. When the
 * items orderId field has a true flag, nothing is reported.
 */
package com.solberix.spider.common.api.structure.relation.helper;

import com.solberix.constant.Type;
import com.solberix.spider.common.api.structure.fieldinfo.DefaultField;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfoImpl;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationImpl;
import com.solberix.spider.common.api.structure.relation.fieldid.SingleRelationFieldIdImpl;
import org.junit.Test;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A relation is absent for a table when its key field on that table is not a usable field.
 */
public class RelationFieldCheckerTest {

    @Test
    public void relationOnAHiddenKeyFieldIsAbsent() {
        // The key field ids are "orders.id" and "items.orderId", and the last argument is false.
        List<Relation> relations = Collections.singletonList(new RelationImpl("orders", new SingleRelationFieldIdImpl("orders.id"),
                "items", new SingleRelationFieldIdImpl("items.orderId"), false));
        // Only id carries false; name carries true, and the checker must ignore it because name is
        // not a key of the relation.
        FieldInfoImpl hidden = FieldInfoImpl.create("orders", new Field[]{
                DefaultField.createFromConfig("orders.id", "id", Type.Int, false),
                DefaultField.createFromConfig("orders.name", "name", Type.String, true)});
        // The whole input list comes back, so the relation is absent for orders.
        assertEquals(relations, new RelationFieldChecker(hidden).getAbsentRelations(relations));
        FieldInfoImpl usable = FieldInfoImpl.create("items", new Field[]{
                DefaultField.createFromConfig("items.orderId", "orderId", Type.Int, true)});
        // An empty list, so the same relation is present for items.
        assertEquals(Collections.emptyList(), new RelationFieldChecker(usable).getAbsentRelations(relations));
    }
}
