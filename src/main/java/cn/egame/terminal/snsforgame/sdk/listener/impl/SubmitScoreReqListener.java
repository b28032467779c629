/*
 * Adapts RequestListener so a subclass receives the success payload as a String and sees
 * exceptions as failures.
 */
package cn.egame.terminal.snsforgame.sdk.listener.impl;

import cn.egame.terminal.snsforgame.sdk.listener.RequestListener;

public abstract class SubmitScoreReqListener implements RequestListener{
	@Override
	public abstract void onFailed(String reason);

	/**
	 * Casts to String, so a payload of any other type throws ClassCastException.
	 */
	@Override
	public void onSuccess(Object object) {
		onSuccess((String)object);
	}

	public abstract void onSuccess(String jsonData);
	
	@Override
	public void onException(Exception e) {
		onFailed(e.getLocalizedMessage());
	}
}
