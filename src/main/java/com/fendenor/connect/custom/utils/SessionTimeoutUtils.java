/*
 * Validates three session timing settings given in seconds and formats the nominal session
 * timeout, which is the configured timeout minus the safety margin. The class extends the servlet
 * controller base, but its request handlers are empty and its other overrides return null or
 * false, so only the static method does any work.
 */
package com.fendenor.connect.custom.utils;

import com.acquire.intelligentforms.ILogInfo;
import com.acquire.intelligentforms.presentation.BaseServletController;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SessionTimeoutUtils extends BaseServletController {
	
	private static final long serialVersionUID = 1L;

	/**
	 * This is the floor for the seconds of inactivity left before the warning; the session timeout
	 * itself must be at least 5 more than it.
	 */
	public static final int MIN_INACTIVITY_SECONDS_BEFORE_SESSION_TIMEOUT_WARNING = 15;

	public static String getFormattedEffectiveSessionInactivityTimeoutStr(Long p_sessionTimeoutSeconds, Long p_sessionInactivityTimeoutWarningSeconds,
				Long p_sessionTimeoutSafetyMarginSeconds) throws Exception {
		// Each check throws IllegalArgumentException for a null value or one below its floor (20,
		// 10 and 10), comparing the values through doubleValue.
		long sessionTimeoutSeconds = AssertionUtils.requireGreaterThanOrEqualTo(MIN_INACTIVITY_SECONDS_BEFORE_SESSION_TIMEOUT_WARNING + 5, p_sessionTimeoutSeconds, "p_sessionTimeoutSeconds").longValue();
		long sessionInactivityTimeoutWarningSeconds = AssertionUtils.requireGreaterThanOrEqualTo(10, p_sessionInactivityTimeoutWarningSeconds,
					"p_sessionInactivityTimeoutWarningSeconds").longValue();
		long sessionTimeoutSafetyMarginSeconds = AssertionUtils.requireGreaterThanOrEqualTo(10, p_sessionTimeoutSafetyMarginSeconds,
					"p_sessionTimeoutSafetyMarginSeconds").longValue();

		// Sanity check - ensure parameter value combination produces a valid 'inactivity period before session timeout warning' scenario
		long secondsInactivityBeforeTimeoutWarning = sessionTimeoutSeconds - (sessionInactivityTimeoutWarningSeconds + sessionTimeoutSafetyMarginSeconds);
		// For example, a timeout of 1800 with a warning of 60 and a margin of 30 leaves 1710
		// seconds and passes; 35, 10 and 10 leaves exactly 15, the smallest accepted result.
		if (secondsInactivityBeforeTimeoutWarning < MIN_INACTIVITY_SECONDS_BEFORE_SESSION_TIMEOUT_WARNING)
			throw new Exception(
					"Invalid parameter value combination: p_sessionTimeoutSeconds=" + p_sessionTimeoutSeconds +
								", p_sessionInactivityTimeoutWarningSeconds=" + p_sessionInactivityTimeoutWarningSeconds +
								", p_sessionTimeoutSafetyMarginSeconds=" + p_sessionTimeoutSafetyMarginSeconds +
								". Inactivity period before session timeout warning shown must be at least: " + MIN_INACTIVITY_SECONDS_BEFORE_SESSION_TIMEOUT_WARNING + " seconds"
								+ " (" + secondsInactivityBeforeTimeoutWarning + " calculated)");

		// With a timeout of 1800 and a margin of 30, this formats 1770 seconds.
		long nominalSessionTimeoutSeconds = sessionTimeoutSeconds - sessionTimeoutSafetyMarginSeconds;
		return TimeUtils.formatDurationSecondsValue(nominalSessionTimeoutSeconds);
	}

	@Override
	public ILogInfo getLogInfo(Object arg0) {
		return null;
	}

	@Override
	public String getRunTimePrefix() {
		return null;
	}

	@Override
	public boolean handlesPageNumbers() {
		return false;
	}

	@Override
	protected void doGetImpl(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
	}

	@Override
	protected void doPostImpl(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
	}

}
