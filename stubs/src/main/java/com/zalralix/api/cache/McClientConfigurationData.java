// Stand-in for the platform's client configuration: per resource type the time its resources last changed.
package com.zalralix.api.cache;

import com.zalralix.util.McFileResource;
import com.zalralix.util.McKey;
import com.zalralix.util.MeResourceType;
import com.zalralix.util.MiKey;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;
import java.util.Properties;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class McClientConfigurationData implements MiClientConfigurationData {
	private static final long serialVersionUID = 1L;
	public static final MiKey CONFIGURATION = McKey.key("client-configuration");

	private final McFileResource resource;
	private final EnumMap<MeResourceType, Long> timeStamps = new EnumMap<>(MeResourceType.class);

	public McClientConfigurationData(McFileResource resource, DateTimeZone serverTimeZone) throws IOException {
		this.resource = resource;
		Properties properties = new Properties();
		properties.load(new ByteArrayInputStream(resource.getContents()));
		DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(serverTimeZone);
		for (String name : properties.stringPropertyNames()) {
			try {
				timeStamps.put(MeResourceType.valueOf(name), format.parseMillis(properties.getProperty(name).trim()));
			} catch (IllegalArgumentException e) {
				throw new IOException("Bad time stamp '" + name + "' in " + resource.getOriginDescriptor(), e);
			}
		}
	}

	McFileResource getResource() {
		return resource;
	}

	Map<MeResourceType, Long> getTimeStamps() {
		return timeStamps;
	}

	@Override
	public String toString() {
		return "McClientConfigurationData" + timeStamps;
	}
}
