// Stand-in for the platform's callback sent to the client.
package com.zalralix.api.callbacks;

public interface MiCallbackMethod<T> {
}
