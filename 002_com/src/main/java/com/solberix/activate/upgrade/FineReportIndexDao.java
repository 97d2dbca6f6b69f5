/*
 * Wraps the deprecated report config store with save, update, remove and lookup calls. Each write
 * also refreshes the stored ancestors of the indexes it affects. Ancestors are found by following
 * parent ids through the store, and they are re-saved through the config's update, which stamps
 * them with a new last-update time.
 */
package com.solberix.activate.upgrade;

import com.solberix.common.exception.dao.FineRemoveDAOException;
import com.solberix.common.exception.dao.FineSaveDAOException;
import com.solberix.common.exception.dao.FineSelectDAOException;
import com.solberix.common.exception.dao.FineUpdateDAOException;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@Deprecated
public class FineReportIndexDao {
	private ReportConfig config;

	public FineReportIndexDao() {
		this.config = ReportConfig.getInstance();
	}

	/**
	 * 保存
	 */
	public boolean saveConfig(ReportIndex index) throws FineSaveDAOException {
		return save(Arrays.asList(index));
	}


	/**
	 * 更新
	 */
	public boolean updateConfig(ReportIndex index) throws FineSaveDAOException, FineUpdateDAOException {
        return update(Arrays.asList(index));
    }

	public boolean removeConfig(ReportIndex index) throws FineRemoveDAOException {
		return remove(Arrays.asList(index.getId()));
	}

	public List<ReportIndex> getAllConfig() throws FineSelectDAOException {
		return config.getAll();
	}

	public ReportIndex getConfigByKey(String key) throws FineSelectDAOException {
		return config.getById(key);
	}

	public boolean containIndex(String reportId) {
		return config.containIndex(reportId);
	}

	/**
	 * Indexes are looked up before removal so that their ancestors can still be found through the
	 * store; an id that is not stored maps to null.
	 */
	private boolean remove(List<String> ids) {
		List<ReportIndex> indexList = ids.stream().map(id -> config.getById(id))
				.collect(Collectors.toList());
		refreshParentLastUpdateTime(indexList);
		return config.remove(ids);
	}

	/**
	 * Ancestors are refreshed before the entries themselves are written.
	 */
	private boolean save(List<ReportIndex> indexList) {
		refreshParentLastUpdateTime(indexList);
		return config.add(indexList);
	}

	private boolean update(List<ReportIndex> indexList) {
		refreshParentLastUpdateTime(indexList);
		return config.update(indexList);
	}

	private void refreshParentLastUpdateTime(List<ReportIndex> indexList) {
		List<ReportIndex> indexesToUpdate = new ArrayList<>();
		indexList.forEach(index -> {
			try {
				indexesToUpdate.addAll(getParentReportIndexList(index));
			} catch (Exception e1) {
				FineLoggerFactory.getLogger().error(e1.getMessage(), e1);
			}
		});
		// distinct() relies on ReportIndex equality to drop ancestors that were collected from
		// more than one index.
		config.update(indexesToUpdate.stream().distinct().collect(Collectors.toList()));
	}

	/**
	 * Walks upward from the index's own id and stops at an empty parent id or at a parent id with
	 * no stored entry. Example: with chain c to b to a, where a has an empty parent id, starting
	 * at c collects c, b and a, then drops c, so b and a are returned.
	 */
	private List<ReportIndex> getParentReportIndexList(ReportIndex index) throws Exception {
		List<ReportIndex> pList = new ArrayList<>();
		String pIndex = index.getId();
		while (StringUtils.isNotEmpty(pIndex) && getConfigByKey(pIndex) != null) {
			ReportIndex configByKey = getConfigByKey(pIndex);
			pIndex = configByKey.getpId();
			pList.add(configByKey);
		}
		return pList.stream().filter(item -> {
			return !CompareUtils.isEqual(index.getId(), item.getId());
		}).collect(Collectors.toList());
	}
}
