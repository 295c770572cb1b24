package net.mibetix.pos.satellite.service;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.mibetix.pos.stubs.CardTerminal;
import net.mibetix.pos.stubs.TrustServer;

import org.eclipse.jetty.plus.webapp.EnvConfiguration;
import org.eclipse.jetty.plus.webapp.PlusConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.FragmentConfiguration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.MetaInfConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * The webapp of this module (web.xml, jetty-env.xml, an in-memory Derby database) running in an
 * embedded Jetty, with the seed restored through reset=restore. Started once per test JVM by
 * {@link PosServerExtension}; offers plain HTTP calls to /pos.
 */
public final class PosServer implements ExtensionContext.Store.CloseableResource {

	private final Path dir;
	private final Server server;
	private final WebAppContext webapp;
	private final String url;
	private final HttpClient http = HttpClient.newHttpClient();
	private final TrustServer trust;
	private final CardTerminal terminal;

	/** An HTTP answer: status and body. */
	public record Response(int status, String body) {
		public JsonElement json() {
			return JsonParser.parseString(body);
		}
	}

	PosServer() throws Exception {
		// Relative to the working directory unless pos.target is set; the folder is wiped so every
		// test JVM starts without earlier backups, prints or card-terminal files.
		this.dir = Paths.get(System.getProperty("pos.target", "target")).resolve("e2e").toAbsolutePath();
		deleteTree(dir);
		Files.createDirectories(dir);
		int port;
		// Port 0 lets the OS choose a free port; the socket is closed again so the connector can
		// bind that number.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// read by WEB-INF/jetty-env.xml
		System.setProperty("pos.db", "memory:pos-e2e");
		System.setProperty("pos.dir", dir.toString());
		System.setProperty("jetty.http.port", "" + port);
		System.setProperty("derby.stream.error.file", dir.resolve("derby.log").toString());
		// the stand-ins: signature device (trust-url), card terminal (el-pay-dir), printers
		this.trust = TrustServer.start(0);
		System.setProperty("pos.trust.port", "" + trust.getPort());
		this.terminal = CardTerminal.start(dir.resolve("elpay").toFile());
		System.setProperty("stubs.print-dir", dir.resolve("prints").toString());

		this.server = new Server();
		ServerConnector connector = new ServerConnector(server);
		// Loopback only; url and the report call in PurchaseNotesTest use the same host.
		connector.setHost("127.0.0.1");
		connector.setPort(port);
		server.addConnector(connector);
		this.webapp = new WebAppContext("src/main/webapp", "/");
		// EnvConfiguration and PlusConfiguration are what apply WEB-INF/jetty-env.xml, so without
		// them the properties above are never read.
		webapp.setConfigurations(new Configuration[] {
			new WebInfConfiguration(), new WebXmlConfiguration(), new MetaInfConfiguration(),
			new FragmentConfiguration(), new EnvConfiguration(), new PlusConfiguration(),
			new JettyWebXmlConfiguration() });
		// the classes come from the test class path, not from WEB-INF/lib
		webapp.setParentLoaderPriority(true);
		server.setHandler(webapp);
		server.start();
		this.url = "http://127.0.0.1:" + port + "/pos";

		// The jar name must match the name given to restore below; seed is resolved against the
		// working directory.
		packSeed(Paths.get("seed"), dir.resolve("backup").resolve("seed.jar"));
		Response r = restore("seed", new Date(System.currentTimeMillis() + 60 * 1000));
		// A 200 alone is not taken as success; the body must also report done.
		if (r.status() != 200 || !r.body().contains("done.")) {
			throw new IllegalStateException("restore failed: " + r);
		}
		// cache and rating engine read the database when the servlet starts
		webapp.stop();
		webapp.start();
		// the rating engine loads on its own thread: wait for its first pass to offer the seed items
		String cashier = cashierLogin(login("admin", "admin"), "1", "1234");
		// Up to 300 polls of 100 ms, about 30 s; if item 1001 never shows up the loop ends
		// silently and the tests fail later.
		for (int i = 0; i < 300 && !json("pos.transactions.GetItemEntries",
				"{\"sessionHash\":\"" + cashier + "\",\"parentEntryCd\":\"G1\"}").body().contains("\"1001\""); i++) {
			Thread.sleep(100);
		}
	}

	/** Packs every seed/*.xml into a jar, as the README does with the jar tool. */
	static void packSeed(Path seedDir, Path jar) throws IOException {
		Files.createDirectories(jar.getParent());
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		List<Path> files;
		try (Stream<Path> s = Files.list(seedDir)) {
			// Only the top level of seedDir is read, and the sort gives a stable entry order.
			files = s.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
		}
		// JarOutputStream writes the manifest first; the entries are flat file names with no
		// folders.
		try (OutputStream out = Files.newOutputStream(jar); JarOutputStream jout = new JarOutputStream(out, manifest)) {
			for (Path f : files) {
				jout.putNextEntry(new JarEntry(f.getFileName().toString()));
				jout.write(Files.readAllBytes(f));
				jout.closeEntry();
			}
		}
	}

	/** The signature device stand-in behind trust-url. */
	public TrustServer trust() {
		return trust;
	}

	/** The folder of backup-dir, export-path and el-pay-dir. */
	public Path dir() {
		return dir;
	}

	/** reset=restore of backup-dir/name.jar for the given time. */
	public Response restore(String name, Date time) throws Exception {
		// A new SimpleDateFormat per call, since instances are not thread-safe; the time is
		// formatted in the JVM's default time zone, to the second.
		return post("reset", "restore", "name", name, "time", new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss").format(time));
	}

	/** POSTs the name/value pairs form-encoded to /pos. */
	public Response post(String... nameValues) throws Exception {
		StringBuilder form = new StringBuilder();
		// Arguments come as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException,
		// and only the values are URL-encoded.
		for (int i = 0; i < nameValues.length; i += 2) {
			if (form.length() > 0) form.append('&');
			form.append(nameValues[i]).append('=').append(URLEncoder.encode(nameValues[i + 1], StandardCharsets.UTF_8));
		}
		HttpRequest request = HttpRequest.newBuilder(URI.create(url))
			.header("Content-Type", "application/x-www-form-urlencoded")
			.POST(HttpRequest.BodyPublishers.ofString(form.toString()))
			.build();
		// The body is always decoded as UTF-8, whatever charset the response declares.
		HttpResponse<String> r = http.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
		return new Response(r.statusCode(), r.body());
	}

	/** cmd=json with the given transaction name (below bean-path) and JSON. */
	public Response json(String name, String json) throws Exception {
		return post("cmd", "json", "name", name, "json", json);
	}

	/** cmd=login; the session hash, or an AssertionError. */
	public String login(String uid, String pwd) throws Exception {
		// T1 and drawer 1 fix the terminal and drawer of the session; PrintingTest relies on
		// drawer 1.
		return hashOf(post("cmd", "login", "uid", uid, "pwd", pwd, "dTCd", "T1", "dNo", "1"));
	}

	/** cmd=cashierLogin on a main session; the new session hash, or an AssertionError. */
	public String cashierLogin(String sessionHash, String employeeNo, String pincode) throws Exception {
		return hashOf(post("cmd", "cashierLogin", "sessionHash", sessionHash, "uid", employeeNo, "pwd", pincode));
	}

	/**
	 * Thrown as AssertionError so a failed login fails the test and shows the response; a 200
	 * without sessionHash throws NullPointerException.
	 */
	private static String hashOf(Response r) {
		if (r.status() != 200) {
			throw new AssertionError("no session: " + r);
		}
		return r.json().getAsJsonObject().get("sessionHash").getAsString();
	}

	@Override
	public void close() throws Exception {
		server.stop();
		trust.stop();
		terminal.stop();
	}

	private static void deleteTree(Path p) throws IOException {
		if (!Files.exists(p)) return;
		try (Stream<Path> s = Files.walk(p)) {
			// Reverse order deletes children before their folders, since Files.delete fails on a
			// non-empty directory.
			for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
				Files.delete(f);
			}
		}
	}
}
