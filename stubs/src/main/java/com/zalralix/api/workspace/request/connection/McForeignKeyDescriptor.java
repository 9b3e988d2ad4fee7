// Stand-in for the platform's foreign key helpers.
package com.zalralix.api.workspace.request.connection;

public final class McForeignKeyDescriptor {

	private McForeignKeyDescriptor() {}

	public static MiForeignKeyDescriptor.MiFieldMap createFieldMap() {
		return new MiForeignKeyDescriptor.MiFieldMap() {

			@Override
			public String toString() {
				return "MiFieldMap{}";
			}
		};
	}
}
