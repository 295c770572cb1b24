package net.ixvavel.pos.transactions;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

import net.rl.obj.json.transaction.IResponder;
import net.mibetix.pos.beans.FileSystemDirectory;
import net.mibetix.pos.beans.FileSystemFile;

/**
 * Base of transactions that answer with the files of the DATEV export directory
 * (export-path/Datev, where CreateCSVExport writes) instead of reading the database.
 */
public abstract class DirectoryLoader implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Sub directory of the export path that CreateCSVExport writes the DATEV files to.
	 */
	private static final String SUB_DIR = "Datev";

	/**
	 * Responds with a FileSystemDirectory holding the sub directory name and its plain files,
	 * sorted by name; sub directories are left out. A directory that does not exist yet (nothing
	 * exported so far) gives an empty file list. The server's export path itself is not sent.
	 */
	protected void loadFileSystemDirectory(IResponder response) throws Exception
	{
		// Built the same way as in CreateCSVExport, so both point at the same directory.
		String path = response.getProperty("export-path", "");
		if (!path.endsWith(File.separator)) {
			path += File.separator;
		}
		File dir = new File(path + SUB_DIR);

		Vector<FileSystemFile> files = new Vector<FileSystemFile>();
		// listFiles returns null not only for a missing directory but also when the path is a
		// plain file or cannot be read. All three cases give an empty list.
		File[] entries = dir.listFiles();
		if (entries != null) {
			// Name order is case-sensitive String order. Sorting is needed because listFiles
			// guarantees no order.
			Arrays.sort(entries, Comparator.comparing(File::getName));
			for (File entry : entries) {
				if (!entry.isFile()) {
					continue;
				}
				// readAttributes throws IOException if an entry vanishes between listing and
				// reading, and that ends the whole call. Where the file system has no creation
				// time, creationTime returns an implementation default such as the last-modified
				// time.
				BasicFileAttributes attrs = Files.readAttributes(entry.toPath(), BasicFileAttributes.class);
				FileSystemFile fsf = new FileSystemFile();
				fsf.setFileName(entry.getName());
				fsf.setModifedTs(new Date(attrs.lastModifiedTime().toMillis()));
				fsf.setCreatedTs(new Date(attrs.creationTime().toMillis()));
				files.add(fsf);
			}
		}

		FileSystemDirectory fsd = new FileSystemDirectory();
		fsd.setDirectory(SUB_DIR);
		fsd.setFiles(files);
		response.respond(fsd);
	}

}
