/*
 * Names the two device platforms that devices are listed for and settings are built for.
 */
package com.belsatro.mobile.core.enums;

public enum MobileDevicePlatform {
	ANDROID, IOS
}
