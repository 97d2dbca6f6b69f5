/*
 * Turns a DirectCriteria into SQL text or into a TableWrapper. Both paths build a SelectorTree
 * from the criteria and this instance's DirectCounter, then take the tree's from-table. For SQL,
 * that table goes to NewSqlTranslator with a dialect. The one-argument translate first looks up
 * the dialect through the connection creator of the criteria's table.
 */
package com.solberix.selector.translator;

import com.solberix.api.criterion.Table;
import com.solberix.base.datasource.ConnectionCreator;
import com.solberix.selector.api.DirectCriteria;
import com.solberix.selector.translator.helper.DirectCounter;
import com.solberix.selector.translator.helper.TableHelper;
import com.solberix.selector.translator.helper.TableMergeHelper;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.translate.v2.NewSqlTranslator;
import com.fr.log.FineLoggerFactory;

public class DefaultSelectorTranslator implements SelectorTranslator {

    /**
     * Passed to every SelectorTree this instance builds, so its state carries across calls on the
     * same translator.
     */
    private DirectCounter counter;

    public DefaultSelectorTranslator() {
        this.counter = new DirectCounter();
    }

    public DefaultSelectorTranslator(DirectCounter counter) {
        this.counter = counter;
    }

    @Override
    public String translate(DirectCriteria selectorCriteria) {
        ConnectionCreator connectionCreator = TableHelper.getConnectionCreator(selectorCriteria.getTable());
        // Without a connection creator there is no dialect to translate with, so the call fails
        // with an IllegalArgumentException.
        if (null == connectionCreator) {
            throw new IllegalArgumentException();
        }
        Dialect dialect = connectionCreator.getDialect();
        return translate(selectorCriteria, dialect);
    }

    @Override
    public String translate(DirectCriteria selectorCriteria, Dialect dialect) {
        // No table name is given here, so the tree is built with a null name.
        SelectorTree selectorTree = new SelectorTree(selectorCriteria, counter, null);
        TableMergeHelper.TableWrapper tableWrapper = selectorTree.getFromTable();
        String sql;
        try {
            Table table = tableWrapper.getTable();
            sql = new NewSqlTranslator(dialect).translate(table);
        } catch (Exception e) {
            // If getFromTable returned null, the getTable call throws inside the try, and the log
            // then prints null instead of failing a second time.
            FineLoggerFactory.getLogger().error("direct engine translate sql error! :{}", tableWrapper == null? null :tableWrapper.toString());
            throw e;
        }
        return sql;
    }

    @Override
    public TableMergeHelper.TableWrapper translateToTable(DirectCriteria selectorCriteria, String tableName) {
        // Stops at the TableWrapper and does not produce SQL; the given table name goes into the
        // tree.
        SelectorTree selectorTree = new SelectorTree(selectorCriteria, counter, tableName);
        return selectorTree.getFromTable();
    }
}
