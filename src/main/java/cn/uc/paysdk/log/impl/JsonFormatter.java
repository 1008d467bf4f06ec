/*
 * Supplies the shared base JSON for formatters, building it from the proxy with a new
 * BaseInfoBuilder on each call, and leaves getTag to subclasses.
 */
package cn.uc.paysdk.log.impl;

import org.json.JSONObject;

import cn.uc.paysdk.log.LogConfig;
import cn.uc.paysdk.log.util.BaseInfoBuilder;

public abstract class JsonFormatter extends BaseFormatter {

	public JsonFormatter(int logType) {
		super(logType);
	}

	@Override
	protected JSONObject buildBase(LogConfig.Proxy proxy) {
		BaseInfoBuilder base = new BaseInfoBuilder();
		return base.build(proxy);
	}

	protected abstract String getTag();

}
