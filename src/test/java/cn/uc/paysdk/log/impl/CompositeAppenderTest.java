package cn.uc.paysdk.log.impl;

import static cn.uc.paysdk.log.impl.FileAppenderTest.event;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import cn.uc.paysdk.log.Formatter;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.impl.FileAppenderTest.Recorder;

import java.util.List;

import org.junit.Test;

public class CompositeAppenderTest {

	@Test
	public void passesTheFormatterAndEachEventToEveryChild() {
		Recorder first = new Recorder(), second = new Recorder();
		// The composite fans out to the children in list order; both must receive every call.
		CompositeAppender composite = new CompositeAppender(List.of(first, second));
		Formatter formatter = new ActionLogFormatter();
		LogEvent queued = event(2, "open"), direct = event(4, "failed");

		composite.setFormatter(formatter);
		// A null config is passed on unchanged, so children have to accept it. Recorder ignores
		// it.
		composite.append2(null, queued);
		composite.appendDirect(null, direct);
		// Queued events (append2) and direct events (appendDirect) must land in their own lists
		// and never cross over.
		for (Recorder child : List.of(first, second)) {
			assertSame(formatter, child.formatter);
			assertEquals(List.of(queued), child.queued);
			assertEquals(List.of(direct), child.direct);
		}
	}
}
