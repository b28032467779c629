/*
 * Empty interface: it declares no methods for implementers to provide.
 */
package cn.egame.terminal.snsforgame.net;

public interface Marker {
}
