/*
 * Holds one user's portrait fields and converts them to and from a JSON object keyed hasPaid,
 * payAmount, suspect, white and tags. parse and toJson use the same key names, so a string
 * produced by toJson can be passed back through parse to rebuild an equal object.
 */
package com.zeus.core.portrait;

import com.alibaba.fastjson.JSONObject;

/**
 * 用户画像信息
 */
public class UserPortraitInfo {
    //是否付费
    private boolean paid;
    //支付金额
    private int payAmount;
    //是否可疑用户
    private boolean suspect;

    private String tags;

    //是否是白名单
    private boolean whitelisted;

    //解析内容
    public static UserPortraitInfo parse(JSONObject portraitInfo) {
        // Returns null for null input, and also when any boolean or integer key is missing. In
        // that case fastjson yields null, unboxing it into the primitive setters throws, and the
        // catch discards the partly built object. A missing tags key only leaves tags null.
        if (portraitInfo != null) {
            try {
                UserPortraitInfo info = new UserPortraitInfo();
                info.setPaid(portraitInfo.getBoolean("hasPaid"));
                info.setPayAmount(portraitInfo.getInteger("payAmount"));
                info.setSuspect(portraitInfo.getBoolean("suspect"));
                info.setWhitelisted(portraitInfo.getBoolean("white"));
                info.setTags(portraitInfo.getString("tags"));
                return info;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 支付金额
     */
    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    /**
     *设置tags
     */
    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * 是否付费
     */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public boolean isPaid() {
        return paid;
    }

    /**
     * 支付金额
     */
    public int getPayAmount() {
        return payAmount;
    }

    // 是否可疑用户
    public void setSuspect(boolean suspect) {
        this.suspect = suspect;
    }

    // 是否是白名单
    public void setWhitelisted(boolean whitelisted) {
        this.whitelisted = whitelisted;
    }

    // 是否可疑用户
    public boolean isSuspect() {
        return suspect;
    }

    public String getTags() {
        return tags;
    }

    /**
     * 是否是白名单
     */
    public boolean isWhitelisted() {
        return whitelisted;
    }

    /**
     * Writes the same five keys that parse reads, so the output round-trips; any exception is
     * printed and null is returned.
     */
    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("hasPaid", isPaid());
            json.put("payAmount", getPayAmount());
            json.put("suspect", isSuspect());
            json.put("white", isWhitelisted());
            json.put("tags", getTags());
            return json.toJSONString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public String toString() {
        return "UserPortraitInfo{" + "hasPaid=" + paid + ", payAmount=" + payAmount + ", suspect=" + suspect + ", tags='" + tags + '\'' + ", white=" + whitelisted + '}';
    }
}
