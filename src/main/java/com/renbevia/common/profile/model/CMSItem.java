package com.renbevia.common.profile.model;

/**
 * Reply of the CMS for one page: {"status": "ok", "page": {..., "content"}}, or
 * {"status": "error", "error": text} when there is no such page.
 */
public class CMSItem {

    private Page page;
    /**
     * Filled from an error reply, where page is absent; on an ok reply this stays null.
     */
    private String error;

    public Page getPage() {
        return page;
    }

    public String getError() {
        return error;
    }

    public static class Page {

        /**
         * The page body, HTML.
         */
        private String content;

        public String getContent() {
            return content;
        }
    }
}
