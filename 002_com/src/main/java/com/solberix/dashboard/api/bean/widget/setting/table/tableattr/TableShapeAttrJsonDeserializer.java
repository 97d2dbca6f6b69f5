/*
 * Reads a JSON object whose keys map to shape settings into a map of TableShapeAttrBean, and
 * accepts both the older single-value layout and the current condition-list layout. deserialize
 * walks the top-level keys and passes each value to parseNode, which picks a layout from the field
 * names. Old nodes are bound to TableShapeAttrBeanV1 and converted by ShapeAttrV1Translator, and
 * current ones are bound directly.
 */
package com.solberix.dashboard.api.bean.widget.setting.table.tableattr;

import com.solberix.dashboard.api.bean.widget.setting.table.tableattr.old.ShapeAttrV1Translator;
import com.solberix.dashboard.api.bean.widget.setting.table.tableattr.old.TableShapeAttrBeanV1;
import com.solberix.utils.CollectionUtils;
import com.fr.third.fasterxml.jackson.core.JsonParser;
import com.fr.third.fasterxml.jackson.core.JsonProcessingException;
import com.fr.third.fasterxml.jackson.core.TreeNode;
import com.fr.third.fasterxml.jackson.databind.DeserializationContext;
import com.fr.third.fasterxml.jackson.databind.JsonDeserializer;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TableShapeAttrJsonDeserializer extends JsonDeserializer<Map<String, TableShapeAttrBean>> {

    /**
     * These are the field names of the old layout; a node counts as old when it has no field
     * outside this set.
     */
    private static final Set<String> SHAPE_ATTR_V1_FIELD_SET = CollectionUtils.set(
            new String[]{"dims", "shape", "value", "color"});

    @Override
    public Map<String, TableShapeAttrBean> deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        TreeNode treeNode = p.getCodec().readTree(p);
        // If the codec yields no tree, callers get an empty map instead of null.
        if(null == treeNode) {
            return new HashMap<>();
        }
        Map<String, TableShapeAttrBean> result = new HashMap<>();
        Iterator<String> keyIterator = treeNode.fieldNames();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            result.put(key, parseNode(treeNode.get(key)));
        }
        return result;
    }

    private TableShapeAttrBean parseNode(TreeNode treeNode) throws IOException {
        if (isVersionOne(treeNode)) {
            return parseVersionOne(treeNode);
        } else {
            return parseCurrentVersion(treeNode);
        }
    }

    /**
     * The check only tests that every field name falls inside the old set, so an empty object, or
     * one holding just dims, shape and color, is also sent to the old layout.
     */
    private boolean isVersionOne(TreeNode treeNode) {
        List<String> fieldNameList = new ArrayList<>();
        treeNode.fieldNames().forEachRemaining(fieldNameList::add);
        return SHAPE_ATTR_V1_FIELD_SET.containsAll(fieldNameList);
    }

    private TableShapeAttrBean parseVersionOne(TreeNode treeNode) throws IOException {
        TableShapeAttrBeanV1 oldBean = readNode(treeNode, TableShapeAttrBeanV1.class);
        return new ShapeAttrV1Translator().translate(oldBean);
    }

    private TableShapeAttrBean parseCurrentVersion(TreeNode treeNode) throws IOException {
        return readNode(treeNode, TableShapeAttrBean.class);
    }

    private <T> T readNode(TreeNode treeNode, Class<T> tClass) throws IOException {
        // A new ObjectMapper is made for each node and fed the node's JSON text, so the settings
        // of the parser that called deserialize are not applied here.
        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.readValue(treeNode.toString(), tClass);
    }
}
