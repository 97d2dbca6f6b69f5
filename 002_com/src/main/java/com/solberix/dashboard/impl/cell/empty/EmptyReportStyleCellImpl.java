/*
 * Stands in for report style storage with nothing behind it. Add, update, rename and both remove
 * forms return true without keeping anything, so a later getById still yields an empty Optional.
 * The getAll variants return a new mutable ArrayList on each call, and selected reports false for
 * any user.
 */
package com.solberix.dashboard.impl.cell.empty;

import com.solberix.dashboard.api.cell.ReportStyleCell;
import com.fr.decision.solberix.data.report.ReportStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

public class EmptyReportStyleCellImpl implements ReportStyleCell {
    @Override
    public boolean add(ReportStyle style) {
        return true;
    }

    @Override
    public boolean addAll(List<ReportStyle> reportStyles) {
        return true;
    }

    @Override
    public boolean remove(String styleId) throws Exception {
        return true;
    }

    @Override
    public boolean removeByUserId(String userId) throws Exception {
        return true;
    }

    @Override
    public boolean update(ReportStyle style) {
        return true;
    }

    @Override
    public boolean rename(ReportStyle style, String name) {
        return true;
    }

    /**
     * The NotNull contract is met with a new empty list, so callers may iterate or add to it
     * without a null check.
     */
    @NotNull
    @Override
    public List<ReportStyle> getAll() {
        return new ArrayList<>();
    }

    @NotNull
    @Override
    public List<ReportStyle> getAllGlobal() throws Exception {
        return new ArrayList<>();
    }

    @NotNull
    @Override
    public List<ReportStyle> getAll(String userId) {
        return new ArrayList<>();
    }

    @Override
    public Optional<ReportStyle> getById(String strId) {
        return Optional.empty();
    }

    @Override
    public boolean selected(String userId) throws Exception {
        return false;
    }
}
