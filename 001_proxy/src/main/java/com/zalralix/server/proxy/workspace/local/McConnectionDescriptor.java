/*
 * Creates the four kinds of workspace connection descriptor through static factory methods. Each
 * kind is a private nested subclass that implements one connection interface. Callers tell the
 * kinds apart through accept, which calls the visitor overload for the concrete type.
 * isBoundByImmediateParent returns true only for the single-record kind.
 */
package com.zalralix.server.proxy.workspace.local;

import com.zalralix.api.workspace.request.connection.MiForeignKeyDescriptor;
import com.zalralix.api.workspace.request.connection.MiRestrictionDescriptor;
import com.zalralix.client.workspace.proxy.MiWorkspaceProxy4Model;

public abstract class McConnectionDescriptor implements
		MiWorkspaceProxy4Model.MiConnectionDescriptor {

	/* --------------------- factory ---------------------- */

	public static MiWorkspaceProxy4Model.MiConnectionDescriptor createMountConnectionDescriptor() {
		return new McMountConnection();
	}

	public static MiWorkspaceProxy4Model.MiConnectionDescriptor createWithConnectionDescriptor() {
		return new McWithConnection();
	}

	public static MiWorkspaceProxy4Model.MiConnectionDescriptor createSingleRecordConnectionDescriptor(final MiForeignKeyDescriptor foreignKeyDescriptor) {
		return new McSingleRecordConnection(foreignKeyDescriptor);
	}

	public static MiWorkspaceProxy4Model.MiConnectionDescriptor createMultiRecordConnectionDescriptor(final MiRestrictionDescriptor restrictionDescriptor) {
		return new McMultiRecordConnection(restrictionDescriptor);
	}

	/* --------------------- private ---------------------- */

	private McConnectionDescriptor() {}

	/**
	 * Built from a foreign key descriptor and returned by createSingleRecordConnectionDescriptor.
	 * It is the only kind bound by its immediate parent.
	 */
	private static class McSingleRecordConnection extends McConnectionDescriptor implements MiSingleRecordConnection {

		private final MiForeignKeyDescriptor foreignKeyDescriptor;

		public McSingleRecordConnection(final MiForeignKeyDescriptor foreignKeyDescriptor) {
			this.foreignKeyDescriptor = foreignKeyDescriptor;
		}

		@Override
		public MiForeignKeyDescriptor getForeignKeyDescriptor() {
			return foreignKeyDescriptor;
		}

		/**
		 * Double dispatch: inside this class, this has the static type of the concrete descriptor,
		 * so the matching visit overload is chosen at compile time.
		 */
		@Override
		public <T> T accept(final MiVisitor<T> visitor) {
			return visitor.visit(this);
		}

		@Override
		public boolean isBoundByImmediateParent() {
			return true;
		}
	}

	/**
	 * Holds a restriction descriptor instead of a foreign key, and reports that it is not bound by
	 * its immediate parent.
	 */
	private static class McMultiRecordConnection extends McConnectionDescriptor implements MiMultiRecordConnection {

		private final MiRestrictionDescriptor descriptor;

		public McMultiRecordConnection(final MiRestrictionDescriptor descriptor) {
			this.descriptor = descriptor;
		}

		@Override
		public <T> T accept(final MiVisitor<T> visitor) {
			return visitor.visit(this);
		}

		@Override
		public MiRestrictionDescriptor getRestrictionDescriptor() {
			return descriptor;
		}

		@Override
		public boolean isBoundByImmediateParent() {
			return false;
		}
	}

	/**
	 * Returned by createWithConnectionDescriptor, although it implements MiNativeConnection. It
	 * carries no data.
	 */
	private static class McWithConnection extends McConnectionDescriptor implements MiNativeConnection {

		@Override
		public <T> T accept(final MiVisitor<T> visitor) {
			return visitor.visit(this);
		}

		@Override
		public boolean isBoundByImmediateParent() {
			return false;
		}
	}

	/**
	 * Returned by createMountConnectionDescriptor and implements MiFixConnection. It carries no
	 * data and is not bound by its immediate parent.
	 */
	private static class McMountConnection extends McConnectionDescriptor implements MiFixConnection {

		@Override
		public <T> T accept(final MiVisitor<T> visitor) {
			return visitor.visit(this);
		}

		@Override
		public boolean isBoundByImmediateParent() {
			return false;
		}
	}

}
