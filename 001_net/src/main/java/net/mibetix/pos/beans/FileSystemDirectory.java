/*
 * Serializable pairing of a directory string with a Vector of FileSystemFile entries. Both start
 * null, and getFiles returns the stored Vector itself, so changes made to it show up here.
 */
package net.mibetix.pos.beans;

import java.io.Serializable;
import java.util.Vector;

public class FileSystemDirectory implements Serializable {

  private static final long serialVersionUID = 1L;

  private String directory;

  private Vector<FileSystemFile> files;

  public String getDirectory() {
    return this.directory;
  }

  public void setDirectory(String directory) {
    this.directory = directory;
  }

  public Vector<FileSystemFile> getFiles() {
    return this.files;
  }

  public void setFiles(Vector<FileSystemFile> files) {
    this.files = files;
  }

}
