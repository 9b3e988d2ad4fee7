// Stand-in for the platform's localizer of transformed XML terms.
package com.zalralix.termtransformation;

public class McXmlTransformationLocalizer {
}
