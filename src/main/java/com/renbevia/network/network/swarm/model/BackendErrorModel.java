package com.renbevia.network.network.swarm.model;

/**
 * A reply that the socket accepted (code 0) but whose data reports a non-zero result.
 */
public class BackendErrorModel {

    /**
     * It is never null when SwarmSocket builds it.
     */
    private final ErrorData data;

    public BackendErrorModel(ErrorData data) {
        this.data = data;
    }

    public ErrorData getData() {
        return data;
    }

    /**
     * The "result_text" and "details" of the reply's data; details that are not a text are given
     * as their JSON.
     */
    public static class ErrorData {

        private final String resultText;
        private final String details;

        public ErrorData(String resultText, String details) {
            this.resultText = resultText;
            this.details = details;
        }

        /**
         * Returns the reply's "result_text". Either field is null when the reply's data lacks it.
         */
        public String getResulText() {
            return resultText;
        }

        public String getDetails() {
            return details;
        }
    }
}
