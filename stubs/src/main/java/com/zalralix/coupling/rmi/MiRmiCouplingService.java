// Stand-in for the platform's remote coupling service: what the ERP server stand-in offers over RMI.
package com.zalralix.coupling.rmi;

import com.zalralix.api.McCallException;
import com.zalralix.api.MiClientContext;
import com.zalralix.api.MiClientRequest;
import com.zalralix.coupling.MiContextResponse;
import com.zalralix.coupling.handshake.McHandshakeResponse;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface MiRmiCouplingService extends Remote {

	String HANDSHAKE = "handshake";

	McHandshakeResponse handshake() throws RemoteException;

	MiClientContext createContext() throws McCallException, RemoteException;

	void disposeContext(MiClientContext context) throws McCallException, RemoteException;

	<T> MiContextResponse<T> executeRequest(MiClientRequest<T> request, MiClientContext context, MiRmiCallbackHandler callbacks)
			throws McCallException, RemoteException;

	<T> T echo(T data) throws RemoteException;
}
