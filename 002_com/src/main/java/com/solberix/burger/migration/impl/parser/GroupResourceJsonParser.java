/*
 * Converts package groups to and from a JSON object whose "group" array holds one object per
 * group, in the layout shown in the comment above the class. Each object carries the id, name,
 * init time, version, my-analysis flag and parent id. On serialization every group is written, and
 * a failed put is logged while the partly filled object still goes into the array. On parsing each
 * group is rebuilt with an empty package id list. When the id matches the my-analysis group, that
 * shared instance is returned instead of a new object.
 */
package com.solberix.burger.migration.impl.parser;

import com.solberix.burger.impl.helper.MyAnalysisGroupInfoHelper;
import com.solberix.burger.migration.api.parser.ResourceJsonParser;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.utils.StringUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 序列化成json的格式如下：
 * {
 * "group": [{
 * "groupId": "18caf38f-25b0-4ac2-94ca-a8834839fc23",
 * "groupName": "group-test",
 * "myAnalysis": false,
 * "pid": "-1",
 * "initTime": 1600167145764,
 * "version": 0
 * }]
 * }
 */
public class GroupResourceJsonParser implements ResourceJsonParser<List<FinePackageGroup>> {
    /**
     * If building the array or putting it fails, the whole result is an empty JSON object rather
     * than a partial one.
     */
    @Override
    public JSONObject toJson(List<FinePackageGroup> groups) {
        try {
            JSONArray jsonArray = finePackagesToJson(groups);
            return JSONObject.create().put("group", jsonArray);
        } catch (JSONException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return JSONObject.create();
    }

    private JSONArray finePackagesToJson(List<FinePackageGroup> groups) throws JSONException {
        JSONArray jsonArray = JSONArray.create();
        for (FinePackageGroup relation : groups) {
            jsonArray.put(finePackageToJson(relation));
        }
        return jsonArray;
    }

    /**
     * All puts share one try block, so a failure stops at that key and every key after it is
     * missing from the returned object.
     */
    private JSONObject finePackageToJson(FinePackageGroup finePackageGroup) {
        JSONObject result = JSONObject.create();
        try {
            result.put("groupId", finePackageGroup.getId());
            result.put("groupName", finePackageGroup.getName());
            result.put("initTime", finePackageGroup.getInitTime());
            result.put("version", finePackageGroup.getVersion());
            result.put("myAnalysis", finePackageGroup.isMyAnalysis());
            result.put("pid", finePackageGroup.getPid());
        } catch (JSONException e) {
            FineLoggerFactory.getLogger().error("parse finePackageGroup to json error:" + e.getMessage(), e);
        }
        return result;
    }

    @Override
    public List<FinePackageGroup> parseJson(JSONObject jsonObject) {
        JSONArray relationJa = jsonObject.optJSONArray("group");
        return parseGroups(relationJa);
    }

    private List<FinePackageGroup> parseGroups(JSONArray groupJa) {
        List<FinePackageGroup> results = new ArrayList<>();
        // Each element becomes one list entry in order, including the null that parseSingleJson
        // returns for an empty id.
        for (int i = 0; i < groupJa.length(); i++) {
            results.add(parseSingleJson(groupJa.optJSONObject(i)));
        }
        return results;
    }

    private FinePackageGroup parseSingleJson(JSONObject singleFinePackageGroup) {
        // An empty or missing groupId is logged and gives null.
        String groupId = singleFinePackageGroup.optString("groupId");
        if (StringUtils.isEmpty(groupId)) {
            FineLoggerFactory.getLogger().error("finePackageGroup parse from json error, group id is empty");
            return null;
        }

        // A match on the my-analysis group id returns the shared instance, so the name, time and
        // other values read from JSON are not used for it.
        if (groupId.equals(MyAnalysisGroupInfoHelper.getInstance().getId())) {
            return MyAnalysisGroupInfoHelper.getInstance();
        }

        String groupName = singleFinePackageGroup.optString("groupName");
        long initTime = singleFinePackageGroup.optLong("initTime");
        boolean isMyAnalysis = singleFinePackageGroup.optBoolean("myAnalysis");
        long version = singleFinePackageGroup.optLong("version");
        String pid = singleFinePackageGroup.optString("pid");
        // Package ids are not part of this JSON, so every parsed group starts with an empty list;
        // keys that are absent take the opt accessors' defaults.
        return new FinePackageGroup.Builder().setId(groupId).setName(groupName).setMyAnalysis(isMyAnalysis)
                .setPid(pid).setInitTime(initTime).setVersion(version).setPackageIds(new ArrayList<>()).build();
    }
}
