/*
 * Fans every call out to a list of child appenders in list order, so one event reaches each of
 * them. The list is stored as given, not copied.
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.Appender;
import cn.uc.paysdk.log.Formatter;
import cn.uc.paysdk.log.LogConfig;
import cn.uc.paysdk.log.LogEvent;

import java.util.List;

public class CompositeAppender extends BaseAppender {

	private List<Appender> children;

	public CompositeAppender(List<Appender> children) {
		this.children = children;
	}

	@Override
	public void setFormatter(Formatter formatter) {
		super.setFormatter(formatter);
		if (children != null) {
			for (Appender appender : children) {
				appender.setFormatter(formatter);
			}
		}
	}

	@Override
	public void append2(LogConfig instance, LogEvent logEvent) {
		for (Appender appender : children) {
			appender.append2(instance, logEvent);
		}
	}

	public List<Appender> getChildren() {
		return children;
	}

	@Override
	public void appendDirect(LogConfig instance, LogEvent logEvent) {
		for (Appender appender : children) {
			appender.appendDirect(instance, logEvent);
		}
	}

}
