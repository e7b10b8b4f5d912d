/*
 * Returns the provider for a provider kind, and lists the kinds it supports.
 */
package com.belsatro.mobile.core.interfaces;

import com.belsatro.mobile.core.enums.MobileProvider;

import java.util.List;

public interface IMobileProviderFactory {
	IMobileProvider getProvider(MobileProvider type);

	List<MobileProvider> getSupportedProviders();
}
