package de.miletix.utils;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Prueft ob es sich bei dem Link um einen Amazon Link handelt und führt ggf eine
 * Affiliate Verlinkung durch
 *
 */
public class LinkHandler {

    private static final String URL_CHIP_SUFFIX = "chip_src=1";
    private static final String URL_AMP_SUFFIX = "layout=amp";

    /**
     * Überprüft den übergebenen Link ob es sich um einen Amazon Link handelt.
     * Falls das der Fall ist, wird der Link mit unserer Affiliate Id ergänzt
     */
    public static String normalizeUrl(String url) {
        String newUrl = null;
        Log.i("LinkHandler", "LinkHandler ORIGIN  url: " + url);
        // Null input returns null and is logged as such.
        if (url != null) {
            // Matching links only get a source parameter; every other URL goes through
            // convertToAmazonASIN, which returns it unchanged when no domain matches.
            if (isChipLink(url)) {
                newUrl = appendSuffixToUrl(url);
            } else {
                newUrl = convertToAmazonASIN(url);
            }
        }
        Log.i("LinkHandler", "LinkHandler CHANGED url: " + newUrl);
        return newUrl;
    }

    /**
     * Bei einem Amazon Link wird die ASIN extrahiert und zu einem funktionierenden Link mit uns als Affiliate geändert
     *
     * @param url e.G https://www.amazon.de/Apple-iPhone-Zoll-7-Plus-Smartphone/dp/B01MTKSV13/ref=zg_bs_5249064031_10?_encoding=UTF8&psc=1&refRID=9BSS8R0PJ3SSM10YR3B2
     * @return new Url on amazon page and appended partner id.
     * Example: http://www.amazon.de/dp/B00893YJ7S?tag=app_shopping-21
     */
    private static String convertToAmazonASIN(String url) {
        String DOMAINS = "(?:www\\.)?ama?zo?n\\.(?:com|ca|co\\.uk|co\\.jp|de|fr)";
        String NON_CAPTURING_GROUP = "(?:exec/obidos/ASIN/|o/|gp/product/|(?:(?:[^\"\\'/]*)/)?dp/|)";
        String CAPTURING_GROUP = "([A-Z0-9]{10})";
        String END_GROUP = "(?:(?:/|\\?|\\#)(?:[^\"\\'\\s]*))?"; //hinter der asin
        String PATTERN = DOMAINS + "/" + NON_CAPTURING_GROUP + CAPTURING_GROUP + END_GROUP;
        Matcher matcher = Pattern.compile(PATTERN).matcher(url);
        // Uses only the first match, and group 1 is the 10-character code; all other path and
        // query parts of the input are dropped.
        return matcher.find() ? "http://www.amazon.de/dp/" + matcher.group(1) + "?tag=app_shopping-21" : url;
    }

    private static boolean isChipLink(String url) {
            // The whole URL must match, and nothing after the numeric path may contain
            // "chip_src=1", so already tagged links are not tagged twice.
            return url.matches("(.*)www.chip.de/preisvergleich/product/[0-9]+/go/[0-9]+((?!chip_src=1).)*$");
    }

    private static String appendSuffixToUrl(String url) {
        // Starts the query with '?' when there is none, else appends with '&': "a?b=1" becomes
        // "a?b=1&chip_src=1".
        return url.indexOf('?') == -1 ? (url + "?" + URL_CHIP_SUFFIX) : (url + "&" + URL_CHIP_SUFFIX);
    }

    /**
     * Same rule as appendSuffixToUrl, with no check for an existing "layout=amp".
     */
    public static String appendAmpSuffixToUrl(String url) {
        return url.indexOf('?') == -1 ? (url + "?" + URL_AMP_SUFFIX) : (url + "&" + URL_AMP_SUFFIX);
    }
}
