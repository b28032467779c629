package cn.egame.terminal.snsforgame.net;

/**
 * JSON数据处理回调
 * 
 *
 */
public interface JsonTaskCallback extends TaskCallback
{

}
