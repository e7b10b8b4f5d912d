/*
 * Resolves a provider type to a provider instance declared under the
 * "com.belsatro.mobile.core.providers" extension point, and lists which declared providers are
 * enabled. Both methods scan the point's configuration elements, instantiate each element's
 * "class", inject it from the Eclipse context, and keep it only if isEnabled returns true.
 * getProvider matches an element id to the enum name ignoring case and caches the instance for
 * that type. getSupportedProviders builds fresh instances on every call and caches nothing.
 */
package com.belsatro.mobile.models;

import com.belsatro.mobile.core.enums.MobileProvider;
import com.belsatro.mobile.core.interfaces.IMobileProvider;
import com.belsatro.mobile.core.interfaces.IMobileProviderFactory;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.InjectionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MobileProviderFactory implements IMobileProviderFactory {
	private static Logger logger = LoggerFactory.getLogger(MobileProviderFactory.class);
	
	@Inject
	IEclipseContext context;

	/**
	 * Each entry is checked again with isEnabled when read. A cached provider that has become
	 * disabled triggers a new registry search, and an enabled result from that search replaces the
	 * entry.
	 */
	private Map<MobileProvider, IMobileProvider> providerCache = new ConcurrentHashMap<>();

	@Override
	public IMobileProvider getProvider(MobileProvider type) {
		if (type == null) {
			return null;
		}
		
		IMobileProvider cached = providerCache.get(type);
		if (cached != null && cached.isEnabled()) {
			return cached;
		}

		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint point = registry.getExtensionPoint("com.belsatro.mobile.core.providers");
		for (IExtension extension : point.getExtensions()) {
			for (IConfigurationElement element : extension.getConfigurationElements()) {
				String id = element.getAttribute("id");
				if (id != null && id.equalsIgnoreCase(type.name())) {
					try {
						Object obj = element.createExecutableExtension("class");
						// Objects that are not providers, and providers that are disabled, are
						// skipped, and the search goes on through the remaining elements.
						if (!(obj instanceof IMobileProvider provider)) {
							continue;
						}

						// Inject dependencies via E4 DI
						ContextInjectionFactory.inject(provider, context);

						if (!provider.isEnabled()) {
							continue;
						}

						providerCache.put(type, provider);
						return provider;
					} catch (CoreException | InjectionException e) {
						logger.warn("Failed to create device provider", e);
						return null;
					}
				}
			}
		}
		// Also reached when no element id matches the type, or when every match was skipped.
		return null;
	}

	@Override
	public List<MobileProvider> getSupportedProviders() {
		List<MobileProvider> supportedProviders = new ArrayList<>();
		
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint point = registry.getExtensionPoint("com.belsatro.mobile.core.providers");
		for (IExtension extension : point.getExtensions()) {
			for (IConfigurationElement element : extension.getConfigurationElements()) {
				String id = element.getAttribute("id");
				if (id != null) {
					try {
						Object obj = element.createExecutableExtension("class");
						// An id with no enum constant equal to its uppercased form makes valueOf
						// throw IllegalArgumentException. That exception is not among the caught
						// types, so it reaches the caller.
						if (obj instanceof IMobileProvider provider) {
							ContextInjectionFactory.inject(provider, context);
							if (provider.isEnabled())
								supportedProviders.add(MobileProvider.valueOf(id.toUpperCase(Locale.ROOT)));
						}
					} catch (CoreException | InjectionException e) {
						// Only the failing element is dropped, and the remaining elements are
						// still checked.
						logger.warn("Failed to check provider availability", e);
					}
				}
			}
		}

		return supportedProviders;
	}
}
