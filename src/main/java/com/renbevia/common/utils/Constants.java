/*
 * Holds shared string keys, slugs and integer codes that other code uses to look up configuration,
 * preferences, CMS pages and JSON fields, so each piece of text is written in one place.
 */
package com.renbevia.common.utils;

public class Constants {
    /**
     * CATEGORY_COUNT and SSL are kept as strings, so they fit where text values are expected and
     * must be parsed wherever a number is wanted.
     */
    public static final String CATEGORY_COUNT = "999";
    public static final String SSL = "1";
    public static final String CMS_HOST = "cms_host";
    public static final String HOST_NAME = "host_name";
    public static final String GET_PAGE = "get_page";

    //rules srtings
    public static final String SPORT_BETTING_RULES = "sports-betting";
    public static final String GENERAL_BETTING_RULES = "general-betting-rules";
    public static final String SLUG_PROMOTIONS = "promo";
    public static final String SLUG_TIME_OUT = "time-out-text";
    public static final String SLUG_CASINO_RTP = "casino_rtp-eng";
    public static final String SLUG_CATEGORY_POSTS = "get_category_posts";
    public static final String SLUG_HELP_POPUP = "help-popup-";
    //rules srtings cms
    public static final String SLUG_ABOUT_US = "about-us";
    public static final String SLUG_CASINO_TERMS_AND_CONDITIONS = "casino-terms-and-conditions";
    public static final String SLUG_FAQ_UK = "faq-uk";
    public static final String SLUG_GENERAL_TERMS_AND_CONDITIONS = "general-terms-and-conditions";
    public static final String SLUG_GENERAL_PROMOTION_TERMS = "general-promotion-terms";
    public static final String SLUG_KYC = "kyc";
    public static final String SLUG_PRIVACY_POLICY = "privacy-policy";
    public static final String SLUG_SELF_EXCLUSION = "self-exclusion";
    public static final String SLUG_RESPONSIBLE_GAMING = "responsible-gaming";
    public static final String SLUG_COOKIE_POLICY = "cookie-policy";
    public static final String SLUG_CONTACT_US = "contact-us";


    /**
     * ConfigUtils passes MAIN_JSON to ConfigParser.getJsonByKey when it builds its instance; if no
     * JSON is stored under this key, that constructor throws.
     */
    public static final String MAIN_JSON = "main";
    public static final String ACTION_DEEP_LINK = "action_deep_link";
    public static final String IS_ACTION_BUTTON_ENABLED = "is_action_btn_enabled";
    public static final String EXTRA_BONUS_ITEM = "bonus_item";

    public static final String INFO_TEXT_WTHDRAW_FROM_BRANCHES = "infoTextWthdrawFromBranches";
    public static final String PROMOTION_ITEM_DETAILS = "promotionItemDetails";

    //user profile status
    public static final String ACCOUNT_STATUS = "status";
    public static final String LAST_LOGIN_DATE = "last_login_date";
    public static final String BIRTH_DEPARTMENT = "birth_department";

    //loyalty
    public static final String PRODUCTS = "Products";

    public static final String GEO_API_URL = "geo_api_url";
    /**
     * GEO_API_URL is a key name, while this constant holds the endpoint address itself, which asks
     * for a JSON response through its type query parameter.
     */
    public static final String GEO_API_URL_VALUE = "https://geoapi.example/?type=json";

    // Copyright
    public static final String COPYRIGHT_INFORMATION = "copyright-information";

    //Levels Types
    public static final int BRONZE = 6;
    /**
     * The level codes run consecutively from BRONZE at 6 to DIAMOND at 10, one step per level, so
     * a range check of 6 to 10 covers all five.
     */
    public static final int SILVER = 7;
    public static final int GOLD = 8;
    public static final int PLATIN = 9;
    public static final int DIAMOND = 10;


    // Posts
    public static final String AUTHOR = "author";
    public static final String COMMENTS = "comments";
    public static final String ATTACHMENTS = "attachments";
    public static final String EXCERPT = "excerpt";
    public static final String COMMENT_STATUS = "comment_status";
    public static final String TAGS = "tags";
    public static final String COMMENT_COUNT = "comment_status";

    /**
     * SOURCE has the same text as the key under which Logout serializes its source field.
     */
    public static final String SOURCE = "source";
    public static final String COUNTRY_CODE = "country_code";
}
