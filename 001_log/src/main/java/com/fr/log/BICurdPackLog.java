/*
 * Lists business-package create, rename and delete events from FocusPoint records. The query keeps
 * only the four event ids below and requests time, username, ip, id, text and body; getRow reads
 * them by fixed position, turns each id into an operation label, and fills content only for
 * renames.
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

public class BICurdPackLog extends AbstractLog {

    /**
     * Maps each accepted event id to the label shown in the operator column; E07280 and E07284
     * share one label.
     */
    private static final Map<String, String> MAP;

    static {
        Map<String, String> map = new HashMap<>();
        map.put("E07280", "添加业务包");
        map.put("E07284", "添加业务包");
        map.put("E03862", "重命名业务包");
        map.put("E94191", "删除业务包");
        MAP = Collections.unmodifiableMap(map);
    }

    private static final String E03862 = "E03862";

    private static final long serialVersionUID = 635435088340268218L;

    public BICurdPackLog() {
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
                RestrictionFactory.eq("id", "E07280"),
                RestrictionFactory.eq("id", "E07284"),
                RestrictionFactory.eq("id", E03862),
                RestrictionFactory.eq("id", "E94191")
        })));
    }


    @Override
    protected Object[] getRow(ResultSet resultSet) throws SQLException {
        Object[] objects = new Object[getColumnSize()];
        // Positions 1 to 6 follow the order of the requested data columns, not columnIndex.
        objects[0] = getResultSetValue(resultSet, TYPE_DATE, 1);
        objects[1] = getResultSetValue(resultSet, TYPE_STRING, 2);
        objects[2] = getResultSetValue(resultSet, TYPE_STRING, 3);
        Object id = getResultSetValue(resultSet, TYPE_STRING, 4);
        // An id missing from MAP gives an empty operator.
        objects[3] = MAP.getOrDefault(id, "");
        objects[4] = getResultSetValue(resultSet, TYPE_STRING, 5);
        // Only for the rename id is body parsed as JSON and the value under the id plus "_1", here
        // "E03862_1", used as content; other events leave content empty.
        objects[5] = E03862.equals(id) ? new JSONObject((String)getResultSetValue(resultSet, TYPE_STRING, 6)).getString(id + "_1") : "";
        return objects;
    }
}
