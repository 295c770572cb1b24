/*
 * Runs the main methods of three catalog tools as a user would and checks what they print.
 * SqlType's sample types are compared line by line on stderr. PosCache's DDL, captured from
 * stdout, is executed on an in-memory Derby database. XmlCatalog's dump is read from the error
 * output of a child JVM started in a temporary working folder. capture swaps the global System.out
 * or System.err for a buffer and puts the old stream back in finally, so a failing main cannot
 * leave later tests printing into the buffer.
 */
package de.mibetix.pos.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.mibetix.catalog.Catalog;
import de.mibetix.catalog.SqlType;
import de.mibetix.catalog.XmlCatalog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The catalog tools: the main methods of SqlType (sample types as Derby DDL), PosCache
 * (the DDL of pos.xml) and XmlCatalog (the catalog of ../pos-beans/pos.xml), run as a user runs
 * them, with their printed output checked.
 */
class CatalogToolsTest {

	@Test
	void sqlTypeMainPrintsTheSamplesForDerby() throws Exception {
		// SqlType.main prints its samples to stderr, hence false; the list pins both their order
		// and their exact Derby spelling.
		String out = capture(false, () -> SqlType.main(new String[0]));
		assertEquals(List.of("INTEGER", "VARCHAR(2)", "CLOB(2)", "BLOB(MAX)", "VARCHAR(2921)", "VARCHAR(MAX)", "SMALLINT",
			"SMALLINT", "BIGINT", "DECIMAL(2,1)", "DECIMAL(12,2)", "SMALLINT", "INTEGER"), out.lines().toList());
	}

	@Test
	void posCacheMainPrintsDdlThatCreatesEveryTable() throws Exception {
		// PosCache.main prints one quoted statement per table, so the line count must equal the
		// catalog's table count.
		String out = capture(true, () -> PosCache.main(new String[0]));
		Catalog catalog;
		try (InputStream in = PosCache.class.getResourceAsStream("pos.xml")) {
			catalog = new XmlCatalog().parse(in).get("pos");
		}
		List<String> lines = out.lines().toList();
		assertEquals(catalog.getTables().size(), lines.size());
		assertTrue(lines.stream().anyMatch(l -> l.startsWith("\"CREATE TABLE sales_invs (")
			&& l.contains("jws_signature VARCHAR(") && l.endsWith("PRIMARY KEY (tenant_no, pos_cd, sales_inv_id))\"")), out);
		// The quotes are stripped before each statement runs. A count query per catalog table then
		// proves every table was really created. The database name differs from the other tests'
		// so no in-memory database is shared.
		try (Connection c = DriverManager.getConnection("jdbc:derby:memory:poscachemain;create=true");
			Statement st = c.createStatement()) {
			for (String l : lines) {
				assertTrue(l.startsWith("\"") && l.endsWith("\""), l);
				st.execute(l.substring(1, l.length() - 1));
			}
			for (String t : catalog.getTables().keySet()) {
				st.executeQuery("select count(*) from " + t).close();
			}
		}
	}

	@Test
	void xmlCatalogMainReadsPosBesideTheWorkingFolder(@TempDir Path dir) throws Exception {
		// XmlCatalog reads ../pos-beans/pos.xml relative to its working folder, so run is made a
		// sibling of pos-beans. The first call, before the file exists, must report
		// FileNotFoundException.
		Path run = Files.createDirectories(dir.resolve("run"));
		String missing = xmlCatalogMain(run);
		assertTrue(missing.contains("java.io.FileNotFoundException: ../pos-beans/pos.xml"), missing);

		Files.createDirectories(dir.resolve("pos-beans"));
		try (InputStream in = PosCache.class.getResourceAsStream("pos.xml")) {
			Files.copy(in, dir.resolve("pos-beans").resolve("pos.xml"));
		}
		String out = xmlCatalogMain(run);
		assertTrue(out.startsWith("{pos=<catalog name=\"pos\"><table name="), out);
		assertTrue(out.contains("<table name=\"sales_invs\">\n<column name=\"tenant_no\" sqlType=\"INTEGER\"/>\n"), out);
		assertTrue(out.trim().endsWith("</catalog>}"), out);
	}

	/** Runs XmlCatalog.main in a new JVM in the given working folder; its error output. */
	private static String xmlCatalogMain(Path workDir) throws Exception {
		Path java = Paths.get(System.getProperty("java.home"), "bin", "java");
		// The child JVM reuses this JVM's java binary and class path; stdout is discarded because
		// the catalog dump arrives on the error stream.
		Process p = new ProcessBuilder(java.toString(), "-cp", System.getProperty("java.class.path"), XmlCatalog.class.getName())
			.directory(workDir.toFile()).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// readAllBytes returns only once the child closes stderr, normally when it exits. waitFor
		// is bounded at 60 seconds, so a hang fails the assertion instead of blocking the build.
		String err = new String(p.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		return err;
	}

	private interface Main {
		void run() throws Exception;
	}

	/** Runs main with System.out (or System.err) caught; what it printed. */
	private static String capture(boolean out, Main main) throws Exception {
		PrintStream old = out ? System.out : System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush is on, so every println reaches the buffer before it is read.
		PrintStream ps = new PrintStream(buf, true, StandardCharsets.UTF_8);
		if (out) System.setOut(ps); else System.setErr(ps);
		try {
			main.run();
		} finally {
			if (out) System.setOut(old); else System.setErr(old);
		}
		return buf.toString(StandardCharsets.UTF_8);
	}
}
