package de.miletix.utils;

/**
 * Points the app's server URLs at one other server, e.g. the local stand-in of stubs/: with the
 * system property "miletix.server" set to "http://127.0.0.1:4711", "https://api.example/bc?x=1"
 * becomes "http://127.0.0.1:4711/bc?x=1". Without it every URL stays as given.
 */
public class ServerUrl {

    public static final String PROPERTY = "miletix.server";

    /**
     * Replaces scheme, host and port of defaultUrl and keeps its path and query.
     */
    public static String of(String defaultUrl) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty()) {
            return defaultUrl;
        }
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        int hostStart = defaultUrl.indexOf("://");
        int pathStart = hostStart < 0 ? 0 : hostStart + 3;
        while (pathStart < defaultUrl.length() && "/?#".indexOf(defaultUrl.charAt(pathStart)) < 0) {
            pathStart++;
        }
        return server + defaultUrl.substring(pathStart);
    }
}
