// Stand-in for the platform's coupling service (the client's connection to the server).
package com.zalralix.coupling;

import com.zalralix.api.McCallException;
import com.zalralix.api.MiClientContext;
import com.zalralix.api.MiClientRequest;
import com.zalralix.api.callbacks.MiCallbackHandler;

import java.rmi.RemoteException;

public interface MiCouplingService {
	MiClientContext createContext() throws McCallException, RemoteException;

	void disposeContext(MiClientContext context) throws RemoteException, McCallException;

	<T> MiContextResponse<T> executeRequest(MiClientRequest<T> request, MiClientContext context, MiCallbackHandler callbackHandler)
			throws McCallException, RemoteException;

	<T> T echo(T data) throws RemoteException;
}
