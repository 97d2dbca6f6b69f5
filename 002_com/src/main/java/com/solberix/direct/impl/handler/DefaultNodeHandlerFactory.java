/*
 * Maps each ETL step type to the handler that turns a query frame into the next one. The
 * constructor registers ten default handlers, register adds or replaces one, and getHandler throws
 * an EngineException for a type with no entry.
 */
package com.solberix.direct.impl.handler;

import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.api.operator.type.ETLType;
import com.solberix.exception.EngineException;

import java.util.HashMap;
import java.util.Map;

class DefaultNodeHandlerFactory implements NodeHandlerFactory {

    /**
     * One shared handler instance per type, stored raw, so callers cast to the operator type
     * themselves.
     */
    private Map<ETLType, NodeHandler> etlDriverMap = new HashMap<>();

    DefaultNodeHandlerFactory() {
        initDefault();
    }

    private void initDefault() {
        register(DefaultETLType.FIELD_SETTING, new FieldSettingNodeHandler());
        register(DefaultETLType.SELECT_TABLE, new SelectorNodeHandler());
        register(DefaultETLType.ADD_COLUMN, new AddColumnNodeHandler());
        register(DefaultETLType.FILTER, new FilterNodeHandler());
        register(DefaultETLType.GROUP, new GroupNodeHandler());
        register(DefaultETLType.UNION, new UnionNodeHandler());
        register(DefaultETLType.JOIN, new JoinNodeHandler());
        register(DefaultETLType.CIRCLE, new CircleNodeHandler());
        register(DefaultETLType.ORDER, new OrderNodeHandler());
        register(DefaultETLType.FIELD_TRANS_TYPE, new FieldTransTypeNodeHandler());
    }

    /**
     * A later registration for the same type replaces the earlier handler, including the defaults.
     */
    public void register(ETLType etlType, NodeHandler handler) {
        etlDriverMap.put(etlType, handler);
    }

    @Override
    public NodeHandler getHandler(ETLType etlType) {
        // Fails fast with the type name instead of returning null for an unknown type.
        if (!etlDriverMap.containsKey(etlType)) {
            throw new EngineException("【DIRECT-ETL】not registered ETLType: " + etlType.getTypeName());
        }
        return etlDriverMap.get(etlType);
    }
}
