/*
 * Builds org.json arrays of ad records, each object holding atype, adId, location and a shared
 * rcode; buildAdArray combines parallel lists by index, while buildSingleAdArray wraps a single
 * record in a one-element array.
 */
package com.lanlevio.common.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdJsonBuilder {
    /**
     * @return JSON array(list or ad)
     */
    public JSONArray buildAdArray(List<String> atypes, List<String> adIds, List<String> locations, String rcode) {
        List<JSONObject> adlist = new ArrayList<JSONObject>();
        // The loop count comes from atypes, so adIds and locations must each hold at least as many
        // entries.
        for (int i = 0; i < atypes.size(); i++) {
            adlist.add(new JSONObject());
        }
        JSONArray adsjs = new JSONArray();
        // If a list runs short, get throws and the trace is printed, so the array keeps only the
        // objects appended before that index.
        try {
            for (int i = 0; i < atypes.size(); i++) {
                adlist.get(i).put("atype", atypes.get(i));
                adlist.get(i).put("adId", adIds.get(i));
                adlist.get(i).put("location", locations.get(i));
                // Every object gets the same rcode; e.g. atypes ["a","b"] yields two objects that
                // differ only in atype, adId and location.
                adlist.get(i).put("rcode", rcode);
                adsjs.put(adlist.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return adsjs;
    }
    /**
     * @return JSON array(single ad)
     */
    public JSONArray buildSingleAdArray(String atype,String adId,String location,String rcode) {
        JSONObject js = new JSONObject();
        JSONArray adsjs = new JSONArray();
        try {

                js.put("atype", atype);
                js.put("adId", adId);
                js.put("location", location);
                js.put("rcode", rcode);
                adsjs.put(js);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return adsjs;
    }

}
