// Stand-in for the maker's base framework (bdf), which can't be had: the host's settings, read from Spring's
// Environment (application.properties).
package com.melnelor.bdf.util.properties;

import org.springframework.context.EnvironmentAware;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Component
public class GlobalProperties implements EnvironmentAware {

	private static Environment environment;

	@Override
	public void setEnvironment(Environment environment) {
		GlobalProperties.environment = environment;
	}

	public static String getProperty(String key, String defaultValue) {
		return environment.getProperty(key, defaultValue);
	}
}
