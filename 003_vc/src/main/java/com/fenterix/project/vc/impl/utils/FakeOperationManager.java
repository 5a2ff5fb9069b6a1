/*
 * Stands in for an OperationManager where no real tracking is wanted: it has no ClientManagers, id
 * -1 and one job, logs errors at info level instead of firing events, and its finish, doFinish and
 * start do nothing.
 */
package com.fenterix.project.vc.impl.utils;

import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FakeOperationManager extends OperationManager {

	private static Logger LOG = LoggerFactory.getLogger(FakeOperationManager.class);

	public FakeOperationManager(RdfBeanSpace projectSpace) {
	    super(projectSpace, null, -1, "fake action", 1);
	}

	@Override
	public void addError(Exception error, boolean finish) {
		LOG.info("error",  error);
	}

	@Override
	public void addError(Object source, Exception error, boolean finish) {
		LOG.info("error", error);
	}

	@Override
	public void addError(Object source, Object target, Exception error, boolean finish) {
		LOG.info("error", error);
	}

	@Override
	public void finish() {
	}

	@Override
	protected void doFinish() {
	}

	@Override
	public void start() {
	}

}
