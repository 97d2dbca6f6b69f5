/*
 * Lists data-table create, edit, rename and delete events from FocusPoint records, restricted to
 * the eight event ids in MAP. Columns are requested in the same order as in the package log, and
 * getRow reads them by fixed position, taking target and content either from the text column or
 * from a JSON body depending on the id.
 */
package com.fr.log;

import com.fr.intelli.record.FocusPoint;
import com.fr.json.JSONObject;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.restriction.Restriction;
import com.fr.stable.query.restriction.RestrictionFactory;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BICurdTableLog extends AbstractLog {

    /**
     * Event id to operator label; E06348 and E06351 share one label, and unknown ids map to an
     * empty string.
     */
    private static final Map<String, String> MAP;

    private static final String E06524 = "E06524";
    private static final String E03863 = "E03863";

    static {
        Map<String, String> map = new HashMap<>();
        map.put(E06524, "新增数据库表");
        map.put("E07185", "新增SQL表");
        map.put("E984", "新增Excel表");
        map.put("E08119", "新增自助数据集");
        map.put("E06348", "编辑基础数据表");
        map.put("E06351", "编辑基础数据表");
        map.put(E03863, "重命名数据表");
        map.put("E94207", "删除数据表");
        MAP = Collections.unmodifiableMap(map);
    }

    private static final long serialVersionUID = 1511389795495956200L;

    public BICurdTableLog() {
        super(new Object[][]{
                {"time", TYPE_DATE},
                {"username", TYPE_STRING},
                {"ip", TYPE_STRING},
                {"operator", TYPE_STRING},
                {"target", TYPE_STRING},
                {"content", TYPE_STRING}
        }, Collections.unmodifiableList(Arrays.asList(
                createDataColumn("time"),
                createDataColumn("username"),
                createDataColumn("ip"),
                createDataColumn("id"),
                createDataColumn("text"),
                createDataColumn("body")
        )), FocusPoint.class, QueryFactory.create().addRestriction(RestrictionFactory.or(new Restriction[]{
                RestrictionFactory.eq("id", E06524),
                RestrictionFactory.eq("id", "E07185"),
                RestrictionFactory.eq("id", "E984"),
                RestrictionFactory.eq("id", "E08119"),
                RestrictionFactory.eq("id", "E06348"),
                RestrictionFactory.eq("id", "E06351"),
                RestrictionFactory.eq("id", E03863),
                RestrictionFactory.eq("id", "E94207")
        })));
    }


    @Override
    protected Object[] getRow(ResultSet resultSet) throws SQLException {
        // Fixed positions 1 to 6 follow the requested column order time, username, ip, id, text,
        // body.
        Object[] objects = new Object[getColumnSize()];
        objects[0] = getResultSetValue(resultSet, TYPE_DATE, 1);
        objects[1] = getResultSetValue(resultSet, TYPE_STRING, 2);
        objects[2] = getResultSetValue(resultSet, TYPE_STRING, 3);
        Object id = getResultSetValue(resultSet, TYPE_STRING, 4);
        objects[3] = MAP.getOrDefault(id, "");
        // For E06524 the target comes from the body JSON under "E06524_1"; every other id takes
        // the text column.
        if (E06524.equals(id)) {
            objects[4] = new JSONObject((String)getResultSetValue(resultSet, TYPE_STRING, 6)).getString(id + "_1");
        } else {
            objects[4] = getResultSetValue(resultSet, TYPE_STRING, 5);
        }
        // For E03863 the content comes from the body JSON under "E03863_1"; otherwise content
        // repeats the text column, so most rows show the same value in target and content.
        if (E03863.equals(id)) {
            objects[5] = new JSONObject((String)getResultSetValue(resultSet, TYPE_STRING, 6)).getString(id + "_1");
        } else {
            objects[5] = getResultSetValue(resultSet, TYPE_STRING, 5);
        }
        return objects;
    }

}
