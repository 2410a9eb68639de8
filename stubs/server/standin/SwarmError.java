// Backend stand-in (not the real backend): a socket reply with a code other than 0.
package standin;

/**
 * Thrown by a command to answer {"code": code, "msg": message} with no data.
 */
public class SwarmError extends Exception {

    /** A command failed with an exception (a bug of the stand-in). */
    public static final int STAND_IN_FAILED = 1;
    /** The command name is not known. */
    public static final int UNKNOWN_COMMAND = 2;
    /** The params do not name something the state knows (site id, ...). */
    public static final int INVALID_PARAMS = 12;

    private final int code;

    public SwarmError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
