/*
 * Mutable context shared with target parsing. It carries a table id, a session, and maps that
 * record projections flagged as aggregate formulas, a boolean per target name, parse results and
 * detail conditions per target. The maps start empty and their getters hand out the live maps, so
 * callers read and change them in place.
 */
package com.solberix.base.direct.impl.generator.targets;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.api.Session;
import com.solberix.base.direct.impl.parser.targets.TargetParserResult;
import com.solberix.utils.AliasChecker;

import java.util.HashMap;
import java.util.Map;

public class TargetParserProperty {
    /**
     * Defaults to a new Session. setSession replaces it and returns this for chaining.
     */
    private Session session = new Session();
    /**
     * One checker lives as long as this object, so every getCountAlias call shares whatever state
     * it keeps.
     */
    private AliasChecker countAliasChecker = new AliasChecker();
    private Map<String, TargetParserResult> biTargetResultMap = new HashMap<>();
    private Map<DisaggregateProjection, Boolean> aggFormula = new HashMap<>();
    private Map<String, Boolean> seconds = new HashMap<>();
    private String tableId;
    private Map<String, Condition> detailConditionMap = new HashMap<>();

    public TargetParserProperty(String tableId) {
        this.tableId = tableId;
    }

    public Session getSession() {
        return session;
    }

    public TargetParserProperty setSession(Session session) {
        this.session = session;
        return this;
    }

    public String getTableId() {
        return tableId;
    }

    public Map<DisaggregateProjection, Boolean> getAggFormula() {
        return aggFormula;
    }

    public Map<String, Boolean> getSeconds() {
        return seconds;
    }

    public void addAggFormula(DisaggregateProjection projection) {
        // The stored value is always true, so the map only records membership, and adding the same
        // projection again changes nothing.
        aggFormula.put(projection, true);
    }

    public void addSecond(BITarget biTarget, boolean second) {
        // Keyed by target name, so two targets with the same name overwrite each other's flag and
        // the last call wins.
        seconds.put(biTarget.getName(), second);
    }

    public void putTargetResult(String did, TargetParserResult result) {
        // A later result for the same did replaces the earlier one.
        biTargetResultMap.put(did, result);
    }

    public String getCountAlias(String fieldName) {
        return countAliasChecker.getAlias(fieldName);
    }

    public void addDetailCondition(String targetName, Condition condition) {
        // Keyed by target name, so a second condition for the same name replaces the first.
        detailConditionMap.put(targetName, condition);
    }

    public Map<String, Condition> getDetailConditionMap() {
        return detailConditionMap;
    }
}
