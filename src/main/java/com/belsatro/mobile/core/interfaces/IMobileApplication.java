/*
 * Marker type for the applications a provider lists; it declares no methods.
 */
package com.belsatro.mobile.core.interfaces;

public interface IMobileApplication {
}
