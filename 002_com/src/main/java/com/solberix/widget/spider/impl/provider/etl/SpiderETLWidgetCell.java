/*
 * Forwards each widget-layer ETL call to one AnalysisTableDataCellImpl and returns its result
 * unchanged. Where a method takes a FineAuthorityUser, the user is first converted with
 * AuthorityUserHelper.translate.
 */
package com.solberix.widget.spider.impl.provider.etl;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.etl.impl.cell.AnalysisTableDataCellImpl;
import com.solberix.common.api.cell.etl.AnalysisTableDataCell;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.value.NumberMaxAndMinValueVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.widget.api.cell.etl.ETLWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.solberix.widget.spider.impl.helper.AuthorityUserHelper;
import com.fr.decision.authority.data.User;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public class SpiderETLWidgetCell implements ETLWidgetCell {
    /**
     * This is the only state. It is created with the instance, and every method reads it without
     * replacing it.
     */
    private AnalysisTableDataCell delegate = new AnalysisTableDataCellImpl();

    @Override
    public Optional<NumberMaxAndMinValueVO> getNumberMaxAndMinValue(FineAnalysisTable fineAnalysisTable, List<FineBusinessField> fineBusinessField, String fineBusinessFieldId, FineAuthorityUser authUser) throws FineEngineException {
        return delegate.getNumberMaxAndMinValue(fineAnalysisTable, fineBusinessField, fineBusinessFieldId, AuthorityUserHelper.translate(authUser));
    }

    @Override
    public Map<String, List<Object>> getRowValueByUserAuthority(User user) throws FineEngineException {
        // This overload passes only the user's name to the delegate. A null user fails here with a
        // NullPointerException before any delegation happens.
        return delegate.getRowValueByUserAuthority(user.getUserName());
    }

    @Override
    public Map<String, List<Object>> getRowValueByUserAuthority(String content, FineAuthorityUser authUser) throws FineEngineException {
        // Unlike the overload above, the whole user is translated instead of being reduced to a
        // name. The content string is passed on as given.
        return delegate.getRowValueByUserAuthority(content, AuthorityUserHelper.translate(authUser));
    }
}
