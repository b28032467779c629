package cn.egame.terminal.snsforgame.net;

/**
 * 字符串数据处理回调
 * 
 *
 */
public interface StringTaskCallback extends TaskCallback {
}
