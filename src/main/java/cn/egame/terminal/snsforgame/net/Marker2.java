/*
 * Empty interface declaring no methods, so implementing it adds no obligations.
 */
package cn.egame.terminal.snsforgame.net;

public interface Marker2 {

}
