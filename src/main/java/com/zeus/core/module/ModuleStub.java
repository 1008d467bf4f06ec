package com.zeus.core.module;

public class ModuleStub {

	private static final String TAG = "com.zeus.core.a.a.a";

	public static void init() {
		// 空实现
	}
}
