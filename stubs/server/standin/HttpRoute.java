// Backend stand-in (not the real backend): one HTTP route of the loopback server.
package standin;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Answers one HTTP request. It runs while holding the stand-in's lock, so it may read and change
 * the state freely; an exception gives a 500 reply with its message.
 */
public interface HttpRoute {

    MockResponse handle(RecordedRequest request) throws Exception;
}
