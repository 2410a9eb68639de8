package com.renbevia.network.network.socket;

/**
 * Callbacks of one socket request. The socket reads the data type of a reply from the first type
 * argument (ResponsePacket<T>) of the caller's subclass, so callers subclass this with concrete
 * type arguments. Callbacks arrive on the socket's reader thread, not the main thread.
 *
 * @param <R> the reply, a ResponsePacket of the expected data type
 * @param <E> the error of a reply whose code is not 0
 * @param <B> the error of a reply whose data holds a non-zero result
 */
public abstract class OnEventListener<R, E, B> {

    /**
     * Each callback does nothing by default, so a subclass overrides only those it needs. An
     * outcome that is not overridden is dropped.
     */
    public void publishEvent(R response) {
    }

    public void onSwarmError(E error) {
    }

    public void onBackendError(B error) {
    }
}
