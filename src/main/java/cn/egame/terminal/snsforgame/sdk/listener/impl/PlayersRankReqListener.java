/*
 * Adapts RequestListener for list results, so subclasses get a raw ArrayList and handle exceptions
 * through onFailed with the exception's message.
 */
package cn.egame.terminal.snsforgame.sdk.listener.impl;

import cn.egame.terminal.snsforgame.sdk.listener.RequestListener;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public abstract class PlayersRankReqListener implements RequestListener{

	@Override
	public abstract void onFailed(String reason);

	/**
	 * The cast checks only for ArrayList; the element types are not checked, so callers must know
	 * what the list holds.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object object) {
		onSuccess((ArrayList)object);
	}

	public abstract void onSuccess(ArrayList arrayList);
	
	/**
	 * Exceptions become failures, and the reason is getLocalizedMessage, which can be null.
	 */
	@Override
	public void onException(Exception e) {
		onFailed(e.getLocalizedMessage());
	}
}
