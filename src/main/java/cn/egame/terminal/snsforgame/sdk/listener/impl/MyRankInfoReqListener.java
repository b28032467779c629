/*
 * Adapts RequestListener for a single ranking entry, so subclasses receive a typed RankItem and
 * see exceptions as plain failures.
 */
package cn.egame.terminal.snsforgame.sdk.listener.impl;

import cn.egame.terminal.snsforgame.sdk.listener.RequestListener;
import cn.egame.terminal.snsforgame.sdk.model.RankItem;

public abstract class MyRankInfoReqListener implements RequestListener{
	@Override
	public abstract void onFailed(String reason);
	
	/**
	 * Casts the payload; anything other than a RankItem throws ClassCastException here.
	 */
	@Override
	public void onSuccess(Object object) {
		onSuccess((RankItem)object);
	}

	public abstract void onSuccess(RankItem rankItem);

	/**
	 * Errors are folded into onFailed, and getLocalizedMessage can be null.
	 */
	@Override
	public void onException(Exception e) {
		onFailed(e.getLocalizedMessage());
	}
}
