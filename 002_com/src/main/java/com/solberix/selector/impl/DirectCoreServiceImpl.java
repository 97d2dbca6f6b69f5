/*
 * Turns direct and analysis criteria into a Table model and then into SQL text. toSql(criteria)
 * chains three steps: toTable, parseConnection on the criteria's own source table to get its
 * dialect, and toSql(dialect, table), then logs the result. The toTable overloads hand
 * DirectCriteria to DefaultSelectorTranslator and AnalysisCriteria to AnalysisTranslator. The
 * overloads that take a DirectCounter and a table name return the whole TableWrapper, so a caller
 * nesting translations can share one counter. createNode and createNodeTable build a node for a
 * FixedDimension, and its table, with the same creators used for ordinary nodes.
 */
package com.solberix.selector.impl;

import com.solberix.api.criterion.Table;
import com.solberix.base.datasource.ConnectionCreator;
import com.solberix.constant.Type;
import com.solberix.selector.api.AnalysisCriteria;
import com.solberix.selector.api.DirectCoreService;
import com.solberix.selector.api.DirectCriteria;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.analysis.AnalysisTranslator;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.translator.DefaultSelectorTranslator;
import com.solberix.selector.translator.SelectorNode;
import com.solberix.selector.translator.helper.DirectCounter;
import com.solberix.selector.translator.helper.SelectorNodeCreator;
import com.solberix.selector.translator.helper.TableHelper;
import com.solberix.selector.translator.helper.TableMergeHelper;
import com.solberix.selector.translator.node.TableCreatorFactory;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.translate.v2.NewSqlTranslator;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DirectCoreServiceImpl implements DirectCoreService {

    @Override
    public String toSql(DirectCriteria criteria) {
        // The dialect is read from the criteria's source table, not from the translated one, so
        // the SQL follows the source connection's syntax.
        Table table = toTable(criteria);
        ConnectionCreator parseResult = parseConnection(criteria.getTable());
        String sql = toSql(parseResult.getDialect(), table);
        FineLoggerFactory.getLogger().info("[DirectEngine ToSql] {}", sql);
        return sql;
    }

    @Override
    public Type[] analysisTypes(DirectCriteria criteria) {
        // Group types come first and summary types after them; e.g. two groups and one summary
        // give three entries, with the summary's type at index 2.
        List<Type> types = new ArrayList<>();
        for (Dimension group : criteria.getGroups()) {
            types.add(group.getType());
        }
        for (Dimension summary : criteria.getSummaries()) {
            types.add(summary.getType());
        }
        // A presized array lets toArray fill and return that same array.
        Type[] typesArr = new Type[types.size()];
        return types.toArray(typesArr);
    }

    /**
     * SQL数据库 解析
     */
    @Override
    public ConnectionCreator parseConnection(Table entity) {
        return TableHelper.getConnectionCreator(entity);
    }

    @Override
    public Table toTable(DirectCriteria criteria) {
        DefaultSelectorTranslator defaultSelectorTranslator = new DefaultSelectorTranslator();
        // No table name is passed, and only the table is kept; the wrapper's dimensions and alias
        // lookup are dropped.
        TableMergeHelper.TableWrapper tableWrapper = defaultSelectorTranslator.translateToTable(criteria, null);
        return tableWrapper.getTable();
    }

    @Override
    public Table toTable(AnalysisCriteria criteria) {
        // With a null counter, AnalysisTranslator creates its own DirectCounter, so this overload
        // never shares counter state with other translations.
        return new AnalysisTranslator(criteria, null, null).translate().getTable();
    }

    @Override
    public TableMergeHelper.TableWrapper toTable(DirectCriteria criteria, DirectCounter counter,
                                                 String tableName) {
        DefaultSelectorTranslator defaultSelectorTranslator = new DefaultSelectorTranslator(counter);
        return defaultSelectorTranslator.translateToTable(criteria, tableName);
    }

    @Override
    public TableMergeHelper.TableWrapper toTable(AnalysisCriteria criteria, DirectCounter counter,
                                                 String tableName) {
        return new AnalysisTranslator(criteria, counter, tableName).translate();
    }

    @Override
    public String toSql(Dialect dialect, Table table) {
        return new NewSqlTranslator(dialect).translate(table);
    }

    /**
     * 沿用创建普通节点的方式创建一个绝对分组节点
     */
    @Override
    public SelectorNode createNode(FixedDimension dimension, DirectCounter counter) {
        // An empty list and an empty map fill the other arguments of the include/exclude node
        // creator.
        return new SelectorNodeCreator(counter).createIncludeExcludeNode(dimension, Collections.emptyList(), Collections.emptyMap());
    }

    /**
     * 沿用创建普通节点的创表方式创建绝对分组节点的表
     */
    @Override
    public Table createNodeTable(SelectorNode selectorNode, Table baseTable) {
        // The factory picks a creator suited to the node, and that creator builds the node's table
        // on top of baseTable.
        return TableCreatorFactory.create(selectorNode).create(selectorNode, baseTable);
    }
}
