// Stand-in for the platform's report output types.
package com.zalralix.api.report;

public enum MeReportOutputType {
	PDF;

	public static MeReportOutputType getDefault() {
		return PDF;
	}
}
