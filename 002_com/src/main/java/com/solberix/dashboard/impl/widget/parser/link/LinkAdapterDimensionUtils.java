/*
 * Extends a widget's dimensions so that every source field of the custom link items has a usable
 * dimension, and records where each source field sits. The used dimensions are scanned first for
 * their ids and for the field ids of dimensions that are neither custom-grouped nor date-grouped.
 * Each link item's source field then either reuses the first such plain dimension or gets a new
 * CommonDimension appended to both lists, with its table id collected. The constructor does all
 * the work, and the getters only expose the results.
 */
package com.solberix.dashboard.impl.widget.parser.link;

import com.solberix.base.api.widget.dimension.CommonDimension;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.field.Field;
import com.solberix.dashboard.impl.widget.parser.link.widget.CustomLinkItem;
import com.solberix.dashboard.impl.widget.utils.FineIdCreatorFactory;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class LinkAdapterDimensionUtils {

    private List<Dimension> directDimensions = new ArrayList<>();
    /**
     * Only dimensions marked used; the positions stored in expandIndex refer to this list, not to
     * directDimensions.
     */
    private List<Dimension> usedDirectDimensions = new ArrayList<>();
    private List<CustomLinkItem> customLinkItems;
    /**
     * Maps a position in usedDirectDimensions to the source field id linked there.
     */
    private Map<Integer, String> expandIndex = new HashMap<>();
    private List<String> dimensionIds = new ArrayList<>();
    /**
     * Field ids already backed by a plain dimension; it grows as dimensions are appended, so a
     * repeated source field is not appended twice.
     */
    private List<String> NoCustomGroupDimensionFieldIds = new ArrayList<>();
    /**
     * Holds only the tables of newly appended dimensions; fields already covered add none.
     */
    private Set<String> tableIds = new HashSet<>();

    public LinkAdapterDimensionUtils(List<Dimension> directDimensions, List<CustomLinkItem> customLinkItems) {
        this.customLinkItems = customLinkItems;
        CollectionUtils.putAllIfNotNull(this.directDimensions, directDimensions);
        // Filtering happens before any append; appended dimensions are set used themselves.
        CollectionUtils.putAllIfNotNull(this.usedDirectDimensions, this.directDimensions.stream().filter(Field::isUsed).collect(Collectors.toList()));
        updateDirectDimensions();
    }


    private void updateDirectDimensions() {
        initInfo(this.usedDirectDimensions);
        if (CollectionUtils.isNotEmpty(customLinkItems)) {
            for (CustomLinkItem item : customLinkItems) {
                String sourceFieldId = item.getSourceFiledId();
                if (notNeedExpend(sourceFieldId)) {
                    expandIndex.put(getExistDimensionIndex(sourceFieldId), sourceFieldId);
                } else {
                    NoCustomGroupDimensionFieldIds.add(sourceFieldId);
                    tableIds.add(FieldIdUtils.getTableIdByFieldID(sourceFieldId));
                    // The size is read before the append, so it is the index the new dimension
                    // will take: with three used dimensions, the new one maps to index 3.
                    expandIndex.put(usedDirectDimensions.size(), sourceFieldId);
                    addDirectDimension(createDirectDimensionFromFieldId(sourceFieldId));
                }
            }
        }
    }

    private void addDirectDimension(Dimension directDimension) {
        usedDirectDimensions.add(directDimension);
        directDimensions.add(directDimension);
    }

    /**
     * Returns the index of the first plain dimension whose field id matches, e.g. used
     * [custom-group on f1, plain f1] with field f1 gives 1. When nothing matches, the loop
     * finishes and the list size is returned.
     */
    private int getExistDimensionIndex(String fieldId) {
        int index = 0;
        for (Dimension directDimension : usedDirectDimensions) {
            if (!isCustomGroupDimension(directDimension) && !isDateGroupDimension(directDimension) && CompareUtils.isEqual(fieldId, directDimension.getFieldId())) {
                break;
            }
            index += 1;
        }
        return index;
    }


    private boolean notNeedExpend(String fieldId) {
        return NoCustomGroupDimensionFieldIds.contains(fieldId);
    }

    private void initInfo(List<Dimension> directDimensions) {
        for (Dimension directDimension : directDimensions) {
            dimensionIds.add(directDimension.getId());
            if (!isCustomGroupDimension(directDimension) && !isDateGroupDimension(directDimension)) {
                CollectionUtils.putIfNotNull(NoCustomGroupDimensionFieldIds, directDimension.getFieldId());
            }
        }
    }

    private boolean isDateGroupDimension(Dimension directDimension) {
        // Type 2 counts as date-grouped here, so such dimensions never satisfy a link by field id.
        return directDimension.getDimensionType() == 2;
    }

    private boolean isCustomGroupDimension(Dimension directDimension) {
        // Only type 1 is cast to CommonDimension, and it counts as custom-grouped when its group
        // is non-null.
        if (CompareUtils.isEqual(Integer.valueOf(directDimension.getDimensionType()), Integer.valueOf(1))) {
            CommonDimension dimension = ((CommonDimension) directDimension);
            return !NullUtils.isNull(dimension.getGroup());
        }
        return false;
    }

    private Dimension createDirectDimensionFromFieldId(String sourceFiledId) {
        CommonDimension commonDimension = new CommonDimension();
        commonDimension.setFieldId(sourceFiledId);
        commonDimension.setTableId(FieldIdUtils.getTableIdByFieldID(sourceFiledId));
        // The id comes from the creator, given the ids gathered in initInfo.
        commonDimension.setId(FineIdCreatorFactory.getFineIdCreator().create(dimensionIds));
        commonDimension.setUsed(true);
        return commonDimension;
    }

    public List<Dimension> getDimensions() {
        // Holds unused originals as well as the appended dimensions.
        return directDimensions;
    }

    public Map<Integer, String> getExpandIndex() {
        return expandIndex;
    }

    public Set<String> getTableIds() {
        return tableIds;
    }
}
