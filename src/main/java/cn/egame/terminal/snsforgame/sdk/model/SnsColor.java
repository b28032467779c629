/*
 * Two-value color enum, declared in the order RED then BLUE.
 */
package cn.egame.terminal.snsforgame.sdk.model;

public enum SnsColor {
    RED,
    BLUE
}
