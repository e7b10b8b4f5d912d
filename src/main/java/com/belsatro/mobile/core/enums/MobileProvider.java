/*
 * Names the kinds of provider a factory can return; LOCAL is the only constant.
 */
package com.belsatro.mobile.core.enums;

public enum MobileProvider {
	LOCAL
}
