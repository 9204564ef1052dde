/*
 * Checks ConfigRepository and LocationRepository against real sockets on 127.0.0.1. serve starts a
 * server that answers every path with a fixed JSON body, over TLS on 443 or plain HTTP on 80. When
 * no server is up the request is refused and the repositories fall back. Config comes from the
 * network, then the copy cached in preferences, then the bundled assets. The country code comes
 * from preferences, then the lookup, then the default locale. Both repositories are singletons
 * whose state carries from one call to the next.
 */
package com.zenvidex.mame4droid.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.zenvidex.mame4droid.models.Config;
import com.zenvidex.mame4droid.utils.DefaultSharePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Locale;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** The app's hosts resolve to 127.0.0.1 (src/test/hosts): a request is served here or refused at once. */
@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DefaultSharePreferences prefs = new DefaultSharePreferences(context);

    /** Serves body on 127.0.0.1:port, over TLS with the test certificate when https. */
    static HttpServer serve(int port, boolean https, String body) throws Exception {
        HttpServer server;
        if (https) {
            // The trust store named by the JVM properties is also loaded as the server's key
            // store, so the certificate the server presents is one the client already trusts.
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(new FileInputStream(System.getProperty("javax.net.ssl.trustStore")), password);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(factory.getKeyManagers(), null, null);
            // A backlog of 0 leaves the queue length to the system.
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ((HttpsServer) server).setHttpsConfigurator(new HttpsConfigurator(ssl));
        } else {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        }
        // Every path gets the same body with status 200. The exact byte length is sent, so the
        // client reads a fixed-length response.
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * Stores json as the cached config and fetches. With no server running the network step is
     * refused, so the cached copy is what gets loaded.
     */
    private Config loadCached(String json) {
        prefs.put(DefaultSharePreferences.KEY_CONFIG_DATA, json);
        return ConfigRepository.getInstance().fetchConfig(context).blockingGet();
    }

    @Test
    public void fetchConfigStoresTheNetworkConfigThenFallsBackToCacheThenAssets() throws Exception {
        // Config hosts are reached over HTTPS, so the server takes port 443 with the test
        // certificate.
        HttpServer server = serve(443, true, "{\"testing\": 4, \"roms\": [{\"id\": \"net\"}]}");
        try {
            assertEquals("net", ConfigRepository.getInstance().fetchConfig(context).blockingGet().roms.get(0).id);
        } finally {
            server.stop(0);
        }
        // The network config's testing value 4 makes isTesting true; the cached value 3 in
        // configRules makes it false.
        assertTrue(ConfigRepository.getInstance().isTesting());
        // With the server stopped, the config stored by the first fetch is returned.
        assertEquals("net", ConfigRepository.getInstance().fetchConfig(context).blockingGet().roms.get(0).id);
        prefs.remove(DefaultSharePreferences.KEY_CONFIG_DATA);
        // With no cache left the bundled assets are used, and their first rom is puzzle_drop.
        assertEquals("puzzle_drop", ConfigRepository.getInstance().fetchConfig(context).blockingGet().roms.get(0).id);
    }

    @Test
    public void configRules() {
        ConfigRepository repository = ConfigRepository.getInstance();
        loadCached("{\"countries\": [\"vn\"], \"testing\": 3}");
        assertTrue(repository.isSupportCountry("vn"));
        // Country matching is case-sensitive: vn is supported, VN is not.
        assertFalse(repository.isSupportCountry("VN"));
        assertFalse(repository.isTesting());
        // Keys missing from the JSON give these defaults: Sentry on, force update off and no roms.
        assertTrue(repository.isEnableSentry());
        assertFalse(repository.isEnableForceUpdate());
        assertTrue(repository.getRoms().isEmpty());
        loadCached("{\"countries\": [\"all\"], \"force_update\": {\"enable\": true, \"package\": \"p.q\"}}");
        // The entry all supports every country.
        assertTrue(repository.isSupportCountry("us"));
        assertTrue(repository.isEnableForceUpdate());
        assertEquals("p.q", repository.getPackageIdForceUpdate());
    }

    @Test
    public void locationComesFromStoreThenLookupThenLocale() throws Exception {
        LocationRepository repository = LocationRepository.getInstance();
        // The lookup falls back to the default locale, so the locale is set to a known country.
        Locale.setDefault(Locale.JAPAN);
        // Refused lookup: the device's country, not stored.
        assertEquals("jp", repository.fetchLocation(context).blockingGet().countryCode);
        assertEquals("", prefs.get(DefaultSharePreferences.KEY_LOCATION, ""));
        // The lookup goes over plain HTTP, so its server takes port 80. Its answer VN is
        // lowercased before it is kept.
        HttpServer server = serve(80, false, "{\"countryCode\": \"VN\"}");
        try {
            repository.fetchLocation(context).blockingGet();
        } finally {
            server.stop(0);
        }
        assertEquals("vn", repository.getCountryCode());
        assertEquals("vn", prefs.get(DefaultSharePreferences.KEY_LOCATION, ""));
        // A stored code is returned with no request: the server is gone.
        repository.updateCountryCode(context, "DE");
        // updateCountryCode keeps DE as given, without lowercasing, and fetchLocation returns it.
        assertEquals("DE", repository.fetchLocation(context).blockingGet().countryCode);
        assertEquals("DE", repository.getCountryCode());
    }
}
