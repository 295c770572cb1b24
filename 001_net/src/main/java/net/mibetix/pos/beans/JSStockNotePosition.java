/*
 * Holds one delivery-note position as a serializable bean: item identity, a quantity with a
 * direction, prices, and inventory-count figures. Static factories fill it from stock, D-stock,
 * sales and purchase positions; the sales and purchase factories fix direction and note type
 * instead of copying them. Each price exists twice, as a Double and as a String, and
 * doubleValuesToString and stringValuesToDouble copy between the two forms in opposite directions.
 * calcInventoryPositionStatus derives a 0 or 1 status from the counted amount, the calculated
 * amount and the signed position amount. matchesPosition records and returns whether a search text
 * occurs in the item code, name or EAN.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.DStockDlnPosition;
import de.mibetix.pos.beans.PurchaseDlnPosition;
import de.mibetix.pos.beans.SalesDlnPosition;
import de.mibetix.pos.beans.StockDlnPosition;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import net.taldatec.util.Utils;
import net.ixvavel.tools.DoubleUtils;

/**
 * All fields are boxed types, so any of them may be null; the factories leave many fields unset,
 * and calcInventoryPositionStatus checks for null before it does arithmetic.
 */
public class JSStockNotePosition implements Serializable {
  private static final long serialVersionUID = 1L;
  private Integer           stockDlnId;
  private Integer           stockDlnPositionId;

  private String            itemCd;
  private String            itemNm;
  /**
   * The quantity's sign is not stored here: calcInventoryPositionStatus keeps it as is when
   * directionType is 1 and negates it for any other direction value.
   */
  private Double            amount;
  private Integer           directionType;
  private Double            positionNetPrice;
  /**
   * String form of positionNetPrice, written by doubleValuesToString and parsed back by
   * stringValuesToDouble; the other Desc fields pair with their Double fields the same way.
   */
  private String            positionNetPriceDesc;
  private Double            positionGrossPrice;
  private String            positionGrossPriceDesc;
  private Date              stockDlnTs;
  private Integer           stockDlnType;
  private Integer           stockRevisionTypeNo;
  private String            stockRevisionTypeNm;
  /**
   * Compared in calcInventoryPositionStatus against currentCalcAmount plus the signed amount; only
   * the two stock factories copy it from their source.
   */
  private Double            inventoryProcessAmount;
  private Double            currentCalcAmount;
  /**
   * Set only through its setter; calcInventoryPositionStatus computes its own difference and does
   * not write it here.
   */
  private Double            diffAmount;

  private Double            itemPurchasePrice;
  private String            itemPurchasePriceDesc;
  private Double            itemPurchaseTotalPrice;
  private String            itemPurchaseTotalPriceDesc;

  /**
   * Null until calcInventoryPositionStatus or the setter runs; that method leaves it at 1 unless
   * the amounts balance, in which case it sets 0.
   */
  private Integer           inventoryPositionStatus;

  private String            ean;
  private String            unitCd;
  /**
   * Result of the last matchesPosition call; null before the first call.
   */
  private Boolean           matchesPositionFilter;

  /**
   * @return the stockDlnId
   */
  public Integer getStockDlnId() {
    return this.stockDlnId;
  }

  /**
   * @param stockDlnId
   *          the stockDlnId to set
   */
  public void setStockDlnId(Integer stockDlnId) {
    this.stockDlnId = stockDlnId;
  }

  /**
   * @return the stockDlnPositionId
   */
  public Integer getStockDlnPositionId() {
    return this.stockDlnPositionId;
  }

  /**
   * @param stockDlnPositionId
   *          the stockDlnPositionId to set
   */
  public void setStockDlnPositionId(Integer stockDlnPositionId) {
    this.stockDlnPositionId = stockDlnPositionId;
  }

  /**
   * @return the itemCd
   */
  public String getItemCd() {
    return this.itemCd;
  }

  /**
   * @param itemCd
   *          the itemCd to set
   */
  public void setItemCd(String itemCd) {
    this.itemCd = itemCd;
  }

  /**
   * @return the itemNm
   */
  public String getItemNm() {
    return this.itemNm;
  }

  /**
   * @param itemNm
   *          the itemNm to set
   */
  public void setItemNm(String itemNm) {
    this.itemNm = itemNm;
  }

  public String getUnitCd() {
    return this.unitCd;
  }

  public void setUnitCd(String unitCd) {
    this.unitCd = unitCd;
  }

  /**
   * @return the amount
   */
  public Double getAmount() {
    return this.amount;
  }

  /**
   * @param amount
   *          the amount to set
   */
  public void setAmount(Double amount) {
    this.amount = amount;
  }

  /**
   * Needs inventoryProcessAmount and currentCalcAmount to be set beforehand, because none of the
   * factories fills currentCalcAmount.
   */
  public void calcInventoryPositionStatus() {
    // Starts at 1, so every path that does not prove a balance leaves the status at 1.
    this.setInventoryPositionStatus(1);
    // The arithmetic needs all three values, because unboxing a null Double would throw
    // NullPointerException.
    if (this.inventoryProcessAmount != null && this.currentCalcAmount != null && this.amount != null) {
      double amount = Utils.coalesce(this.getAmount(), new Double(0));
      // Direction 1 keeps the sign and any other value negates it; 1 is the fallback passed for a
      // null direction. Example: amount 3 with direction 2 becomes -3.
      amount = Utils.coalesce(this.getDirectionType(), new Integer(1)) == 1 ? amount : -amount;
      // Example: counted 10, calculated 7 and signed amount 3 give 10 - (7 + 3) = 0; with
      // direction 2 the result is 10 - (7 - 3) = 6, and the status stays 1.
      double diff = this.inventoryProcessAmount - (this.currentCalcAmount + amount);
      // The test is exact double equality, so any nonzero remainder keeps status 1. A zero
      // difference alone is not enough: the position amount must also be zero, or a revision type
      // number must be set.
      if (diff == 0.00d
          && (amount == 0.00d || this.getStockRevisionTypeNo() != null)) {
        this.setInventoryPositionStatus(0);
      }
    } else {
      // Reached when any of the three values is null. The status becomes 0 only when there is no
      // counted amount and the calculated amount, with 0 as its null fallback, equals zero.
      // Example: counted null and calculated 5 keep status 1.
      if (Utils.coalesce(this.currentCalcAmount, new Double(0)) == 0.00d && this.inventoryProcessAmount == null) {
        this.setInventoryPositionStatus(0);
      }
    }
  }

  /**
   * Copies ids, quantity, item, direction, prices, revision type and counted amount. Note type,
   * timestamp, calculated amount, EAN and unit stay null. A null argument throws
   * NullPointerException.
   */
  public static JSStockNotePosition stockDlnPositionToJSStockNotePosition(StockDlnPosition sip) {
    JSStockNotePosition jsNotePosition = new JSStockNotePosition();
    jsNotePosition.setStockDlnId(sip.getStockDlnId());
    jsNotePosition.setStockDlnPositionId(sip.getStockDlnPositionId());
    jsNotePosition.setAmount(sip.getAmount());
    jsNotePosition.setItemCd(sip.getItemCd());
    jsNotePosition.setItemNm(sip.getItemNm());
    jsNotePosition.setDirectionType(sip.getDirectionType());
    jsNotePosition.setPositionGrossPrice(sip.getPositionGrossPrice());
    jsNotePosition.setPositionNetPrice(sip.getPositionNetPrice());
    jsNotePosition.setStockRevisionTypeNm(sip.getStockRevisionTypeNm());
    jsNotePosition.setStockRevisionTypeNo(sip.getStockRevisionTypeNo());
    jsNotePosition.setInventoryProcessAmount(sip.getInventoryProcessAmount());
    return jsNotePosition;
  }

  /**
   * Same field mapping as the StockDlnPosition overload, applied to a D-stock position.
   */
  public static JSStockNotePosition stockDlnPositionToJSStockNotePosition(DStockDlnPosition sip) {
    JSStockNotePosition jsNotePosition = new JSStockNotePosition();
    jsNotePosition.setStockDlnId(sip.getStockDlnId());
    jsNotePosition.setStockDlnPositionId(sip.getStockDlnPositionId());
    jsNotePosition.setAmount(sip.getAmount());
    jsNotePosition.setItemCd(sip.getItemCd());
    jsNotePosition.setItemNm(sip.getItemNm());
    jsNotePosition.setDirectionType(sip.getDirectionType());
    jsNotePosition.setPositionGrossPrice(sip.getPositionGrossPrice());
    jsNotePosition.setPositionNetPrice(sip.getPositionNetPrice());
    jsNotePosition.setStockRevisionTypeNm(sip.getStockRevisionTypeNm());
    jsNotePosition.setStockRevisionTypeNo(sip.getStockRevisionTypeNo());
    jsNotePosition.setInventoryProcessAmount(sip.getInventoryProcessAmount());
    return jsNotePosition;
  }

  /**
   * Puts the sales ids into the stock id fields and fixes direction 2, so
   * calcInventoryPositionStatus negates the amount. It also fixes note type 1. Prices and counted
   * amount are not copied.
   */
  public static JSStockNotePosition salesDlnPositionToJSStockNotePosition(SalesDlnPosition sip) {
    JSStockNotePosition jsNotePosition = new JSStockNotePosition();
    jsNotePosition.setStockDlnId(sip.getSalesDlnId());
    jsNotePosition.setStockDlnPositionId(sip.getSalesDlnPositionId());
    jsNotePosition.setAmount(sip.getAmount());
    jsNotePosition.setItemCd(sip.getItemCd());
    jsNotePosition.setItemNm(sip.getItemNm());
    jsNotePosition.setDirectionType(2);
    jsNotePosition.setStockDlnType(1);
    return jsNotePosition;
  }

  /**
   * Purchase counterpart of the sales factory: direction 1 keeps the amount positive in
   * calcInventoryPositionStatus, and the note type is fixed to 2.
   */
  public static JSStockNotePosition purchaseDlnPositionToJSStockNotePosition(PurchaseDlnPosition sip) {

    JSStockNotePosition jsNotePosition = new JSStockNotePosition();
    jsNotePosition.setStockDlnId(sip.getPurchaseDlnId());
    jsNotePosition.setStockDlnPositionId(sip.getPurchaseDlnPositionId());
    jsNotePosition.setAmount(sip.getAmount());
    jsNotePosition.setItemCd(sip.getItemCd());
    jsNotePosition.setItemNm(sip.getItemNm());
    jsNotePosition.setDirectionType(1);
    jsNotePosition.setStockDlnType(2);
    return jsNotePosition;
  }

  /**
   * Overwrites all four Desc strings from their Double prices, passing an empty string as the
   * fallback for a missing price.
   */
  public void doubleValuesToString() {
    this.setPositionGrossPriceDesc(DoubleUtils.defaultIfNull(this.getPositionGrossPrice(), ""));
    this.setPositionNetPriceDesc(DoubleUtils.defaultIfNull(this.getPositionNetPrice(), ""));
    this.setItemPurchasePriceDesc(DoubleUtils.defaultIfNull(this.getItemPurchasePrice(), ""));
    this.setItemPurchaseTotalPriceDesc(DoubleUtils.defaultIfNull(this.getItemPurchaseTotalPrice(), ""));
  }

  /**
   * Reverse of doubleValuesToString: parses each Desc string back into its Double, with null as
   * the fallback. The four assignments run in order, so if a later one throws ParseException, the
   * prices already assigned keep their new values.
   */
  public void stringValuesToDouble() throws ParseException {

    this.setPositionGrossPrice(DoubleUtils.defaultIfNull(this.getPositionGrossPriceDesc(), null));
    this.setPositionNetPrice(DoubleUtils.defaultIfNull(this.getPositionNetPriceDesc(), null));
    this.setItemPurchasePrice(DoubleUtils.defaultIfNull(this.getItemPurchasePriceDesc(), null));
    this.setItemPurchaseTotalPrice(DoubleUtils.defaultIfNull(this.getItemPurchaseTotalPriceDesc(), null));
  }

  /**
   * @return the itemPurchasePrice
   */
  public Double getItemPurchasePrice() {
    return this.itemPurchasePrice;
  }

  /**
   * @param itemPurchasePrice
   *          the itemPurchasePrice to set
   */
  public void setItemPurchasePrice(Double itemPurchasePrice) {
    this.itemPurchasePrice = itemPurchasePrice;
  }

  public String getItemPurchasePriceDesc() {
    return this.itemPurchasePriceDesc;
  }

  public void setItemPurchasePriceDesc(String itemPurchasePriceDesc) {
    this.itemPurchasePriceDesc = itemPurchasePriceDesc;
  }

  /**
   * @return the itemPurchaseTotalPrice
   */
  public Double getItemPurchaseTotalPrice() {
    return this.itemPurchaseTotalPrice;
  }

  /**
   * @param itemPurchaseTotalPrice
   *          the itemPurchaseTotalPrice to set
   */
  public void setItemPurchaseTotalPrice(Double itemPurchaseTotalPrice) {
    this.itemPurchaseTotalPrice = itemPurchaseTotalPrice;
  }

  public String getItemPurchaseTotalPriceDesc() {
    return this.itemPurchaseTotalPriceDesc;
  }

  public void setItemPurchaseTotalPriceDesc(String itemPurchaseTotalPriceDesc) {
    this.itemPurchaseTotalPriceDesc = itemPurchaseTotalPriceDesc;
  }

  /**
   * @return the directionType
   */
  public Integer getDirectionType() {
    return this.directionType;
  }

  /**
   * @param directionType
   *          the directionType to set
   */
  public void setDirectionType(Integer directionType) {
    this.directionType = directionType;
  }

  /**
   * @return the positionNetPrice
   */
  public Double getPositionNetPrice() {
    return this.positionNetPrice;
  }

  /**
   * @param positionNetPrice
   *          the positionNetPrice to set
   */
  public void setPositionNetPrice(Double positionNetPrice) {
    this.positionNetPrice = positionNetPrice;
  }

  public String getPositionNetPriceDesc() {
    return this.positionNetPriceDesc;
  }

  public void setPositionNetPriceDesc(String positionNetPriceDesc) {
    this.positionNetPriceDesc = positionNetPriceDesc;
  }

  /**
   * @return the positionGrossPrice
   */
  public Double getPositionGrossPrice() {
    return this.positionGrossPrice;
  }

  /**
   * @param positionGrossPrice
   *          the positionGrossPrice to set
   */
  public void setPositionGrossPrice(Double positionGrossPrice) {
    this.positionGrossPrice = positionGrossPrice;
  }

  public String getPositionGrossPriceDesc() {
    return this.positionGrossPriceDesc;
  }

  public void setPositionGrossPriceDesc(String positionGrossPriceDesc) {
    this.positionGrossPriceDesc = positionGrossPriceDesc;
  }

  /**
   * @return the stockDlnTs
   */
  public Date getStockDlnTs() {
    return this.stockDlnTs;
  }

  /**
   * @param stockDlnTs
   *          the stockDlnTs to set
   */
  public void setStockDlnTs(Date stockDlnTs) {
    this.stockDlnTs = stockDlnTs;
  }

  /**
   * @return the stockDlnType
   */
  public Integer getStockDlnType() {
    return this.stockDlnType;
  }

  /**
   * @param stockDlnType
   *          the stockDlnType to set
   */
  public void setStockDlnType(Integer stockDlnType) {
    this.stockDlnType = stockDlnType;
  }

  public Integer getStockRevisionTypeNo() {
    return this.stockRevisionTypeNo;
  }

  public void setStockRevisionTypeNo(Integer stockRevisionTypeNo) {
    this.stockRevisionTypeNo = stockRevisionTypeNo;
  }

  public String getStockRevisionTypeNm() {
    return this.stockRevisionTypeNm;
  }

  public void setStockRevisionTypeNm(String stockRevisionTypeNm) {
    this.stockRevisionTypeNm = stockRevisionTypeNm;
  }

  public Double getInventoryProcessAmount() {
    return this.inventoryProcessAmount;
  }

  public void setInventoryProcessAmount(Double inventoryProcessAmount) {
    this.inventoryProcessAmount = inventoryProcessAmount;
  }

  public Double getCurrentCalcAmount() {
    return this.currentCalcAmount;
  }

  public void setCurrentCalcAmount(Double currentCalcAmount) {
    this.currentCalcAmount = currentCalcAmount;
  }

  /**
   * @return the diffAmount
   */
  public Double getDiffAmount() {
    return this.diffAmount;
  }

  /**
   * @param diffAmount
   *          the diffAmount to set
   */
  public void setDiffAmount(Double diffAmount) {
    this.diffAmount = diffAmount;
  }

  /**
   * @return the inventoryPositionStatus
   */
  public Integer getInventoryPositionStatus() {
    return this.inventoryPositionStatus;
  }

  /**
   * @param inventoryPositionStatus
   *          the inventoryPositionStatus to set
   */
  public void setInventoryPositionStatus(Integer inventoryPositionStatus) {
    this.inventoryPositionStatus = inventoryPositionStatus;
  }

  public Boolean getMatchesPositionFilter() {
    return this.matchesPositionFilter;
  }

  public void setMatchesPositionFilter(Boolean matchesPositionFilter) {
    this.matchesPositionFilter = matchesPositionFilter;
  }

  public String getEan() {
    return this.ean;
  }

  public void setEan(String ean) {
    this.ean = ean;
  }

  /**
   * Case-sensitive substring test, as String.contains is, against item code, name and EAN; one hit
   * is enough, and null fields are skipped. Example: item code "A100" with filter "10" gives true.
   */
  public boolean matchesPosition(String positionFilter) {
    // Reset first so that a result from an earlier filter never survives this call.
    this.setMatchesPositionFilter(new Boolean(false));

    // Once a field is non-null, a null positionFilter makes contains throw NullPointerException.
    if (this.getItemCd() != null && this.getItemCd().contains(positionFilter)) {
      this.setMatchesPositionFilter(new Boolean(true));
    }
    if (this.getItemNm() != null && this.getItemNm().contains(positionFilter)) {
      this.setMatchesPositionFilter(new Boolean(true));
    }
    if (this.getEan() != null && this.getEan().contains(positionFilter)) {
      this.setMatchesPositionFilter(new Boolean(true));
    }
    // Returns the flag just stored, unboxed to the primitive return type.
    return this.getMatchesPositionFilter();
  }

}
