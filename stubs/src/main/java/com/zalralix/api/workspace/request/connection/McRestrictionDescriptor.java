// Stand-in for the platform's restriction descriptor over a reversed foreign key.
package com.zalralix.api.workspace.request.connection;

import com.zalralix.util.McOpt;
import com.zalralix.util.MiOpt;

public record McRestrictionDescriptor(MiReversedForeignKeyDescriptor revForeignKeyDescriptor) implements MiRestrictionDescriptor {

	@Override
	public MiOpt<MiForeignKeyDescriptor> getRestrictionByForeignKey() {
		return McOpt.safeDowncast(revForeignKeyDescriptor, MiForeignKeyDescriptor.class);
	}
}
