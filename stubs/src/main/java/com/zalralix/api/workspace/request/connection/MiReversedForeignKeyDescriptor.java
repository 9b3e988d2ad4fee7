// Stand-in for the platform's reversed foreign key descriptor.
package com.zalralix.api.workspace.request.connection;

import java.io.Serializable;

public interface MiReversedForeignKeyDescriptor extends Serializable {
}
