// Stand-in for the ERP server's own work: sign-in against users.properties, reconnect, icons, client configuration, workspace data, mailboxes.
package com.zalralix.coupling.rmi;

import com.zalralix.api.McCallException;
import com.zalralix.api.McResourceNotFoundException;
import com.zalralix.api.MiClientContext;
import com.zalralix.api.cache.McCacheHandler;
import com.zalralix.api.cache.McClientConfigurationData;
import com.zalralix.api.cache.MiClientConfigurationData;
import com.zalralix.api.callbacks.McCallbackMethod;
import com.zalralix.api.credentials.McReconnectCredentials;
import com.zalralix.api.credentials.MiReconnectCredentials;
import com.zalralix.api.credentials.MiUserCredentials;
import com.zalralix.api.environment.McEnvironment;
import com.zalralix.api.environment.MiEnvironment;
import com.zalralix.api.mailbox.McMessage;
import com.zalralix.api.mailbox.MiMessage;
import com.zalralix.api.messages.McMsg;
import com.zalralix.api.pane.request.MiPaneDataRequest;
import com.zalralix.api.security.McLoginRules;
import com.zalralix.api.security.McZalralixSystemPrincipal;
import com.zalralix.api.security.McZalralixUserPrincipal;
import com.zalralix.api.workspace.request.MiWorkspaceDataRequest;
import com.zalralix.api.workspace.request.MiWorkspaceRequestTreeNode;
import com.zalralix.api.workspace.response.MiWorkspaceDataResponse;
import com.zalralix.coupling.protocol.McClientContext;
import com.zalralix.coupling.protocol.client.MiClientCoupling;
import com.zalralix.coupling.protocol.pane.request.McMultiPaneDataRequest;
import com.zalralix.coupling.protocol.pane.request.McPaneDataRequest;
import com.zalralix.coupling.protocol.workspace.request.McWorkspaceDataRequest;
import com.zalralix.coupling.protocol.workspace.response.McPaneSpecResponse;
import com.zalralix.coupling.protocol.workspace.response.McWorkspaceDataResponse;
import com.zalralix.util.McFileDescriptor;
import com.zalralix.util.McFileResource;
import com.zalralix.util.McJaasUtil;
import com.zalralix.util.McKey;
import com.zalralix.util.McOpt;
import com.zalralix.util.MiKey;
import com.zalralix.util.MiOpt;
import com.zalralix.util.errorhandling.McError;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiList;
import com.zalralix.util.typesafe.MiSet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.joda.time.DateTimeZone;

final class McServerClientCoupling implements MiClientCoupling {

	private static final String REFUSED = "Bad user name or password";

	private final File dataDir;
	private final TimeZone serverTimeZone;
	private final MiEnvironment environment;
	private final Map<String, MiList<MiMessage>> mailboxes = new HashMap<>();
	private final Set<String> grantedReconnects = ConcurrentHashMap.newKeySet();

	McServerClientCoupling(File dataDir, TimeZone serverTimeZone) {
		this.dataDir = dataDir;
		this.serverTimeZone = serverTimeZone;
		this.environment = McEnvironment.create("system.timezone", serverTimeZone);
	}

	MiEnvironment getEnvironment() {
		return environment;
	}

	@Override
	public MiClientContext login(MiClientContext context, MiSet<MiKey> loginRules, boolean initial) throws McCallException {
		final McZalralixUserPrincipal user = userOf(context, REFUSED);
		if (initial) {
			final MiUserCredentials credentials = user.getCredentials();
			if (credentials == null || !user.getUserName().equals(credentials.getUserName()) || !accepts(credentials)) {
				throw new McCallException(REFUSED);
			}
			signIn(context, user);
			context.setEnvironment(environment);
		}
		System.out.println(user.getUserName() + (initial ? " signed in" : " applies") + " with login rules " + loginRules);
		return context;
	}

	@Override
	public void reconnect(MiClientContext context, MiOpt<MiUserCredentials> credentials) throws McCallException {
		final McZalralixUserPrincipal user = userOf(context, "Not signed in");
		for (final MiUserCredentials other : credentials) {
			if (!passwordMatches(other)) {
				throw new McCallException(REFUSED);
			}
			if (!other.getUserName().equals(user.getUserName())) {
				signIn(context, new McZalralixUserPrincipal(other.getUserName(), new McReconnectCredentials(other.getUserName())));
				grantedReconnects.add(other.getUserName());
				System.out.println(user.getUserName() + " switches to " + other.getUserName());
			}
		}
	}

	@Override
	public MiList<McFileResource> getIcons() {
		final File[] files = new File(dataDir, "icons").listFiles((dir, name) -> name.toLowerCase(Locale.ROOT).endsWith(".png"));
		final MiList<McFileResource> icons = McTypeSafe.createArrayList();
		if (files != null) {
			Arrays.sort(files);
			try {
				for (final File file : files) {
					icons.add(new McFileResource(file));
				}
			} catch (IOException e) {
				throw McError.create("Cannot read the icons", e);
			}
		}
		return icons;
	}

	@Override
	public MiClientConfigurationData getClientConfigurationData() {
		try {
			return new McClientConfigurationData(McPaneSpecResponse.fetch(McClientConfigurationData.CONFIGURATION, McFileResource.MeType.MCIL),
					DateTimeZone.forTimeZone(serverTimeZone));
		} catch (McResourceNotFoundException | IOException e) {
			throw McError.create("Cannot read the client configuration", e);
		}
	}

	@Override
	public MiWorkspaceDataResponse executeDataRequest(MiClientContext context, MiWorkspaceDataRequest request) throws McCallException {
		final String user = userOf(context, "Not signed in").getUserName();
		final McWorkspaceDataRequest dataRequest = (McWorkspaceDataRequest) request;
		final MiList<String> lines = McTypeSafe.createArrayList();
		addLines(context, lines, dataRequest.getPaneDataRequest());
		for (final MiWorkspaceRequestTreeNode node : dataRequest.getRequestTree()) {
			lines.add(String.valueOf(node.getContent()));
		}
		synchronized (mailboxes) {
			mailboxes.computeIfAbsent(user, name -> McTypeSafe.createArrayList())
					.add(new McMessage("Workspace " + dataRequest.getWorkspaceName() + ": " + lines.size() + " data lines for " + user));
		}
		return new McWorkspaceDataResponse(lines);
	}

	@Override
	public MiList<MiMessage> takeMailboxMessages(MiClientContext context) throws McCallException {
		final String user = userOf(context, "Not signed in").getUserName();
		synchronized (mailboxes) {
			final MiList<MiMessage> messages = mailboxes.remove(user);
			return messages == null ? McTypeSafe.createArrayList() : messages;
		}
	}

	/** A line per pane request; one for a container that the data folder does not hold is reported to the client instead. */
	private void addLines(MiClientContext context, MiList<String> lines, MiPaneDataRequest request) throws McCallException {
		if (request instanceof McMultiPaneDataRequest) {
			for (final MiPaneDataRequest each : ((McMultiPaneDataRequest) request).getRequests()) {
				addLines(context, lines, each);
			}
			return;
		}
		final MiKey container = ((McPaneDataRequest) request).getPaneName().getContainerName().getFullName(false);
		if (McCacheHandler.getCache().isCached(new McFileDescriptor(container, McFileResource.MeType.MCCL))) {
			lines.add(request.toString());
			return;
		}
		try {
			((McClientContext) context).getCallbackHandler()
					.handleCallback(new McCallbackMethod.McErrorCallback(McMsg.msg("No container " + container + ": " + request), McOpt.none()));
		} catch (Exception e) {
			throw (McCallException) new McCallException("Error callback failed: " + e).initCause(e);
		}
	}

	private static McZalralixUserPrincipal userOf(MiClientContext context, String refusal) throws McCallException {
		final MiOpt<McZalralixUserPrincipal> user = McJaasUtil.getOptPrincipal(context.getSubject(), McZalralixUserPrincipal.class);
		if (user.isNone()) {
			throw new McCallException(refusal);
		}
		return user.get();
	}

	private static void signIn(MiClientContext context, McZalralixUserPrincipal user) {
		context.clearPrincipals();
		context.addPrincipal(new McZalralixSystemPrincipal(user), McKey.undefined());
		context.addPrincipal(user, McLoginRules.ZALRALIX);
	}

	/** Reconnect credentials are accepted once for the user that a reconnect was granted to, without a password. */
	private boolean accepts(MiUserCredentials credentials) {
		if (credentials instanceof MiReconnectCredentials) {
			return grantedReconnects.remove(credentials.getUserName());
		}
		return passwordMatches(credentials);
	}

	private boolean passwordMatches(MiUserCredentials credentials) {
		final Properties users = new Properties();
		try (InputStream in = new FileInputStream(new File(dataDir, "users.properties"))) {
			users.load(in);
		} catch (IOException e) {
			throw McError.create("Cannot read the users", e);
		}
		final String password = users.getProperty(credentials.getUserName());
		return password != null && password.equals(credentials.getPassword());
	}
}
