package com.zeus.core.api;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;
import com.zeus.config.core.ConfigCache;
import com.zeus.config.core.ConfigCallback;
import com.zeus.config.entity.ConfigInfo;
import com.zeus.config.loader.RemoteConfigLoader;
import com.zeus.config.rule.model.Condition;
import com.zeus.config.rule.model.ConditionField;
import com.zeus.config.rule.model.ConditionGroup;
import com.zeus.config.rule.model.Rule;
import com.zeus.config.rule.operator.ConditionOperator;
import com.zeus.config.rule.parser.RuleBuilder;
import com.zeus.config.util.Validator;
import com.zeus.core.location.LocationInfo;
import com.zeus.core.location.LocationReporter;
import com.zeus.core.portrait.UserPortraitManager;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.config.SdkConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 远程配置: 按条件规则为当前用户给出每个 key 的值
 */
public class ZeusConfig {

    private static final String TAG = "com.zeus.core.a.d";

    private static volatile ZeusConfig instance;

    /**
     * The map is replaced whole and never changed after it is published. volatile lets getString
     * see a new map without locking.
     */
    private volatile Map<String, Rule> rules = new HashMap<>();

    private String appVersion;

    public static ZeusConfig getInstance() {
        if (instance == null) {
            synchronized (ZeusConfig.class) {
                if (instance == null) {
                    instance = new ZeusConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 先用缓存的配置，再从服务器更新
     */
    public void load(Context context) {
        try {
            // Read once here. If the lookup fails it stays null, and APP_VERSION conditions never
            // match.
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, "NameNotFoundException", e);
        }
        // Cached rules come first, so getString works before the server answers. A null cache
        // leaves the rules empty.
        setConfigs(ConfigCache.load());
        RemoteConfigLoader.load(new ConfigCallback() {
            @Override
            public void onSuccess(List<ConfigInfo> configs) {
                setConfigs(configs);
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.w(TAG, "Load remote config failed,code=" + code + ",msg=" + msg);
            }
        });
    }

    private void setConfigs(List<ConfigInfo> configs) {
        if (configs == null) {
            return;
        }
        RuleBuilder builder = new RuleBuilder();
        Map<String, Rule> map = new HashMap<>();
        for (ConfigInfo info : configs) {
            Rule rule = builder.buildRule(info);
            if (rule != null) {
                // A later config with the same key overwrites an earlier one.
                map.put(rule.getKey(), rule);
            }
        }
        // One assignment, so readers see either the old map or the new one, never a half-built
        // one.
        rules = map;
        LogUtils.d(TAG, "config rules:" + map.keySet());
    }

    public String getString(String key) {
        Rule rule = rules.get(key);
        if (rule == null) {
            return null;
        }
        if (rule.getConditions() != null) {
            for (Condition condition : rule.getConditions()) {
                // The first matching condition wins; later ones are not checked.
                if (holds(condition.getRules())) {
                    return condition.getConditionValue();
                }
            }
        }
        // Used when no condition matches, or when there are none.
        return rule.getValue();
    }

    public boolean getBoolean(String key) {
        // A missing key or a null value gives false. Only "true", in any letter case, gives true.
        return Boolean.parseBoolean(getString(key));
    }

    /**
     * 条件内的各项是 and 关系；没有可用项的条件不命中
     */
    private boolean holds(List<ConditionGroup> groups) {
        if (groups == null || groups.isEmpty()) {
            return false;
        }
        for (ConditionGroup group : groups) {
            ConditionGroup.ConditionTerm term = group.getTerm();
            String actual = fieldValue(group.getField());
            // A missing term or a null field value fails the whole condition.
            if (term == null || actual == null || !matches(term.getOperator(), actual, term.getValue())) {
                return false;
            }
        }
        return true;
    }

    private String fieldValue(ConditionField field) {
        switch (field) {
            case CHANNEL:
                return SdkConfig.getChannelName();
            case APP_VERSION:
                return appVersion;
            case USER_ID:
                Long userId = AresSDK.getInstance().getAresUserId();
                // No user id, for example before login, means no match.
                return userId == null ? null : String.valueOf(userId);
            case USER_LIST:
                return UserPortraitManager.getPortraitStatus().getValue();
            case PAY_AMOUNT:
                // Turned into text, then compared segment by segment in compare.
                return String.valueOf(UserPortraitManager.getPayAmount());
            case POSITION:
                LocationInfo loc = LocationReporter.getCachedLocation();
                if (loc == null) {
                    return null;
                }
                JSONObject json = loc.toJson();
                return json.getString("country") + json.getString("province") + json.getString("city");
            default:
                // 累计时长没有来源，不命中
                return null;
        }
    }

    private static boolean matches(ConditionOperator operator, String actual, String expected) {
        switch (operator) {
            case INCLUDE:
                // Substring test, case-sensitive.
                return actual.contains(expected);
            case EXCLUDE:
                return !actual.contains(expected);
            case IN:
                // Splits on commas with optional spaces around them, then needs an exact match.
                // For example, "a, b ,c" gives a, b and c.
                return Arrays.asList(expected.split("\\s*,\\s*")).contains(actual);
            case NIN:
                return !Arrays.asList(expected.split("\\s*,\\s*")).contains(actual);
            case EQUAL:
                // EQUAL also goes through compare, so with numeric segments "1.0" equals "1".
                return compare(actual, expected) == 0;
            case UNEQUAL:
                return compare(actual, expected) != 0;
            case GREATER_THAN:
                return compare(actual, expected) > 0;
            case LESS_THAN:
                return compare(actual, expected) < 0;
            case GREATER_THAN_EQUAL:
                return compare(actual, expected) >= 0;
            case LESS_THAN_EQUAL:
                return compare(actual, expected) <= 0;
            default:
                return false;
        }
    }

    /**
     * 数字和版本号(1.2.10)按数值逐段比较，其余按字符串比较
     */
    private static int compare(String a, String b) {
        // split takes a regex, so the dot must be escaped.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Missing segments count as 0. So 1.2 equals 1.2.0, and 1.2 is less than 1.2.1.
            String p = i < x.length ? x[i] : "0";
            String q = i < y.length ? y[i] : "0";
            if (!Validator.isNumeric(p) || !Validator.isNumeric(q)) {
                // Any non-numeric segment switches to comparing the whole strings as text. For
                // example, "1.10a" sorts before "1.9a".
                return a.compareTo(b);
            }
            int c = Long.compare(Long.parseLong(p), Long.parseLong(q));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
