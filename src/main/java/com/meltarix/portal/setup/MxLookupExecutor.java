/*
 * Returns the MX host names of a mail domain using the dnsjava Lookup API.
 * getListOfMxLookupDomains first requires an active, connected network. retrieveMxRecords then
 * converts the domain to ASCII, picks a resolver and hands over to doLookup. doLookup turns
 * network errors and time-outs into IOException and every other failure into an empty result.
 */
package com.meltarix.portal.setup;

import android.annotation.TargetApi;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.IOException;
import java.net.IDN;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.xbill.DNS.ExtendedResolver;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.MXRecord;
import org.xbill.DNS.Record;
import org.xbill.DNS.Resolver;
import org.xbill.DNS.Type;

import timber.log.Timber;

public class MxLookupExecutor {

    private static final String LOOKUP_NETWORK_ERROR_STRING = "network error";
    private static final String LOOKUP_TIMED_OUT_ERROR_STRING = "timed out";
    private ConnectivityManager connectivityManager;

    public MxLookupExecutor(ConnectivityManager connectivityManager){
        this.connectivityManager = connectivityManager;
    }

    public List<String> getListOfMxLookupDomains(String domain) throws IOException {
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // Throwing IOException here lets AccountProviderDetector pass on a connectivity problem
        // instead of treating it as "no MX records".
        if(activeNetworkInfo == null || !activeNetworkInfo.isConnected()){
            throw new IOException("No internet connection!");
        }

        List<String> lookupDomains = new ArrayList<>();
        Record[] records = retrieveMxRecords(domain);
        // A null array means the lookup found nothing or failed quietly, and the caller then gets
        // an empty list.
        if(records != null){
            for (Record record : records) {
                // The cast holds because the lookup is created for Type.MX only.
                MXRecord mx = (MXRecord) record;
                lookupDomains.add(extractMxTarget(mx));
            }
        }
        return lookupDomains;
    }

    private String extractMxTarget(MXRecord mx){
        String mxHost = mx.getTarget().toString();
        // DNS names come back fully qualified, e.g. "mx.example.com.", and dropping the final dot
        // gives "mx.example.com" so it can match a provider key.
        if (mxHost.endsWith(".")) mxHost = mxHost.substring(0, mxHost.length() - 1);
        return mxHost;
    }

    /**
     * Retrieve all MX Records for the given e-mail domain.
     *
     * @param domain
     *         The domain name whose DNS records will be retrieved.
     * @throws IOException
     *         if the lookup fails with a network error or time-out.
     */
    private Record[] retrieveMxRecords(String domain) throws IOException {
        Timber.d("Looking up MX records of domain %s", domain);
        // Internationalised domains need their ASCII form for DNS, e.g. "bücher.de" becomes
        // "xn--bcher-kva.de".
        String punyDomain = IDN.toASCII(domain);
        Lookup lookup = new Lookup(punyDomain, Type.MX);

        // Reading the network's DNS servers needs getActiveNetwork, which exists from API 23;
        // older devices keep the library's default resolver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            lookup.setResolver(createExtendedResolver());
        }

        return doLookup(lookup);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private Resolver createExtendedResolver() throws UnknownHostException {
        LinkProperties linkProperties = connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork());

        List<String> dnsList = new ArrayList<>();
        // The active network's own DNS servers come first in the list, ahead of the fallback
        // servers added below.
        for (InetAddress net : linkProperties.getDnsServers()) {
            dnsList.add(net.getHostName());
        }
        //fallback to Cloudflare DNS
        dnsList.add("1.1.1.1");
        dnsList.add("1.0.0.1");

        Timber.d("Using " + dnsList + " to resolve");
        return new ExtendedResolver(dnsList.toArray(new String[0]));
    }

    private Record[] doLookup(Lookup lookup) throws IOException {
        Record[] records = null;
        try {
            records = lookup.run();
            String errorString = lookup.getErrorString();
            // Only these two error texts count as network failures; others, such as an unknown
            // host or no MX data, leave records null.
            if (LOOKUP_NETWORK_ERROR_STRING.equals(errorString) || LOOKUP_TIMED_OUT_ERROR_STRING
                    .equals(errorString)) {
                throw new IOException("Network error on mx record lookup " + lookup.getErrorString());
            }
        } catch (IOException e) {
            // Rethrown explicitly so the broader catch below does not swallow the IOException
            // built above.
            throw e;
        } catch (Exception e) {
            // Any other exception is logged and the method returns null, which the caller turns
            // into an empty list.
            Timber.d(e, "Lookup failed with exception: %s", e.getMessage());
        }

        return records;
    }
}
