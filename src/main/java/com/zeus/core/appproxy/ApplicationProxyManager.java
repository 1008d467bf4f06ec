package com.zeus.core.appproxy;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.zeus.core.ZeusSDK;
import com.zeus.core.api.base.IApplicationProxy;
import com.zeus.core.config.ConfigLoader;
import com.zeus.core.util.AppSignatures;
import com.zeus.core.startup.StartupManager;
import com.zeus.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ApplicationProxyManager {

	private static final String TAG = "com.zeus.core.b.a.a";

	private static Application application;

	private static Context appContext;

	private static List<IApplicationProxy> proxies = new ArrayList<>();

	private static IApplicationProxy instantiateProxy(String className) {
		if (TextUtils.isEmpty(className)) {
			return null;
		} else {
			try {
				Class proxyClass = Class.forName(className);
				return (IApplicationProxy)proxyClass.newInstance();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	public static void onTerminate() {

		for (IApplicationProxy proxy : proxies) {
			proxy.onProxyTerminate();
		}
	}

	public static void onTrimMemory(int level) {
		for (IApplicationProxy proxy : proxies) {
			proxy.onProxyTrimMemory(level);
		}
	}

	public static void onCreate(Application app) {

		String processName = AppSignatures.getProcessName(app);

		LogUtils.d(TAG, "onCreate processName:" + processName);
		if(!TextUtils.isEmpty(processName) && processName.equals(app.getPackageName())) {
			application = app;
			appContext = app.getApplicationContext();
			ZeusSDK.getInstance().init(appContext);
			StartupManager.getInstance().init(appContext);
		}
		for (IApplicationProxy proxy : proxies) {
			proxy.onProxyCreate(app);
		}

	}

	public static void onAttachBaseContext(Application app, Context base) {
		String processName = AppSignatures.getProcessName(app);
		LogUtils.i(TAG, "attachBaseContext processName:" + processName);
		if(!TextUtils.isEmpty(processName) && processName.equals(app.getPackageName())) {
			 System.loadLibrary("ares");
			application = app;
			appContext = app.getApplicationContext();
			MultiDex.install(application);
			ConfigLoader.init(application);
			proxies.clear();
			loadProxiesFromMeta();
			loadGameApplication();
		}

		for (IApplicationProxy proxy : proxies) {
			proxy.onProxyAttachBaseContext(base);
		}
	}

	public static void onConfigurationChanged(Configuration config) {
		for (IApplicationProxy proxy : proxies) {
			proxy.onProxyConfigurationChanged(config);
		}
	}

	public static void onLowMemory() {
		for (IApplicationProxy proxy : proxies) {
			proxy.onProxyLowMemory();
		}
	}

	private static void loadProxiesFromMeta() {
		Bundle metaData = ConfigLoader.getMetaData();
		if (metaData.containsKey("ZEUS_APPLICATION_PROXY_NAME")) {
			String proxyList = metaData.getString("ZEUS_APPLICATION_PROXY_NAME");
			if (!TextUtils.isEmpty(proxyList)) {
				String[] proxyArr = proxyList.split(",");
				for (String proxyName : proxyArr) {
					if (!TextUtils.isEmpty(proxyName)) {
						LogUtils.d(TAG, "Add a new application proxy:" + proxyName);
						IApplicationProxy proxy = instantiateProxy(proxyName);
						if (proxy != null) {
							proxies.add(proxy);
						}
					}
				}
			}
		}

	}

	private static void loadGameApplication() {
		Bundle metaData = ConfigLoader.getMetaData();
		if (metaData.containsKey("ZEUS_GAME_APPLICATION")) {
			String gameAppName = metaData.getString("ZEUS_GAME_APPLICATION");
			IApplicationProxy gameAppProxy = instantiateProxy(gameAppName);
			if (gameAppProxy != null) {
				LogUtils.d(TAG, "Add a new application proxy::" + gameAppName);
				proxies.add(gameAppProxy);
			}
		}

	}
}
