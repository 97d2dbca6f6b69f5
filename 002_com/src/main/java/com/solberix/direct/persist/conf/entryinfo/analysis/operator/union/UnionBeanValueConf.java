/*
 * Holds the body of a union operator, namely basis index lists, result columns, a select-field map
 * and the participating tables, and converts them into a UnionBeanValue via toValue. The
 * select-field map is kept twice: an older map under "selectFieldMap", reached only through the
 * Old accessors, and a list of FieldsMapConf pairs under "realSelectFieldMap", which the plain
 * getter, setter and toValue use.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.union;

import com.solberix.burger.api.bean.configuration.table.etl.operator.union.UnionBeanResult;
import com.solberix.burger.api.bean.configuration.table.etl.operator.union.UnionBeanValue;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.FieldsMapConf;
import com.solberix.direct.persist.conf.utils.StringListConf;
import com.solberix.utils.data.NullUtils;
import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.MapConf;
import com.fr.config.holder.impl.ObjectColConf;
import com.fr.config.utils.UniqueKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class UnionBeanValueConf extends UniqueKey {
    @Identifier("basis")
    private ObjectColConf<Collection<StringListConf>> basis = Holders.objCollection(new ArrayList<>(), StringListConf.class, true);

    @Identifier("result")
    private ObjectColConf<Collection<UnionBeanResultConf>> result = Holders.objCollection(new ArrayList<>(), UnionBeanResultConf.class, true);

    @Identifier("selectFieldMap")
    private MapConf<Map<String, String>> selectFieldMap = Holders.map(new HashMap<>(), String.class, String.class);

    /**
     * Key/value pairs kept as a list rather than a map; getSelectFieldMap and setSelectFieldMap
     * translate between the two forms.
     */
    @Identifier("realSelectFieldMap")
    private ObjectColConf<Collection<FieldsMapConf>> realSelectFieldMap = Holders.objCollection(new LinkedList<>(), FieldsMapConf.class, true);

    @Identifier("tables")
    private ObjectColConf<Collection<UnionBeanValueTableConf>> tables = Holders.objCollection(new ArrayList<>(), UnionBeanValueTableConf.class, true);


    public void setBasis(List<StringListConf> basis) {
        this.basis.set(basis);
    }

    public List<StringListConf> getBasis() {
        return (List<StringListConf>) this.basis.get();
    }

    public void setResult(List<UnionBeanResultConf> result) {
        this.result.set(result);
    }

    public List<UnionBeanResultConf> getResult() {
        return (List<UnionBeanResultConf>) this.result.get();
    }

    public void setTables(List<UnionBeanValueTableConf> tables) {
        this.tables.set(tables);
    }

    public List<UnionBeanValueTableConf> getTables() {
        return (List<UnionBeanValueTableConf>) this.tables.get();
    }

    /**
     * Reads the older map only; toValue never consults it, so values set through these accessors
     * do not reach the UnionBeanValue.
     */
    public Map<String, String> getOldSelectFieldMap() {
        return this.selectFieldMap.get();
    }

    public void setOldSelectFieldMap(Map<String, String> selectFieldMap) {
        this.selectFieldMap.set(selectFieldMap);
    }

    /**
     * Rebuilds a map from the stored pairs on each call; a repeated key keeps the later pair, e.g.
     * pairs (a,x) then (a,y) give {a=y}.
     */
    public Map<String, String> getSelectFieldMap() {
        Map<String, String> result = new HashMap<>();
        for (Object o : realSelectFieldMap.get()) {
            FieldsMapConf conf = (FieldsMapConf) o;
            result.put(conf.getFieldKey(), conf.getFieldValue());
        }
        return result;
    }

    /**
     * Replaces the whole stored list with one pair per entry in the given map's iteration order;
     * an empty map stores an empty list.
     */
    public void setSelectFieldMap(Map<String, String> selectFieldMap) {
        List<FieldsMapConf> conf = new LinkedList<>();
        for (Map.Entry<String, String> entry : selectFieldMap.entrySet()) {
            FieldsMapConf mapConf = new FieldsMapConf();
            mapConf.setFieldKey(entry.getKey());
            mapConf.setFieldValue(entry.getValue());
            conf.add(mapConf);
        }
        realSelectFieldMap.set(conf);
    }

    public UnionBeanValue toValue() {
        UnionBeanValue unionBeanValue = new UnionBeanValue();
        unionBeanValue.setBasis(getBasis().stream().map(StringListConf::getIndexList).collect(Collectors.toList()));
        List<UnionBeanResultConf> resultConfs = getResult();
        // setResult is called only when NullUtils does not treat the list as null; otherwise the
        // UnionBeanValue keeps its own default result.
        if (!NullUtils.isNull(resultConfs)) {
            List<UnionBeanResult> results = new ArrayList<>();
            for (UnionBeanResultConf resultConf : resultConfs) {
                // Null entries stay as null slots so each output position matches its input
                // position.
                if (NullUtils.isNull(resultConf)) {
                    results.add(null);
                } else {
                    results.add(resultConf.toResult());
                }
            }
            unionBeanValue.setResult(results);
        }
        // The LinkedHashMap copies the HashMap from getSelectFieldMap, so its order is that
        // HashMap's iteration order, not the stored pair order.
        unionBeanValue.setSelectFieldMap(new LinkedHashMap<>(getSelectFieldMap()));
        unionBeanValue.setTables(getTables().stream().map(UnionBeanValueTableConf::toTable).collect(Collectors.toList()));
        return unionBeanValue;
    }
}
