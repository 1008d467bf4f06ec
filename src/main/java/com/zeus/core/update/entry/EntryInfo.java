/*
 * Plain holder for an entry's key, url and version, which parse fills from the JSON fields
 * entryKey, entryUrl and version.
 */
package com.zeus.core.update.entry;

import com.alibaba.fastjson.JSONObject;

public class EntryInfo {

    private String key;
    private String url;
    private String version;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public static EntryInfo parse(JSONObject json) {
        // Returns null only for null input or an exception. A missing field just leaves the
        // matching value null, because getString returns null for it.
        if (json != null) {
            try {
                EntryInfo info = new EntryInfo();
                info.setKey(json.getString("entryKey"));
                info.setUrl(json.getString("entryUrl"));
                info.setVersion(json.getString("version"));
                return info;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

}
