/*
 * Bridges OkHttp 3's okhttp3.internal.Version, which http-client-essentials' okhttp-executor 0.18 calls for its user
 * agent product and which OkHttp 4 (the served version) replaced by okhttp3.OkHttp.VERSION.
 */
package okhttp3.internal;

public final class Version
{
    private Version()
    {
    }


    public static String userAgent()
    {
        return "okhttp/" + okhttp3.OkHttp.VERSION;
    }
}
