// Part of the stand-in for the app's own backend, which cannot be had here: a small HTTP server on this machine (see StubServer).
package server;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Enumeration;
import java.util.stream.Collectors;

/**
 * The certificate of the stand-in backend (StubServer). Made once with the JDK's keytool into
 * target/stub-server (or -Dstub.server.dir): server.p12 holds the key for every host in the hosts file
 * (-Djdk.net.hosts.file, default stubs/server/hosts); trust.p12 holds the JDK's CA certificates plus this
 * one, for -Djavax.net.ssl.trustStore (set here when the JVM was started without it).
 */
final class Tls {
    static final char[] PASS = "changeit".toCharArray();

    static SSLContext serverContext() throws Exception {
        File dir = new File(System.getProperty("stub.server.dir", "target/stub-server"));
        File hosts = new File(System.getProperty("jdk.net.hosts.file", "stubs/server/hosts"));
        File ks = new File(dir, "server.p12"), trust = new File(dir, "trust.p12");
        if (!ks.exists() || !trust.exists() || hosts.lastModified() > ks.lastModified()) make(dir, hosts, ks, trust);
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", trust.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(PASS));
        }
        KeyStore k = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) { k.load(in, PASS); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(k, PASS);
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), null, null);
        // The JDK's TLS sets up its curve table once, through the first security provider; Robolectric puts
        // Conscrypt first, which rejects some of the JDK's curves. Set the table up without it.
        Provider conscrypt = Security.getProvider("Conscrypt");
        int at = java.util.Arrays.asList(Security.getProviders()).indexOf(conscrypt);
        if (conscrypt != null) Security.removeProvider("Conscrypt");
        try {
            c.createSSLEngine();
        } finally {
            if (conscrypt != null) Security.insertProviderAt(conscrypt, at + 1);
        }
        return c;
    }

    private static synchronized void make(File dir, File hosts, File ks, File trust) throws Exception {
        dir.mkdirs();
        String san = Files.readAllLines(hosts.toPath()).stream().map(String::trim)
                .filter(l -> !l.isEmpty() && !l.startsWith("#")).flatMap(l -> java.util.Arrays.stream(l.split("\\s+")).skip(1))
                .distinct().map(h -> "dns:" + h).collect(Collectors.joining(","));
        File tmp = new File(dir, "server.p12.tmp");
        tmp.delete();
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        Process pr = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=stub-server", "-ext", "SAN=" + san + ",ip:127.0.0.1",
                "-keystore", tmp.getPath(), "-storetype", "PKCS12", "-storepass", new String(PASS), "-keypass", new String(PASS))
                .redirectErrorStream(true).start();
        String out = new String(pr.getInputStream().readAllBytes());
        if (pr.waitFor() != 0) throw new IllegalStateException("keytool: " + out);
        KeyStore k = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(tmp)) { k.load(in, PASS); }
        // trust.p12: the JDK's own CA certificates plus the stand-in's certificate
        KeyStore t = KeyStore.getInstance("PKCS12");
        t.load(null, PASS);
        File cacerts = Paths.get(System.getProperty("java.home"), "lib", "security", "cacerts").toFile();
        if (cacerts.exists()) {
            KeyStore ca = KeyStore.getInstance(KeyStore.getDefaultType());
            try (InputStream in = new FileInputStream(cacerts)) { ca.load(in, PASS); }
            for (Enumeration<String> e = ca.aliases(); e.hasMoreElements(); ) {
                String a = e.nextElement();
                if (ca.isCertificateEntry(a)) t.setCertificateEntry(a, ca.getCertificate(a));
            }
        }
        t.setCertificateEntry("stub-server", k.getCertificate("stub"));
        try (OutputStream o = new FileOutputStream(trust)) { t.store(o, PASS); }
        if (!tmp.renameTo(ks)) throw new IllegalStateException("cannot write " + ks);
    }
}
