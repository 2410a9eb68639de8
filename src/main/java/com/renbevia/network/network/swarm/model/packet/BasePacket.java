package com.renbevia.network.network.swarm.model.packet;

/**
 * A socket request: the command a subclass fixes and the params the caller sets. The socket sends
 * it as {"command": command, "params": params as JSON (Gson), "rid": ...}; unset params go as {}.
 */
public abstract class BasePacket {

    private final String command;
    /**
     * Gson serialises this when send runs, so changes made before sending go out. Params whose
     * JSON is not an object cannot subscribe.
     */
    private Object params;

    protected BasePacket(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    public Object getParams() {
        return params;
    }

    public void setParams(Object params) {
        this.params = params;
    }
}
