package com.renbevia.network.network.swarm.model;

/**
 * A successful socket reply: its code and its data, parsed into the type the listener asked for;
 * data is null when the reply carried none.
 */
public class ResponsePacket<T> {

    /**
     * Always 0 when built by SwarmSocket, because non-zero codes go to onSwarmError.
     */
    private final int code;
    private final T data;

    public ResponsePacket(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
