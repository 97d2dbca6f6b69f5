/*
 * Bundles the GeoJSON features to preview with the image background configuration they are drawn
 * over. create stores both references as given. clone copies the feature list into a new ArrayList
 * and clones the ImageMapConfigBean, so adding or removing features on the copy does not affect
 * the original. equals and hashCode cover both fields.
 */
package com.solberix.dashboard.api.bean.chart.chart;

import com.fr.decision.webservice.v10.map.geojson.bean.Feature;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class PreviewGeometriesInfoBean {
    @JsonProperty("features")
    private List<Feature> features;
    /**
     * Serialized under the name "imageBackgroundId" but holds the whole ImageMapConfigBean.
     */
    @JsonProperty("imageBackgroundId")
    private ImageMapConfigBean imageMapConfig;

    public static PreviewGeometriesInfoBean create(ImageMapConfigBean imageMapConfig, List<Feature> features) {
        PreviewGeometriesInfoBean clone = new PreviewGeometriesInfoBean();
        clone.setImageMapConfig(imageMapConfig);
        clone.setFeatures(features);
        return clone;
    }

    public PreviewGeometriesInfoBean clone() {
        PreviewGeometriesInfoBean clone = new PreviewGeometriesInfoBean();
        clone.setImageMapConfig(null == this.imageMapConfig ? null : this.imageMapConfig.clone());
        // The list is new, but the Feature objects inside it are the same instances. A null list
        // stays null.
        clone.setFeatures(null == this.features ? null : new ArrayList<Feature>(this.features));
        return clone;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(List<Feature> features) {
        this.features = features;
    }

    public ImageMapConfigBean getImageMapConfig() {
        return imageMapConfig;
    }

    public void setImageMapConfig(ImageMapConfigBean imageMapConfig) {
        this.imageMapConfig = imageMapConfig;
    }

    public boolean equals(Object obj) {
        return obj instanceof PreviewGeometriesInfoBean
                && AssistUtils.equals(this.features, ((PreviewGeometriesInfoBean) obj).features)
                && AssistUtils.equals(this.imageMapConfig, ((PreviewGeometriesInfoBean) obj).imageMapConfig);
    }

    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{features, imageMapConfig});
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
