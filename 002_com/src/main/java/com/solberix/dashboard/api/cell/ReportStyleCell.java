/*
 * Stores report styles, both global and per user, and marks one as selected by id. The list
 * getters are annotated @NotNull, so callers get a list rather than null, and getById gives an
 * Optional. addAll is the only writer that declares no checked exception.
 */
package com.solberix.dashboard.api.cell;

import com.fr.decision.solberix.data.report.ReportStyle;

import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

public interface ReportStyleCell {

    boolean add(ReportStyle style) throws Exception;

    boolean addAll(List<ReportStyle> styles);

    boolean remove(String id) throws Exception;

    boolean removeByUserId(String userId) throws Exception;

    boolean update(ReportStyle style) throws Exception;

    boolean rename(ReportStyle style, String newName) throws Exception;

    @NotNull
    List<ReportStyle> getAll() throws Exception;

    @NotNull
    List<ReportStyle> getAllGlobal() throws Exception;

    @NotNull
    List<ReportStyle> getAll(String userId) throws Exception;

    Optional<ReportStyle> getById(String id) throws Exception;

    boolean selected(String styleId) throws Exception;
}
