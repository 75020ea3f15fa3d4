/*
 * Tests server ranking from tap to published list, and the HTTP client's certificate check, each
 * against a local MockWebServer. The first test serves a three-line list for United States, taps
 * that row and waits for Utils to publish the ranked list. The second serves HTTPS with a freshly
 * made certificate and expects getUrlContent to fail.
 */
package tordaNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerRankingTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    @Test
    public void countryPickRanksItsServersByPing() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The path must be percent-encoded as fetchServers sends it. The "broken" line has
                // no space, so parsing skips it and only two servers are expected.
                return request.getPath().equals("/servers/United%20States")
                        ? new MockResponse().setBody("127.0.0.1 1194\n127.0.0.2 1194\nbroken")
                        : new MockResponse().setResponseCode(404);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppTest.setServer("http://127.0.0.1:" + server.getPort());

        // Row 2 is United States.
        MainActivityTest.tap(MainActivityTest.launchCountries(), 2);
        AppTest.await(() -> {
            // Reads under the same lock that the publishing put holds.
            synchronized (Utils.ipInfoLock) {
                return Utils.ipInfoLists.containsKey("United States");
            }
        });
        List<IpInfo> servers = new ArrayList<>(Utils.ipInfoLists.get("United States"));
        assertEquals(2, servers.size());
        // Checks ascending order, and that both addresses replied within the timeout instead of
        // getting Integer.MAX_VALUE.
        assertTrue(servers.get(0).ping <= servers.get(1).ping && servers.get(1).ping < Integer.MAX_VALUE);
        // Compared as sets, since which address comes first depends on the measured pings.
        assertEquals(new HashSet<>(Arrays.asList("127.0.0.1", "127.0.0.2")),
                new HashSet<>(Arrays.asList(servers.get(0).ip, servers.get(1).ip)));
    }

    @Test
    public void onlyThePinnedCertificateIsTrusted() throws Exception {
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").build();
        // false serves TLS directly rather than acting as a tunnelling proxy.
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
        server.enqueue(new MockResponse().setBody("servers"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            Utils.getUrlContent(server.url("/servers/Germany").toString());
            // Reaching this line means the TLS handshake succeeded with the new certificate.
            fail("a certificate that is not the pinned one was trusted");
        } catch (IOException expected) {
        }
    }
}
