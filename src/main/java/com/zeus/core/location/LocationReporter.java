package com.zeus.core.location;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.crypto.XorBase64Codec;
import com.zeus.core.network.ZeusApi;
import com.zeus.core.util.DigestUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.core.utils.NetworkUtils;
import com.zeus.core.utils.NumberUtils;

/**
 * Description:来源 高德，失败时使用腾讯
 */

public class LocationReporter {

    private static final String TAG = "com.zeus.core.a.c.a";

    private static LocationInfo cachedLocation;

    public LocationReporter() {
    }

    public static void refresh() {
        Context context = ZeusSDK.getInstance().getContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        requestLocation();
    }

    public static LocationInfo getCachedLocation() {
        if (cachedLocation == null) {
            String savedLoc = ZeusCache.getInstance().getString("core_location_info");
            if (!TextUtils.isEmpty(savedLoc)) {
                cachedLocation = LocationInfo.fromJson(savedLoc);
            }
        }

        return cachedLocation;
    }

    private static void handleLocation(LocationInfo loc) {
        if (loc.isValid()) {
            cachedLocation = loc;
            saveLocation(loc);
            String md5 = DigestUtils.md5(loc.toJsonString());
            String savedMd5 = ZeusCache.getInstance().getString("core_location_info_md5");
            if (!TextUtils.isEmpty(savedMd5) && savedMd5.equals(md5)) {
                LogUtils.d(TAG, "Location info no changed.");
            } else {
                LogUtils.d(TAG, "New location info:" + md5);
                ZeusCache.getInstance().saveString("core_location_info_md5", md5);
                uploadLocation(loc);
            }
        } else {
            LogUtils.d(TAG, "Location not valid.");
        }

    }

    private static double[] parseCenter(String rectangle) {
        if (!TextUtils.isEmpty(rectangle)) {
            try {
                String[] points = rectangle.split(";");
                String[] leftBottom = points[0].split(",");
                String[] rightBottom = points[1].split(",");
                double centerLng = (Double.parseDouble(leftBottom[0]) + Double.parseDouble(rightBottom[0])) / 2;
                double centerLat = (Double.parseDouble(leftBottom[1]) + Double.parseDouble(rightBottom[1])) / 2;
                return new double[]{centerLng, centerLat};
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    private static void uploadLocation(LocationInfo loc) {
        String content = XorBase64Codec.encode(loc.toJson().toJSONString());
        if (!TextUtils.isEmpty(content)) {
            LogUtils.d(TAG, "Location Info:" + content);
            ZeusApi.uploadLocationInfo(content);
        }

    }

    private static void saveLocation(LocationInfo loc) {
        ZeusCache.getInstance().saveString("core_location_info", loc.toJson().toJSONString());
    }

    private static void requestLocation() {
        String url = "http://restapi.amap.com/v3/ip?key=YOUR_AMAP_KEY";
        ZeusApi.fetchUrl(url, new RequestCallback() {

            public void parseResponse(String data) {
                try {
                    LocationInfo loc = null;
                    JSONObject response = JSON.parseObject(data);
                    if (response.getIntValue("status") == 1) {
                        loc = new LocationInfo();
                        String province = response.getString("province");
                        String city = response.getString("city");
                        String adCode = response.getString("adcode");
                        if (!TextUtils.isEmpty(province) && !"NULL".equalsIgnoreCase(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(adCode) && NumberUtils.isNumber(adCode)) {
                            loc.setCountry("中国");
                            loc.setProvince(province);
                            loc.setCity(city);
                            loc.setAdCode(adCode);
                            loc.setOccurTime(System.currentTimeMillis());
                            String rectangle = response.getString("rectangle");
                            double[] center = LocationReporter.parseCenter(rectangle);
                            if (center != null) {
                                loc.setLongitude(center[0]);
                                loc.setLatitude(center[1]);
                            }
                        } else {
                            loc = null;
                        }
                    }

                    if (loc != null) {
                        LocationReporter.handleLocation(loc);
                    } else {
                        LocationReporter.requestLocationFromQq();
                    }
                } catch (Exception e) {
                    LogUtils.w(TAG, "Get location info failed from amap:" + e.getMessage());
                    LocationReporter.requestLocationFromQq();
                }

            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.w(TAG, "Get location info failed from amap:code=" + code + ",msg=" + msg);
                LocationReporter.requestLocationFromQq();
            }

            @Override
            public void onSuccess(Object data) {
                parseResponse((String) data);
            }
        });
    }

    private static void requestLocationFromQq() {
        String url = "http://apis.map.qq.com/ws/location/v1/ip?key=YOUR_QQ_MAP_KEY";
        ZeusApi.fetchUrlQuietly(url, new RequestCallback() {

            public void parseResponse(String data) {
                try {
                    JSONObject response = JSON.parseObject(data);
                    LocationInfo loc = null;
                    if (response.getIntValue("status") == 0) {
                        JSONObject result = response.getJSONObject("result");
                        JSONObject locations = result.getJSONObject("location");
                        JSONObject adInfo = result.getJSONObject("ad_info");
                        String province = adInfo.getString("province");
                        String city = adInfo.getString("city");
                        String adCode = adInfo.getString("adcode");
                        if (!TextUtils.isEmpty(province) && !"NULL".equalsIgnoreCase(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(adCode) && NumberUtils.isNumber(adCode)) {
                            loc = new LocationInfo();
                            loc.setCountry(adInfo.getString("nation"));
                            loc.setProvince(province);
                            loc.setCity(city);
                            loc.setAdCode(adCode);
                            loc.setOccurTime(System.currentTimeMillis());
                            loc.setLongitude(locations.getDouble("lng").doubleValue());
                            loc.setLatitude(locations.getDouble("lat").doubleValue());
                        }
                    }

                    if (loc != null) {
                        LocationReporter.handleLocation(loc);
                    }
                } catch (Exception e) {
                    LogUtils.w(TAG, "Get location info failed from QQ:" + e.getMessage());
                }

            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.w(TAG, "Get location info failed from QQ:code=" + code + ",msg=" + msg);
            }

            @Override
            public void onSuccess(Object data) {
                parseResponse((String) data);
            }
        });
    }
}
