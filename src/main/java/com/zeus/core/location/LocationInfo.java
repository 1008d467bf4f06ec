package com.zeus.core.location;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class LocationInfo {

	private String country;

	private String province;

	private String city;

	private String adCode;

	private double longitude;

	private double latitude;

	private long occurTime;

	public String getAdCode() {
		return adCode;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setOccurTime(long time) {
		this.occurTime = time;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public boolean isValid() {
		return !TextUtils.isEmpty(this.country) && !"NULL".equalsIgnoreCase(this.country);
	}

	public String toJsonString() {
		JSONObject result = new JSONObject();
		result.put("country", this.country);
		result.put("province", this.province);
		result.put("city", this.city);
		return result.toJSONString();
	}

	public void setCity(String city) {
		this.city = city;
	}

	public JSONObject toJson() {
		JSONObject result = new JSONObject();
		result.put("country", this.country);
		result.put("province", this.province);
		result.put("city", this.city);
		result.put("code", this.adCode);
		result.put("occurTime", this.occurTime);
		return result;
	}

	public void setAdCode(String adCode) {
		this.adCode = adCode;
	}

	public static LocationInfo fromJson(String info) {
		if (!TextUtils.isEmpty(info)) {
			try {
				LocationInfo result = new LocationInfo();
				JSONObject jsonInfo = JSON.parseObject(info);
				result.setCountry(jsonInfo.getString("country"));
				result.setProvince(jsonInfo.getString("province"));
				result.setCity(jsonInfo.getString("city"));
				result.setAdCode(jsonInfo.getString("code"));
				result.setOccurTime(jsonInfo.getLong("occurTime"));
				return result;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}
}
