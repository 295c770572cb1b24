/*
 * Checks that LoadDatevExports answers one FileSystemDirectory named Datev. The directory lists
 * only the regular files directly inside the Datev folder of the export path, in name order, each
 * with its modification time. The responder is a dynamic proxy over JUnit's temporary directory.
 * Each test first builds the folder state on disk, then calls execute with a null session and
 * reads the first recorded answer.
 */
package net.ixvavel.pos.transactions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.rl.obj.json.transaction.IResponder;
import net.mibetix.pos.beans.FileSystemDirectory;
import net.mibetix.pos.beans.FileSystemFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The DATEV export list answers with the files CreateCSVExport left in export-path/Datev.
 */
class LoadDatevExportsTest {

	@TempDir
	Path exportPath;

	/** Answers export-path and keeps what is responded. */
	private IResponder responder(List<Object> answers) {
		// The proxy serves only getProperty("export-path") and respond; any other call, including
		// getProperty with another key, throws UnsupportedOperationException, so the test fails if
		// LoadDatevExports starts using more of the responder.
		return (IResponder) Proxy.newProxyInstance(IResponder.class.getClassLoader(), new Class<?>[] { IResponder.class },
				(proxy, method, args) -> {
					if (method.getName().equals("getProperty") && "export-path".equals(args[0])) {
						return this.exportPath.toString();
					}
					if (method.getName().equals("respond")) {
						// Keeps the object passed to respond, so the test can cast answers.get(0)
						// afterwards.
						answers.add(args[0]);
						return null;
					}
					throw new UnsupportedOperationException(method.getName());
				});
	}

	@Test
	void listsTheExportedFilesByName() throws Exception {
		// Kasse is written after Umsatz, so the expected Kasse-first order comes from the names,
		// not from write order; the old subfolder and other.csv outside Datev must stay out of the
		// list.
		Path datev = Files.createDirectories(this.exportPath.resolve("Datev"));
		Files.writeString(datev.resolve("Umsatz_200.csv"), "b");
		Files.writeString(datev.resolve("Kasse_100.csv"), "a");
		Files.createDirectory(datev.resolve("old"));
		Files.writeString(this.exportPath.resolve("other.csv"), "c");

		List<Object> answers = new ArrayList<Object>();
		new LoadDatevExports().execute(null, responder(answers));

		FileSystemDirectory dir = (FileSystemDirectory) answers.get(0);
		assertEquals("Datev", dir.getDirectory());
		List<String> names = new ArrayList<String>();
		for (FileSystemFile f : dir.getFiles()) {
			names.add(f.getFileName());
		}
		assertEquals(List.of("Kasse_100.csv", "Umsatz_200.csv"), names);
		// Ties getModifedTs of the first entry to the file system's last-modified time in
		// milliseconds.
		assertEquals(Files.getLastModifiedTime(datev.resolve("Kasse_100.csv")).toMillis(), dir.getFiles().get(0).getModifedTs().getTime());
	}

	@Test
	void answersAnEmptyListBeforeTheFirstExport() throws Exception {
		List<Object> answers = new ArrayList<Object>();
		// The fresh temporary directory has no Datev folder, yet an answer with zero files is
		// expected rather than an exception.
		new LoadDatevExports().execute(null, responder(answers));

		assertEquals(0, ((FileSystemDirectory) answers.get(0)).getFiles().size());
	}
}
