package cn.egame.terminal.snsforgame.net;

/**
 * Adds nothing; all logging comes from BaseLogger.
 */
public final class Logger extends BaseLogger {
}
