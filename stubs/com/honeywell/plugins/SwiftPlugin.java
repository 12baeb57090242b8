/*
 * Stand-in for the Honeywell SDK's plug-in type; only the type is used.
 */
package com.honeywell.plugins;

public class SwiftPlugin {
}
