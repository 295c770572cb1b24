package net.mibetix.pos.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the RKSV signature device behind the setting trust-url (Servlet.getTrustSignature
 * and getTrustCertSerialHex). A small HTTP server on localhost, path /trust, that makes an EC key
 * pair (P-256) when it starts and answers
 * <ul>
 * <li>cmd=sign&amp;value=V with the JWS compact serialization of V: header {"alg":"ES256"}, V as
 * payload, and a SHA256withECDSA signature in the JWS R||S form, all base64url without padding;</li>
 * <li>cmd=serial with base64 of the hex serial of its key (the first 4 bytes of the SHA-256 of the
 * encoded public key), which the servlet decodes with the strict Base64 decoder.</li>
 * </ul>
 * Start: main with the port as argument or system property pos.trust.port (default 8099), or
 * start(port) from a test.
 */
public class TrustServer {

    public static final int DEFAULT_PORT = 8099;

    private static final String HEADER = "{\"alg\":\"ES256\"}";

    private final HttpServer server;

    private final KeyPair keyPair;

    private final String serialHex;

    private TrustServer(final int port) throws IOException, GeneralSecurityException {
        final KeyPairGenerator gen = KeyPairGenerator.getInstance("EC");
        gen.initialize(new ECGenParameterSpec("secp256r1"));
        this.keyPair = gen.generateKeyPair();
        final byte[] digest = MessageDigest.getInstance("SHA-256").digest(this.keyPair.getPublic().getEncoded());
        final StringBuilder hex = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            hex.append(String.format("%02x", digest[i]));
        }
        this.serialHex = hex.toString();
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.createContext("/trust", this::handle);
        this.server.start();
    }

    /**
     * Starts the server on the given port (0 picks a free one) and returns it running.
     */
    public static TrustServer start(final int port) throws IOException, GeneralSecurityException {
        return new TrustServer(port);
    }

    public void stop() {
        this.server.stop(0);
    }

    public int getPort() {
        return this.server.getAddress().getPort();
    }

    public PublicKey getPublicKey() {
        return this.keyPair.getPublic();
    }

    public String getSerialHex() {
        return this.serialHex;
    }

    /**
     * Signs the value as ES256 JWS compact serialization.
     */
    public String sign(final String value) throws GeneralSecurityException {
        final Base64.Encoder enc = Base64.getUrlEncoder().withoutPadding();
        final String input = enc.encodeToString(HEADER.getBytes(StandardCharsets.UTF_8)) + "."
                + enc.encodeToString(value.getBytes(StandardCharsets.UTF_8));
        // the P1363 format is the plain R||S concatenation JWS uses instead of DER
        final Signature s = Signature.getInstance("SHA256withECDSAinP1363Format");
        s.initSign(this.keyPair.getPrivate());
        s.update(input.getBytes(StandardCharsets.US_ASCII));
        return input + "." + enc.encodeToString(s.sign());
    }

    /**
     * True if the JWS (as stored in sales_invs.jws_signature) carries a valid signature of this
     * server's key.
     */
    public boolean verify(final String jws) throws GeneralSecurityException {
        final String[] parts = jws.split("\\.");
        if (parts.length != 3) {
            return false;
        }
        final Signature s = Signature.getInstance("SHA256withECDSAinP1363Format");
        s.initVerify(this.keyPair.getPublic());
        s.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
        return s.verify(Base64.getUrlDecoder().decode(parts[2]));
    }

    private void handle(final HttpExchange ex) throws IOException {
        final Map<String, String> params = new HashMap<>();
        final String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (final String p : query.split("&")) {
                final int eq = p.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(p.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(p.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        final String cmd = params.get("cmd");
        int status = 200;
        String body;
        try {
            if ("sign".equals(cmd) && params.get("value") != null) {
                body = this.sign(params.get("value"));
            } else if ("serial".equals(cmd)) {
                body = Base64.getEncoder().encodeToString(this.serialHex.getBytes(StandardCharsets.UTF_8));
            } else {
                status = 400;
                body = "unknown cmd " + cmd;
            }
        } catch (final GeneralSecurityException e) {
            status = 500;
            body = e.getMessage();
        }
        final byte[] out = (body + "\n").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    public static void main(final String[] args) throws Exception {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("pos.trust.port", DEFAULT_PORT);
        final TrustServer t = TrustServer.start(port);
        System.out.println("trust-url=http://127.0.0.1:" + t.getPort() + "/trust serial=" + t.getSerialHex());
    }
}
