// Stand-in for the platform's variants of an optimized data fetch.
package com.zalralix.requestrunner.request;

public enum MeDataFetchOptimizationVariant {
	NONE
}
