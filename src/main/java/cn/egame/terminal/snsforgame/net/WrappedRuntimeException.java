/*
 * Unchecked exception that carries a message and the exception that caused it.
 */
package cn.egame.terminal.snsforgame.net;

/**
 * 将一个异常封装为运行时异常
 */
public final class WrappedRuntimeException extends RuntimeException {
	
	public WrappedRuntimeException(String s, Exception e) {
		super(s, e);
	}

}
