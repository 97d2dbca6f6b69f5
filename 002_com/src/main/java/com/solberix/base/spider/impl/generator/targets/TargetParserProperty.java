/*
 * Mutable state shared during target parsing for one table: a session, a count-alias checker,
 * per-target results, aggregate-formula flags, per-target second flags and per-target detail
 * conditions. The maps are created eagerly and handed out directly by the getters, so every caller
 * reads and changes the same instances.
 */
package com.solberix.base.spider.impl.generator.targets;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.api.Session;
import com.solberix.base.spider.impl.parser.targets.TargetParserResult;
import com.solberix.utils.AliasChecker;

import java.util.HashMap;
import java.util.Map;

public class TargetParserProperty {
    /**
     * Defaults to a new Session; setSession replaces it and returns this object so calls can be
     * chained.
     */
    private Session session = new Session();
    private AliasChecker countAliasChecker = new AliasChecker();
    /**
     * Keyed by the did string passed to putTargetResult; a later result for the same did replaces
     * the earlier one.
     */
    private Map<String, TargetParserResult> biTargetResultMap = new HashMap<>();
    /**
     * Used as a set: addAggFormula only ever stores true, so a key's presence is what matters.
     */
    private Map<DisaggregateProjection, Boolean> aggFormula = new HashMap<>();
    /**
     * Keyed by target name; calling addSecond again for the same name overwrites the earlier flag.
     */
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
        aggFormula.put(projection, true);
    }

    public void addSecond(BITarget biTarget, boolean second) {
        seconds.put(biTarget.getName(), second);
    }

    public void putTargetResult(String did, TargetParserResult result) {
        biTargetResultMap.put(did, result);
    }

    /**
     * The same AliasChecker instance answers every call made on this object.
     */
    public String getCountAlias(String fieldName) {
        return countAliasChecker.getAlias(fieldName);
    }

    /**
     * A later condition for the same target name replaces the earlier one.
     */
    public void addDetailCondition(String targetName, Condition condition) {
        detailConditionMap.put(targetName, condition);
    }

    public Map<String, Condition> getDetailConditionMap() {
        return detailConditionMap;
    }
}
