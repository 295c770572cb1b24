/*
 * Serializable record of one file: its name plus modification and creation timestamps. The Date
 * objects are stored and returned without copying, so changing a returned Date also changes this
 * record.
 */
package net.mibetix.pos.beans;

import java.io.Serializable;
import java.util.Date;

public class FileSystemFile implements Serializable {

  private static final long serialVersionUID = 1L;

  private String fileName;

  private Date modifedTs;

  private Date createdTs;

  public String getFileName() {
    return this.fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public Date getModifedTs() {
    return this.modifedTs;
  }

  public void setModifedTs(Date modifedTs) {
    this.modifedTs = modifedTs;
  }

  public Date getCreatedTs() {
    return this.createdTs;
  }

  public void setCreatedTs(Date createdTs) {
    this.createdTs = createdTs;
  }

}
