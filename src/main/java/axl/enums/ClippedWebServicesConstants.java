/*
 * Lists the keys of the values the web services adapter resolves: app and ad network ids,
 * analytics keys and settings, social and store links, the share text and the game name.
 */
package axl.enums;

/**
 * Keys of the values the web services adapter resolves (ids, api keys, urls, texts).
 */
public enum ClippedWebServicesConstants {
    /**
     * undefined is declared first, so its ordinal is 0.
     */
    undefined,
    application_id,
    chartboost_appid,
    chartboost_appsig,
    banner_interstitial0,
    banner_small0,
    flurry_apikey,
    adjust_apikey,
    googleanalytics_ga_autoactivitytracking,
    googleanalytics_ga_sessiontimeout,
    googleanalytics_ga_tracking_id,
    facebook_app_id,
    facebook_fanpage_id,
    facebook_inviteAppLink,
    facebook_invitePictureUrl,
    url_company_facebook,
    url_company_twitter,
    url_company_website,
    share_text,
    url_game_facebook,
    url_game_twitter,
    url_game_website,
    url_game_youtube,
    game_name,
    url_company_youtube,
    url_productList_externalStore,
    url_productView_externalStore,
    pcl_productList_externalStore,
    pcl_productView_externalStore,
    apple_id
}
