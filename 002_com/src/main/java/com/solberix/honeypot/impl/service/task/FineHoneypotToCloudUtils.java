/*
 * Sends usage records as JSON to a remote monitoring endpoint by HTTP POST. Each public insert
 * builds an object with a Type and an optional extra field. Common values are then added: login
 * time, MAC address and activation code. The object is posted together with a date-based token.
 * The plain insert path also adds the product version and a licence summary, while the design path
 * does not. Every public insert swallows all exceptions, so a failed post never reaches the
 * caller.
 */
package com.solberix.honeypot.impl.service.task;

import com.solberix.expression.impl.jep.GeneralUtilsOverride;
import com.solberix.utils.CompareUtils;
import com.fr.base.BaseUtils;
import com.fr.general.SiteCenter;
import com.fr.general.http.HttpToolbox;
import com.fr.json.JSONObject;
import com.fr.regist.FRCoreContext;
import com.fr.regist.License;
import com.fr.stable.CodeUtils;
import com.fr.stable.version.ProductVersion;
import com.fr.stable.version.ProductVersionManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FineHoneypotToCloudUtils {
    public static void insert(Object type){
        try {
            JSONObject object=new JSONObject();
            object.put("Type",type);
            insertIntoCloud(object);
        }catch (Exception e){}
    }

    /**
     * The comment is stored next to Type in the same content object.
     */
    public static void insert(Object type,Object comment){
        try {
            JSONObject object=new JSONObject();
            object.put("Type",type);
            object.put("Comment",comment);
            insertIntoCloud(object);
        }catch (Exception e){}
    }

    public static void insertDesignHoneypot(Object type){
        try {
            JSONObject object=new JSONObject();
            object.put("Type",type);
            insertDesignHoneypotIntoCloud(object);
        }catch (Exception e){}
    }

    /**
     * putCommonValue keeps this explicitly passed activation code instead of replacing it with the
     * stored key.
     */
    public static void insertDesignHoneypot(Object type,Object acticationCode){
        try {
            JSONObject object=new JSONObject();
            object.put("Type",type);
            object.put("ActivationCode",acticationCode);
            insertDesignHoneypotIntoCloud(object);
        }catch (Exception e){}
    }

    /**
     * Common values are added to the caller's object in place before it is posted.
     */
    private static void insertDesignHoneypotIntoCloud(JSONObject object)throws Exception{
        Map<String,Object> paramter=new HashMap<>();
        putCommonValue(object);
        paramter.put("token",generateToken());
        paramter.put("content",object);
        HttpToolbox.post(getUrl(),paramter);
    }

    private static void insertIntoCloud(JSONObject object)throws Exception{
        Map<String,Object> paramter=new HashMap<>();
        putCommonValue(object);
        object.put("version",getVersion());
        object.put("licences",getLicences());
        paramter.put("token",generateToken());
        paramter.put("content",object);
        HttpToolbox.post(getUrl(),paramter);
    }

    private static void putCommonValue(JSONObject object)throws IOException {
        object.put("LoginTime",new Timestamp(System.currentTimeMillis()));
        object.put("MacAddress",GeneralUtilsOverride.getMacAddress());
        // keeps an explicitly given activation code, otherwise falls back to the stored key
        object.put("ActivationCode",object.getString("ActivationCode", getActivationKey()));
    }

    /**
     * Takes the first registered product version whose locale key matches the module name key. The
     * jar time is split on '#', '|' or '-', and the result is V, the version, then the second and
     * third parts. For version 5 and jar time a#b-c this gives V5-b-c. With no matching entry the
     * result is empty.
     */
    public static String getVersion(){
        StringBuilder sb=new StringBuilder();
        List<ProductVersion> list = ProductVersionManager.getInstance().getVersionList();
        for (ProductVersion pv : list) {
            if(CompareUtils.isEqual(pv.getNameLocaleKey(),"BI-Foundation_Module_Name")){
                String[] jarInfo = pv.getJarTime().split("[#|-]");
                sb.append("V").append(pv.getVersion()).append("-").append(jarInfo[1]).append("-").append(jarInfo[2]);
                break;
            }
        }
        return sb.toString();
    }

    /**
     * Temporary and trial licences both count as temporary, and the company name follows after a
     * dash. Without a licence file the result is an empty string.
     */
    private static String getLicences(){
        boolean hasLic = BaseUtils.checkLicExist();
        StringBuilder sb=new StringBuilder();
        if(hasLic){
            License lic = FRCoreContext.getLicense();
            if(lic.isTemp()||lic.isOnTrial()){
                sb.append("temporary");
            } else {
                sb.append("formal");
            }
            sb.append("-").append(FRCoreContext.getLicense().companyName(""));
        }
        return sb.toString();
    }

    /**
     * The endpoint comes from the site center entry for bi.login.point, with a built-in default
     * address passed as the fallback.
     */
    private static String getUrl(){
        return SiteCenter.getInstance().acquireUrlByKind("bi.login.point", "https://cloud.vendor.example/api/monitor/BI/single");
    }

    /**
     * The token is the MD5 of the current local date as yyyy-MM-dd, so it changes once a day.
     */
    private static String generateToken(){
        String dateText=new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        return CodeUtils.md5Encode(dateText,"","MD5");
    }

    /**
     * Formats the hardware address of the interface bound to the local host address as upper-case
     * hex pairs joined by dashes, so bytes 0x0A and 0xFF give 0A-FF. A null hardware address gives
     * an empty string.
     */
    public static String getMACAddress() throws Exception {
        InetAddress ia = InetAddress.getLocalHost();
        byte[] mac = NetworkInterface.getByInetAddress(ia).getHardwareAddress();
        StringBuilder sb = new StringBuilder();
        if(mac == null) {
            return sb.toString();
        }
        for (int i = 0; i < mac.length; i++) {
            if (i != 0) {
                sb.append("-");
            }
            String s = Integer.toHexString(mac[i] & 0xFF);
            // A single hex digit gets a leading 0, so each byte takes exactly two characters.
            sb.append(s.length() == 1 ? 0 + s : s);
        }

        return sb.toString().toUpperCase();
    }

    /**
     * This may be null when the env file held no ActivationKey element or could not be read.
     */
    public static String getActivationKey() {
        return StarterEnvManager.INSTANCE.getActivationKey();
    }
}
