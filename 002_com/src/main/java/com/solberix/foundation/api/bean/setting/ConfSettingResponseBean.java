/*
 * Holds the configuration settings sent to a client as JSON: time zone offset, cluster flag, first
 * day of the week, front-end seed and SM4 key, transmission encryption setting, holiday map,
 * engine list, watermark, license function list and the current web user. A caller fills it with
 * the static create factory or the setters. Jackson writes each field under the name in its
 * @JsonProperty annotation, which differs from the Java name for timeZone, clusterMode and
 * license. equals compares all eleven fields, and clone gives a partly independent copy.
 */
package com.solberix.foundation.api.bean.setting;

import com.solberix.foundation.api.bean.Bean;
import com.fr.decision.webservice.bean.register.FunctionSupportBean;
import com.fr.decision.webservice.bean.security.WatermarkBean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfSettingResponseBean implements Bean {
    /**
     * Serialized as "timeZone", not under the field name, so renaming the field does not change
     * the JSON, but changing the annotation does.
     */
    @JsonProperty("timeZone")
    private int timeZoneOffset;
    /**
     * Written to JSON as "clusterMode".
     */
    @JsonProperty("clusterMode")
    private boolean cluster;
    @JsonProperty("startOfWeek")
    private int startOfWeek;
    @JsonProperty("frontSeed")
    private String frontSeed;
    @JsonProperty("frontSM4Key")
    private String frontSM4Key;
    @JsonProperty("transmissionEncryption")
    private int transmissionEncryption;
    @JsonProperty("holiday")
    private Map<String, Boolean> holiday;
    @JsonProperty("engines")
    private List<EngineBean> engines;

    @JsonProperty("watermark")
    private WatermarkBean watermark;
    /**
     * Written to JSON as "license", so clients read the function support list under that key.
     */
    @JsonProperty("license")
    private List<FunctionSupportBean> licenseSupports;
    @JsonProperty("user")
    private WebUserBean user;

    /**
     * Stores every argument by reference, with no copying. Callers that keep changing the holiday
     * map or the lists also change this bean. The parameter order is not the field order:
     * licenseSupports and watermark come before user and engineBeans, so check positions when
     * adding an argument.
     */
    public static ConfSettingResponseBean create(int timeZoneOffset, boolean cluster, int startOfWeek, String frontSeed, String frontSM4key, int transmissionEncryption, Map<String, Boolean> holiday, List<FunctionSupportBean> licenseSupports, WatermarkBean watermark, WebUserBean user, List<EngineBean> engineBeans) {
        ConfSettingResponseBean clone = new ConfSettingResponseBean();
        clone.setTimeZoneOffset(timeZoneOffset);
        clone.setCluster(cluster);
        clone.setStartOfWeek(startOfWeek);
        clone.setFrontSeed(frontSeed);
        clone.setFrontSM4Key(frontSM4key);
        clone.setTransmissionEncryption(transmissionEncryption);
        clone.setHoliday(holiday);
        clone.setUser(user);
        clone.setLicenseSupports(licenseSupports);
        clone.setWatermark(watermark);
        clone.setEngines(engineBeans);
        return clone;
    }

    public List<EngineBean> getEngines() {
        return engines;
    }

    public void setEngines(List<EngineBean> engines) {
        this.engines = engines;
    }

    public int getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public void setTimeZoneOffset(int timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    public boolean isCluster() {
        return cluster;
    }

    public void setCluster(boolean cluster) {
        this.cluster = cluster;
    }

    public Map<String, Boolean> getHoliday() {
        return holiday;
    }

    public void setHoliday(Map<String, Boolean> holiday) {
        this.holiday = holiday;
    }

    public WatermarkBean getWatermark() {
        return watermark;
    }

    public void setWatermark(WatermarkBean watermark) {
        this.watermark = watermark;
    }

    public int getStartOfWeek() {
        return startOfWeek;
    }

    public void setStartOfWeek(int startOfWeek) {
        this.startOfWeek = startOfWeek;
    }

    public List<FunctionSupportBean> getLicenseSupports() {
        return licenseSupports;
    }

    public void setLicenseSupports(List<FunctionSupportBean> licenseSupports) {
        this.licenseSupports = licenseSupports;
    }

    public String getFrontSeed() {
        return frontSeed;
    }

    public void setFrontSM4Key(String frontSM4Key) {
        this.frontSM4Key = frontSM4Key;
    }

    public String getFrontSM4Key() {
        return frontSM4Key;
    }


    public void setFrontSeed(String frontSeed) {
        this.frontSeed = frontSeed;
    }

    public void setTransmissionEncryption(int transmissionEncryption) {
        this.transmissionEncryption = transmissionEncryption;
    }

    public int getTransmissionEncryption() {
        return transmissionEncryption;
    }

    public WebUserBean getUser() {
        return user;
    }

    public void setUser(WebUserBean user) {
        this.user = user;
    }

    @Override
    public boolean equals(Object o) {
        // Compares all eleven fields, engines included, with AssistUtils.equals, after an
        // instanceof check that also makes a null argument return false.
        return o instanceof ConfSettingResponseBean
                && AssistUtils.equals(this.timeZoneOffset, ((ConfSettingResponseBean) o).timeZoneOffset)
                && AssistUtils.equals(this.cluster, ((ConfSettingResponseBean) o).cluster)
                && AssistUtils.equals(this.startOfWeek, ((ConfSettingResponseBean) o).startOfWeek)
                && AssistUtils.equals(this.frontSeed, ((ConfSettingResponseBean) o).frontSeed)
                && AssistUtils.equals(this.frontSM4Key, ((ConfSettingResponseBean) o).frontSM4Key)
                && AssistUtils.equals(this.transmissionEncryption, ((ConfSettingResponseBean) o).transmissionEncryption)
                && AssistUtils.equals(this.holiday, ((ConfSettingResponseBean) o).holiday)
                && AssistUtils.equals(this.watermark, ((ConfSettingResponseBean) o).watermark)
                && AssistUtils.equals(this.licenseSupports, ((ConfSettingResponseBean) o).licenseSupports)
                && AssistUtils.equals(this.engines, ((ConfSettingResponseBean) o).engines)
                && AssistUtils.equals(this.user, ((ConfSettingResponseBean) o).user);
    }

    @Override
    public int hashCode() {
        // engines is left out of the hash. Two beans that differ only in engines hash alike but
        // still compare unequal, which keeps the equals and hashCode contract. Any new field added
        // to equals may also be added here.
        return AssistUtils.hashCode(timeZoneOffset, cluster, startOfWeek, frontSeed, frontSM4Key, transmissionEncryption, holiday, watermark, licenseSupports, user);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Copies only some fields deeply, so check each line before relying on the copy being
     * independent.
     */
    @Override
    public ConfSettingResponseBean clone() {
        ConfSettingResponseBean clone = new ConfSettingResponseBean();
        clone.setTimeZoneOffset(timeZoneOffset);
        clone.setCluster(cluster);
        clone.setStartOfWeek(startOfWeek);
        clone.setFrontSeed(frontSeed);
        clone.setFrontSM4Key(frontSM4Key);
        // The engines list is shared with the original, so changes to it through either bean show
        // in both.
        clone.setEngines(engines);
        clone.setTransmissionEncryption(transmissionEncryption);
        // Gives the clone a new HashMap with the same entries, and keeps null as null rather than
        // turning it into an empty map.
        clone.setHoliday(null == holiday ? null : new HashMap<String, Boolean>(holiday));
        // The user is cloned through WebUserBean.clone, so changing the clone's user leaves the
        // original's untouched.
        clone.setUser(null == user ? null : user.clone());
        // Gives the clone a new list container, but the FunctionSupportBean elements are the same
        // objects as in the original.
        clone.setLicenseSupports(null == licenseSupports ? null : new ArrayList<FunctionSupportBean>(licenseSupports));
        // The watermark is shared by reference, not cloned.
        clone.setWatermark(watermark);
        return clone;
    }
}
