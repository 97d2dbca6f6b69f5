/*
 * Stores and queries report styles through the ReportStyleController held by BiSystemContext. The
 * controller is looked up again on every call rather than kept in a field. The single-item writes
 * share one pattern. A null argument is logged and answered with false. An existence check on the
 * id then decides whether to throw a duplicate or an absent exception, and only after that does
 * the controller change anything. rename builds on update, and addAll builds on add. The selected
 * style is not a stored style but a value in BiStyleConfig, written inside a configuration
 * transaction.
 */
package com.solberix.dashboard.impl.report.style;

import com.solberix.common.exception.conf.dashboard.FineReportStyleAbsentException;
import com.solberix.common.exception.conf.dashboard.FineReportStyleDuplicateException;
import com.solberix.dashboard.api.bean.plate.PlateStyleBean;
import com.solberix.dashboard.api.cell.ReportStyleCell;
import com.solberix.foundation.api.bean.BeanHelper;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.config.Configuration;
import com.fr.decision.solberix.BiSystemContext;
import com.fr.decision.solberix.config.BiStyleConfig;
import com.fr.decision.solberix.controller.ReportStyleController;
import com.fr.decision.solberix.data.report.ReportStyle;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.restriction.Restriction;
import com.fr.stable.query.restriction.RestrictionFactory;
import com.fr.transaction.Configurations;
import com.fr.transaction.Worker;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

public class ReportStyleCellImpl implements ReportStyleCell {
    @Override
    public boolean add(ReportStyle reportStyle) throws Exception {
        if (Objects.isNull(reportStyle)) {
            FineLoggerFactory.getLogger().error("ReportStyleCell.add : reportStyle is null ! ");
            return false;
        }
        // The existence check comes first so that an id already in use surfaces as
        // FineReportStyleDuplicateException; the check and the add are two separate controller
        // calls.
        if (getReportStyleController().exist(reportStyle.getId())) {
            throw new FineReportStyleDuplicateException(reportStyle.getId() + " is exist !");
        }
        getReportStyleController().add(reportStyle);
        return true;
    }

    @Override
    public boolean addAll(List<ReportStyle> reportStyles) {
        if (CollectionUtils.isEmpty(reportStyles)) {
            return true;
        } else {
            // Any exception from add, including a duplicate id, becomes a logged false for that
            // item. The stream is lazy and allMatch stops at the first false, so styles after the
            // first failure are never tried. For example, with [a, b, c] where b already exists, a
            // is added, b fails and c is skipped. A null or empty list returns true with nothing
            // added.
            return reportStyles.stream().map(reportStyle -> {
                try {
                    return add(reportStyle);
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().error(e, reportStyle.getId() + " add error ! ");
                    return false;
                }
            }).allMatch(value -> CompareUtils.isEqual(value, true));
        }
    }

    @Override
    public boolean remove(String styleId) throws Exception {
        if (Objects.isNull(styleId)) {
            FineLoggerFactory.getLogger().error("ReportStyleCell.remove : styleId is null ! ");
            return false;
        }
        if (!getReportStyleController().exist(styleId)) {
            throw new FineReportStyleAbsentException(styleId + " is not exist !");
        }
        getReportStyleController().remove(styleId);
        return true;
    }

    /**
     * Deletes, in one query, every style whose createBy equals userId and whose global flag is
     * false, so global styles by that user remain; true is returned whether or not anything
     * matched.
     */
    @Override
    public boolean removeByUserId(String userId) throws Exception {
        if (Objects.isNull(userId)) {
            FineLoggerFactory.getLogger().error("ReportStyleCell.remove : userId is null ! ");
            return false;
        }
        getReportStyleController().remove(QueryFactory.create().addRestriction(RestrictionFactory.and(new Restriction[]{RestrictionFactory.eq("createBy", userId), RestrictionFactory.eq("global", false)})));
        return true;
    }

    @Override
    public boolean update(ReportStyle reportStyle) throws Exception {
        if (Objects.isNull(reportStyle)) {
            FineLoggerFactory.getLogger().error("ReportStyleCell.update : reportStyle is null ! ");
            return false;
        }
        if (!getReportStyleController().exist(reportStyle.getId())) {
            throw new FineReportStyleAbsentException(reportStyle.getId() + " is not exist !");
        }
        getReportStyleController().update(reportStyle);
        return true;
    }

    /**
     * The edits are made on reportStyle.clone(), not on the argument. The style JSON is read into
     * PlateStyleBean, its name is replaced, and it is written back with BeanHelper's
     * excludeNullMapper. The clone's own name is set as well, so both fields agree. Failures
     * inside the try, including update throwing, are logged and give false, unlike the absent-id
     * check, which throws.
     */
    @Override
    public boolean rename(ReportStyle reportStyle, String newName) throws Exception {
        if (Objects.isNull(reportStyle)) {
            FineLoggerFactory.getLogger().error("ReportStyleCell.rename : reportStyle is null ! ");
            return false;
        }
        if (!getReportStyleController().exist(reportStyle.getId())) {
            throw new FineReportStyleAbsentException(reportStyle.getId() + " is not exist !");
        }
        ReportStyle clone = reportStyle.clone();
        final String oldStyle = clone.getStyle();

        try {
            PlateStyleBean styleBean = BeanHelper.normalMapper().readValue(oldStyle, PlateStyleBean.class);
            styleBean.setName(newName);
            String newStyle = BeanHelper.excludeNullMapper().writeValueAsString(styleBean);
            clone.setStyle(newStyle);
            clone.setName(newName);
            update(clone);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "ReportStyleCell.rename : rename is error ! ");
            return false;
        }
        return true;
    }

    @Override
    @NotNull
    public List<ReportStyle> getAll() throws Exception {
        List<ReportStyle> reportStyles = getReportStyleController().getAll();
        // A null from the controller becomes a new empty list; the three list getters share this
        // rule, so none of them returns null.
        return Objects.isNull(reportStyles) ? new ArrayList<>() : reportStyles;
    }

    @Override
    @NotNull
    public List<ReportStyle> getAllGlobal() throws Exception {
        List<ReportStyle> allGlobal = getReportStyleController().getAllGlobal();
        return Objects.isNull(allGlobal) ? new ArrayList<>() : allGlobal;
    }

    @Override
    @NotNull
    public List<ReportStyle> getAll(String userId) throws Exception {
        List<ReportStyle> reportStyles = getReportStyleController().getByCreateBy(userId);
        return Objects.isNull(reportStyles) ? new ArrayList<>() : reportStyles;
    }

    /**
     * An unknown id throws FineReportStyleAbsentException instead of giving an empty Optional; the
     * Optional is empty only if getById returns null for an id that exist accepted.
     */
    @Override
    public Optional<ReportStyle> getById(String styleId) throws Exception {
        if (!getReportStyleController().exist(styleId)) {
            throw new FineReportStyleAbsentException(styleId + " is not exist !");
        }
        return Optional.ofNullable(getReportStyleController().getById(styleId));
    }

    /**
     * Writes styleId as the selected style in BiStyleConfig through Configurations.update and
     * returns its result; targets names BiStyleConfig as the configuration the worker changes. The
     * id is not checked here against the stored styles.
     */
    @Override
    public boolean selected(String styleId) throws Exception {
        return Configurations.update(new Worker() {
            @Override
            public void run() {
                BiStyleConfig config = BiStyleConfig.getInstance();
                config.setSelectStyle(styleId);
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                return new Class[]{BiStyleConfig.class};
            }
        });
    }

    /**
     * Looked up on each use, so every method goes through whatever controller BiSystemContext
     * holds at that moment.
     */
    private ReportStyleController getReportStyleController() {
        return BiSystemContext.getInstance().getReportStyleController();
    }
}
