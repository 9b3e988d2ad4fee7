// Stand-in for the platform's standard logging markers.
package com.zalralix.logging.markers;

import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

public final class McStandardMarkers {

	public static final Marker PERFORMANCE = MarkerFactory.getMarker("PERFORMANCE");

	private McStandardMarkers() {
	}
}
