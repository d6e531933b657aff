// A stand-in for the company's dm_erp server, written for tests and local runs: the fir.im "latest version" answer.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * CheckMobileVersionTask asks https://api.fir.im/apps/latest/...: the answer is a bare JSON object
 * {version:int, versionShort, changelog, update_url, name} (no envelope), taken from data.json "appVersion".
 *
 * The second listener is HTTPS on 127.0.0.1:443 (-Dstubserver.httpsPort to change; map api.fir.im to 127.0.0.1 in
 * the hosts file). It starts only when the port can be bound. Both listeners need the keystore
 * stubs/server/stub-keystore.jks (or -Dstubserver.keystore). That keystore holds a self-signed certificate for
 * api.fir.im / erp.example / 127.0.0.1 made with the JDK's keytool (password changeit); stub-truststore.jks holds the same certificate alone, so the JVM
 * running the app trusts it with -Djavax.net.ssl.trustStore=stubs/server/stub-truststore.jks
 * -Djavax.net.ssl.trustStorePassword=changeit. -Dstubserver.https=false turns the api.fir.im listener off.
 */
final class VersionCheck {
    static final String KEYSTORE_PASSWORD = "changeit";

    private VersionCheck() {
    }

    static HttpHandler handler(final StubServer s) {
        return new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                StubServer.readAll(ex.getRequestBody());
                JSONObject v;
                synchronized (s) {
                    JSONObject app = s.data().optJSONObject("appVersion");
                    v = app == null ? new JSONObject() : StubServer.copy(app);
                }
                StubServer.reply(ex, v.toString());
            }
        };
    }

    static void listen(StubServer s, SSLContext ssl) {
        if ("false".equals(System.getProperty("stubserver.https"))) {
            return;
        }
        try {
            int port = Integer.getInteger("stubserver.httpsPort", 443);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(StubServer.HOST, port), 20);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/apps/latest/", handler(s));
            https.start();
            s.addListener(https);
        } catch (Exception e) {
            System.err.println("stub server: no HTTPS listener for api.fir.im (" + e + ")");
        }
    }

    /** The TLS context of the keystore's certificate (also the company server's, on 8019). */
    static SSLContext tls(StubServer s) throws IOException {
        File ks = keystore(s);
        if (ks == null) {
            throw new IOException("no keystore stub-keystore.jks beside the data file");
        }
        try {
            KeyStore store = KeyStore.getInstance("JKS");
            InputStream in = new FileInputStream(ks);
            try {
                store.load(in, KEYSTORE_PASSWORD.toCharArray());
            } finally {
                in.close();
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, KEYSTORE_PASSWORD.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            return ssl;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException("bad keystore " + ks, e);
        }
    }

    /** -Dstubserver.keystore, else stub-keystore.jks beside the data file. */
    private static File keystore(StubServer s) {
        String p = System.getProperty("stubserver.keystore");
        File f = p != null ? new File(p) : new File(s.dataDir(), "stub-keystore.jks");
        return f.isFile() ? f : null;
    }
}
