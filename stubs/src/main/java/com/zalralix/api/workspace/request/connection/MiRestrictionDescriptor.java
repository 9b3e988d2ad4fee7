// Stand-in for the platform's descriptor of a restriction connection.
package com.zalralix.api.workspace.request.connection;

import com.zalralix.util.MiOpt;

import java.io.Serializable;

public interface MiRestrictionDescriptor extends Serializable {

	MiOpt<MiForeignKeyDescriptor> getRestrictionByForeignKey();
}
