/*
 * Adapts the widget-side ETL cell interface onto a single AnalysisTableDataCellImpl, which does
 * all the work. Each method passes its table, field and name arguments straight through. The user
 * is first converted with AuthorityUserHelper.translate, or reduced to a user name, so that it
 * matches the delegate's signatures.
 */
package com.solberix.widget.direct.impl.provider.etl;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.value.NumberMaxAndMinValueVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.direct.burger.etl.impl.cell.AnalysisTableDataCellImpl;
import com.solberix.direct.common.api.cell.etl.AnalysisTableDataCell;
import com.solberix.widget.api.cell.etl.ETLWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.solberix.widget.direct.impl.provider.authority.AuthorityUserHelper;
import com.fr.decision.authority.data.User;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public class DirectETLWidgetCell implements ETLWidgetCell {
    /**
     * Created once per instance in the constructor and shared by all three methods; no method
     * replaces it or checks it.
     */
    private AnalysisTableDataCell delegate;

    public DirectETLWidgetCell() {
        this.delegate = new AnalysisTableDataCellImpl();
    }

    @Override
    public Optional<NumberMaxAndMinValueVO> getNumberMaxAndMinValue(FineAnalysisTable table, List<FineBusinessField> fields, String fieldId, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.getNumberMaxAndMinValue(table, fields, fieldId, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public Map<String, List<Object>> getRowValueByUserAuthority(User user) throws FineEngineException {
        // Only the user name reaches the delegate, so its authority lookup sees nothing else of
        // the User; a null user fails here with a NullPointerException before the delegate runs.
        return delegate.getRowValueByUserAuthority(user.getUserName());
    }

    @Override
    public Map<String, List<Object>> getRowValueByUserAuthority(String tableName, FineAuthorityUser user) throws FineEngineException {
        return delegate.getRowValueByUserAuthority(tableName, AuthorityUserHelper.translate(user));
    }

}
