/*
 * Builds a relation log over FocusPoint records whose query keeps only rows with one of three ids,
 * and reads five stored columns. getRow turns each result row into seven displayed values. The
 * operator label is resolved by getOperator from the row's id and its JSON body.
 */
package com.fr.log;

import com.fr.intelli.record.FocusPoint;
import com.fr.json.JSONObject;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.data.DataColumn;
import com.fr.stable.query.restriction.Restriction;
import com.fr.stable.query.restriction.RestrictionFactory;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;

/**
 * 关联日志
 */
public class RelationLog extends AbstractLog {
    private static final String E9786 = "E9786";
    private static final String E04434 = "E04434";
    private static final String E02206 = "E02206";
    private static final long serialVersionUID = -6441810336352222869L;

    public RelationLog() {
        // The first table gives the seven displayed columns in the order getRow fills them. The
        // DataColumn list gives the stored order, so time, username, id, text and body are
        // ResultSet positions 1 to 5.
        super(new Object[][]{
                        {"time", 1},
                        {"username", 0},
                        {"operator", 0},
                        {"baseTable", 0},
                        {"baseField", 0},
                        {"relativeTable", 0},
                        {"relativeField", 0},
                }, Collections.unmodifiableList(
                        Arrays.asList(new DataColumn[]{
                                createDataColumn("time"),
                                createDataColumn("username"),
                                createDataColumn("id"),
                                createDataColumn("text"),
                                createDataColumn("body")
                        })),
                FocusPoint.class, QueryFactory.create().addRestriction(
                        RestrictionFactory.or(new Restriction[]{
                                RestrictionFactory.eq("id", E04434),
                                RestrictionFactory.eq("id", E02206),
                                RestrictionFactory.eq("id", E9786)
                        })
                )
        );
    }

    // E9786 only carries its text; the other ids keep the relation details in the JSON body
    @Override
    protected Object[] getRow(ResultSet resultSet) throws SQLException {
        // The array is sized by getColumnSize, but the writes below reach index 6, so seven slots
        // are needed. On the E9786 branch, slots 4 to 6 stay null.
        Object[] objects = new Object[this.getColumnSize()];
        objects[0] = this.getResultSetValue(resultSet, 1, 1);
        objects[1] = this.getResultSetValue(resultSet, 0, 2);
        Object id = this.getResultSetValue(resultSet, 0, 3);
        if (E9786.equals(id)) {
            objects[2] = "查看关联关系";
            objects[3] = this.getResultSetValue(resultSet, 0, 4);
        } else {
            // Relation details come from keys built from the id plus a suffix. For example, id
            // E02206 reads E02206_1, E02206_4, E02206_6 and E02206_7. In both branches the text
            // column fills slot 3.
            JSONObject jsonObject = new JSONObject((String) this.getResultSetValue(resultSet, 0, 5));
            // Only E04434 selects the adding labels; E02206 gets the removing ones.
            objects[2] = getOperator(E04434.equals(id), jsonObject.getInt(id + "_1"));
            objects[3] = this.getResultSetValue(resultSet, 0, 4);
            objects[4] = jsonObject.getString(id + "_4");
            objects[5] = jsonObject.getString(id + "_6");
            objects[6] = jsonObject.getString(id + "_7");
        }
        return objects;
    }

    /**
     * Maps type 1, 2 or 3 to a 1:1, 1:N or N:1 label. For example, isEdit false with type 2 gives
     * 删除1:N关联关系. Any other type falls through the switch and yields an empty string.
     */
    private String getOperator(boolean isEdit, int type) {
        switch (type) {
            case 1:
                return isEdit ? "添加1:1关联关系" : "删除1:1关联关系";
            case 2:
                return isEdit ? "添加1:N关联关系" : "删除1:N关联关系";
            case 3:
                return isEdit ? "添加N:1关联关系" : "删除N:1关联关系";
        }
        return "";
    }
}
