/*
 * A plain carrier with no logic. The three field collections start empty and are returned live,
 * while the preview result starts null and must be set before callers read it.
 */
package com.solberix.common.api.vo.table;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.vo.VO;
import com.solberix.foundation.api.structure.result.BIDetailResult;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fields of a basic table as the engine and the configuration see them, the fields after each configured operator and the preview data.
 */
public class BasicTableConfDataInfo implements VO {
    private List<FineBusinessField> basicFields = new ArrayList<>();
    private List<FineBusinessField> confFields = new ArrayList<>();
    /**
     * A HashMap keyed by Integer, so key order is not kept: read entries by key rather than by
     * iterating when step order matters. A key with no entry returns null, not an empty list.
     */
    private Map<Integer, List<FineBusinessField>> confOperatorFields = new HashMap<>();
    private BIDetailResult data;

    public List<FineBusinessField> getBasicFields() {
        return basicFields;
    }

    public void setBasicFields(List<FineBusinessField> basicFields) {
        this.basicFields = basicFields;
    }

    public List<FineBusinessField> getConfFields() {
        return confFields;
    }

    public void setConfFields(List<FineBusinessField> confFields) {
        this.confFields = confFields;
    }

    public Map<Integer, List<FineBusinessField>> getConfOperatorFields() {
        return confOperatorFields;
    }

    public void setConfOperatorFields(Map<Integer, List<FineBusinessField>> confOperatorFields) {
        this.confOperatorFields = confOperatorFields;
    }

    public BIDetailResult getData() {
        return data;
    }

    public void setData(BIDetailResult data) {
        this.data = data;
    }
}
