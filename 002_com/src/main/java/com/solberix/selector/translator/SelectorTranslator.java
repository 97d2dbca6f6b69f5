/*
 * Contract for translating a DirectCriteria into SQL, with a dialect found from the criteria or
 * passed in. It can also produce a TableWrapper built under a given table name.
 */
package com.solberix.selector.translator;

import com.solberix.selector.api.DirectCriteria;
import com.solberix.selector.translator.helper.TableMergeHelper;
import com.fr.data.core.db.dialect.Dialect;

public interface SelectorTranslator {

    String translate(DirectCriteria criteria);

    String translate(DirectCriteria criteria, Dialect dialect);

    TableMergeHelper.TableWrapper translateToTable(DirectCriteria criteria, String tableName);
}
