package net.mibetix.pos.beans;

/**
 * Result of storing an item, telling whether it was stored and is stockable.
 */
public class JSStoreJSItemResult {
  private Boolean stored;

  private Boolean stockable;

  private String  messageCd;

  /**
   * @return the stored
   */
  public Boolean getStored() {
    return this.stored;
  }

  /**
   * @param stored
   *          the stored to set
   */
  public void setStored(Boolean stored) {
    this.stored = stored;
  }

  /**
   * @return the stockable
   */
  public Boolean getStockable() {
    return this.stockable;
  }

  /**
   * @param stockable
   *          the stockable to set
   */
  public void setStockable(Boolean stockable) {
    this.stockable = stockable;
  }

  /**
   * @return the messageCd
   */
  public String getMessageCd() {
    return this.messageCd;
  }

  /**
   * @param messageCd
   *          the messageCd to set
   */
  public void setMessageCd(String messageCd) {
    this.messageCd = messageCd;
  }

  /**
   * A null result maps to stored false with stockable and messageCd left null.
   */
  public static JSStoreJSItemResult toJSStoreJSItemResult(StoreItemResult result) {

    JSStoreJSItemResult jsResult = new JSStoreJSItemResult();
    if (result != null) {
      jsResult.setMessageCd(result.getMessageCd());
      jsResult.setStockable(result.getStockable());
      jsResult.setStored(result.getStored());
    } else {
      jsResult.setStored(new Boolean(false));
    }
    return jsResult;
  }
}
