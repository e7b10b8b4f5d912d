package com.belsatro.mobile.example;

import com.belsatro.mobile.core.enums.MobileDevicePlatform;
import com.belsatro.mobile.core.enums.MobileProvider;
import com.belsatro.mobile.core.interfaces.IMobileProviderFactory;
import com.belsatro.mobile.models.MobileProviderFactory;
import com.kms.katalon.composer.components.services.UISynchronizeService;
import com.kms.katalon.controller.ProjectController;

import java.io.FileInputStream;
import java.io.InputStream;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Example doing the host IDE's part, no more: loads plugin.xml, makes MobileProviderFactory with e4,
 * opens the working folder as the project and, with DISPLAY set, a window. Args: ANDROID|IOS [deviceId]
 */
public class HostExample {
	private static IMobileProviderFactory factory;

	public static synchronized IMobileProviderFactory createFactory() throws Exception {
		if (factory == null) {
			Object token = new Object();
			IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, token);
			try (InputStream plugin = new FileInputStream("plugin.xml")) {
				registry.addContribution(plugin, ContributorFactorySimple.createContributor("com.belsatro.mobile"), false, "plugin.xml", null, token);
			}
			RegistryFactory.setDefaultRegistryProvider(() -> registry);
			ProjectController.getInstance().openProject(System.getProperty("user.dir"));
			factory = ContextInjectionFactory.make(MobileProviderFactory.class, EclipseContextFactory.create());
		}
		return factory;
	}

	public static void main(String[] args) throws Exception {
		MobileDevicePlatform platform = MobileDevicePlatform.valueOf(args[0]);
		var factory = createFactory();
		if (System.getenv("DISPLAY") != null) {
			Display display = new Display();
			new Shell(display).open();
			UISynchronizeService.setDisplay(display);
		}
		System.out.println("Supported providers: " + factory.getSupportedProviders());
		var provider = factory.getProvider(MobileProvider.LOCAL);
		for (var device : provider.getDevices(platform)) {
			System.out.println(device.getDeviceId() + "\t" + device.getDeviceName());
		}
		if (args.length > 1) {
			System.out.println(provider.buildExecutionSettings(platform, args[1]));
		}
	}
}
