/*
 * Background task that posts one request and passes the server's answer to a callback.
 * doInBackground first checks NetworkProbe.e(), then takes the target URL from seon.d() and a byte
 * array from SeonEncrypt.a(). When that array is present, it is sent Base64-encoded in the
 * X-ENCRYPT-IV header; it is also passed, together with the second argument, to seon.a().a to
 * build the body bytes. After the response code arrives, the body is read from the input or error
 * stream and handed to onComplete or onFailure along with the response headers. The Boolean result
 * tells whether a response was read, not whether the code meant success.
 */
package io.seon.androidsdk.service;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import io.seon.androidsdk.logger.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.Map;

class SeonPostRequest extends AsyncTask<String, Void, Boolean> {

    private static final Logger logger = Logger.withClass(SeonPostRequest.class);

    private SeonImpl seon;

    /**
     * May be null; in that case the response is still read and printed, but no one is notified.
     */
    private SeonRequestCallback callback;

    /**
     * Applied after the default headers, so an entry with the same name as a default header
     * replaces it; null means no extra headers.
     */
    private Map<String, String> headers;

    SeonPostRequest(SeonImpl seon, Map<String, String> headers, SeonRequestCallback callback) {
        this.seon = seon;
        this.headers = headers;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(final String... params) {

        if (!NetworkProbe.e()) {
            // No network
            return false;
        }

        try {
            String urlString = seon.d();
            byte[] iv = SeonEncrypt.a();
            URL url = new URL(urlString);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");

            // With a null array the header is left out, and the body is still built from that same
            // null value.
            if (iv != null) {
                connection.setRequestProperty(
                        "X-ENCRYPT-IV",
                        Base64.encodeToString(iv, Base64.NO_WRAP)
                );
            }

            connection.setRequestProperty(
                    "User-Agent",
                    "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.11 (KHTML, like Gecko) Chrome/23.0.1271.95 Safari/537.11"
            );

            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("cache-control", "no-cache");

            if (headers != null) {
                for (Map.Entry<String, String> header: headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }

            OutputStream os = connection.getOutputStream();

            // Needs at least two arguments, and the second one becomes the body; fewer arguments
            // throw ArrayIndexOutOfBoundsException, which is not caught here.
            os.write(seon.a().a(params[1], iv));
            os.flush();
            os.close();

            connection.connect();

            int statusCode = connection.getResponseCode();

            logger.log(
                    String.format("Status code: %s", String.valueOf(statusCode)),
                    Log.INFO
            );

            // Integer division sorts the codes: 200 through 399 give 1 and read the input stream,
            // e.g. 302/200 = 1, while 404/200 = 2 and 199/200 = 0 read the error stream.
            InputStream responseStream = (statusCode / 200) == 1
                    ? connection.getInputStream()
                    : connection.getErrorStream();
            // An error answer without a body has no error stream; it reads as an empty response.
            if (responseStream == null) {
                responseStream = new ByteArrayInputStream(new byte[0]);
            }

            BufferedReader br = new BufferedReader(new InputStreamReader(responseStream));

            String inputLine;
            StringBuilder response = new StringBuilder();

            // readLine drops line breaks, so a body of several lines becomes one string with the
            // lines joined directly.
            while ((inputLine = br.readLine()) != null) {
                response.append(inputLine);
            }
            br.close();

            String responseStr = response.toString();

            System.out.println("Response: " + responseStr);

            Map<String, List<String>> responseHeaders = connection.getHeaderFields();

            if (callback != null) {

                // Uses the same test as the stream choice, so a body read from the input stream
                // always goes to onComplete.
                if ((statusCode / 200) == 1) {
                    callback.onComplete(statusCode, responseStr, responseHeaders);
                } else {
                    callback.onFailure(statusCode, responseStr, responseHeaders);
                }

            }

            // true means a response was received and passed on, even when the code was an error.
            return true;

        } catch (MalformedURLException | ProtocolException e) {
            // Both exception types are IOException subclasses and end the same way as the branch
            // below: the cause is logged and the method returns false.
            logger.withCause(e, Log.ERROR);
        } catch (IOException e) {
            logger.withCause(e, Log.ERROR);
        }

        // Reached after no network or a caught I/O failure while connecting, writing or reading;
        // the callback is not told about these cases.
        return false;

    }
}
