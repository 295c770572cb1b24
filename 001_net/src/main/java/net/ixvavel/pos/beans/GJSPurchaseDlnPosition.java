/*
 * Represents one position of a purchase delivery note as a serializable bean. It is keyed by
 * tenant, POS code, note id and position id, and carries company, department, item, unit, stock
 * flag and a value held both as Double amount and as text amountDesc. toJsPurchaseDlnPosition,
 * setPurchaseDlnPositionValues and toPurchaseDlnPosition copy eleven fields to and from
 * PurchaseDlnPosition, but not amountDesc. doubleToString fills amountDesc from amount, and
 * stringToDouble fills amount from amountDesc. Text edits therefore reach a PurchaseDlnPosition
 * only when stringToDouble runs before toPurchaseDlnPosition.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.PurchaseDlnPosition;

import java.io.Serializable;
import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

public class GJSPurchaseDlnPosition implements Serializable
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;
  private String posCd;
  private Integer purchaseDlnId;
  private Integer purchaseDlnPositionId;
  private Integer companyNo;
  private Integer departmentNo;
  private String itemCd;
  private String itemNm;
  private String unitCd;
  private Boolean stockable;
  private Double amount;
  /**
   * Text form of amount, assigned only through setAmountDesc, which doubleToString also uses. The
   * conversion methods leave it untouched, so after toJsPurchaseDlnPosition it stays null until
   * doubleToString runs.
   */
  private String amountDesc;

  public Integer getTenantNo()
  {
    return this.tenantNo;
  }

  public void setTenantNo(Integer tenantNo)
  {
    this.tenantNo = tenantNo;
  }

  public String getPosCd()
  {
    return this.posCd;
  }

  public void setPosCd(String posCd)
  {
    this.posCd = posCd;
  }

  public Integer getPurchaseDlnId()
  {
    return this.purchaseDlnId;
  }

  public void setPurchaseDlnId(Integer purchaseDlnId)
  {
    this.purchaseDlnId = purchaseDlnId;
  }

  public Integer getPurchaseDlnPositionId()
  {
    return this.purchaseDlnPositionId;
  }

  public void setPurchaseDlnPositionId(Integer purchaseDlnPositionId)
  {
    this.purchaseDlnPositionId = purchaseDlnPositionId;
  }

  public Integer getCompanyNo()
  {
    return this.companyNo;
  }

  public void setCompanyNo(Integer companyNo)
  {
    this.companyNo = companyNo;
  }

  public Integer getDepartmentNo()
  {
    return this.departmentNo;
  }

  public void setDepartmentNo(Integer departmentNo)
  {
    this.departmentNo = departmentNo;
  }

  public String getItemCd()
  {
    return this.itemCd;
  }

  public void setItemCd(String itemCd)
  {
    this.itemCd = itemCd;
  }

  public String getItemNm()
  {
    return this.itemNm;
  }

  public void setItemNm(String itemNm)
  {
    this.itemNm = itemNm;
  }

  public String getUnitCd()
  {
    return this.unitCd;
  }

  public void setUnitCd(String unitCd)
  {
    this.unitCd = unitCd;
  }

  public Boolean getStockable()
  {
    return this.stockable;
  }

  public void setStockable(Boolean stockable)
  {
    this.stockable = stockable;
  }

  public Double getAmount()
  {
    return this.amount;
  }

  public void setAmount(Double amount)
  {
    this.amount = amount;
  }

  public String getAmountDesc()
  {
    return this.amountDesc;
  }

  /**
   * Its parameter is named amount, but the value goes only into amountDesc; the Double amount
   * field is not touched.
   */
  public void setAmountDesc(String amount)
  {
    this.amountDesc = amount;
  }

  /**
   * Extends the note key with the position id: tenant 5, POS "K2", note 120 and position 3 give
   * "5;K2;120;3". Positions of one note therefore share the "5;K2;120" prefix that
   * GJSPurchaseDln.getKey yields for that note.
   */
  public String getKey()
  {
    String key = "";
    key += getTenantNo();
    key += ";" + getPosCd();
    key += ";" + getPurchaseDlnId();
    key += ";" + getPurchaseDlnPositionId();

    return key;
  }

  public static GJSPurchaseDlnPosition toJsPurchaseDlnPosition(PurchaseDlnPosition purchaseDlnPosition)
  {
    GJSPurchaseDlnPosition jsPurchaseDlnPosition = new GJSPurchaseDlnPosition();
    jsPurchaseDlnPosition.setTenantNo(purchaseDlnPosition.getTenantNo());
    jsPurchaseDlnPosition.setPosCd(purchaseDlnPosition.getPosCd());
    jsPurchaseDlnPosition.setPurchaseDlnId(purchaseDlnPosition.getPurchaseDlnId());
    jsPurchaseDlnPosition.setPurchaseDlnPositionId(purchaseDlnPosition.getPurchaseDlnPositionId());
    jsPurchaseDlnPosition.setCompanyNo(purchaseDlnPosition.getCompanyNo());
    jsPurchaseDlnPosition.setDepartmentNo(purchaseDlnPosition.getDepartmentNo());
    jsPurchaseDlnPosition.setItemCd(purchaseDlnPosition.getItemCd());
    jsPurchaseDlnPosition.setItemNm(purchaseDlnPosition.getItemNm());
    jsPurchaseDlnPosition.setUnitCd(purchaseDlnPosition.getUnitCd());
    jsPurchaseDlnPosition.setStockable(purchaseDlnPosition.getStockable());
    jsPurchaseDlnPosition.setAmount(purchaseDlnPosition.getAmount());

    return jsPurchaseDlnPosition;
  }

  /**
   * Overwrites the eleven copied fields of this instance but keeps the current amountDesc, which
   * may then no longer match the new amount until doubleToString is called again.
   */
  public void setPurchaseDlnPositionValues(PurchaseDlnPosition purchaseDlnPosition)
  {
    this.setTenantNo(purchaseDlnPosition.getTenantNo());
    this.setPosCd(purchaseDlnPosition.getPosCd());
    this.setPurchaseDlnId(purchaseDlnPosition.getPurchaseDlnId());
    this.setPurchaseDlnPositionId(purchaseDlnPosition.getPurchaseDlnPositionId());
    this.setCompanyNo(purchaseDlnPosition.getCompanyNo());
    this.setDepartmentNo(purchaseDlnPosition.getDepartmentNo());
    this.setItemCd(purchaseDlnPosition.getItemCd());
    this.setItemNm(purchaseDlnPosition.getItemNm());
    this.setUnitCd(purchaseDlnPosition.getUnitCd());
    this.setStockable(purchaseDlnPosition.getStockable());
    this.setAmount(purchaseDlnPosition.getAmount());
  }

  public PurchaseDlnPosition toPurchaseDlnPosition()
  {
    PurchaseDlnPosition purchaseDlnPosition = new PurchaseDlnPosition();

    purchaseDlnPosition.setTenantNo(this.getTenantNo());
    purchaseDlnPosition.setPosCd(this.getPosCd());
    purchaseDlnPosition.setPurchaseDlnId(this.getPurchaseDlnId());
    purchaseDlnPosition.setPurchaseDlnPositionId(this.getPurchaseDlnPositionId());
    purchaseDlnPosition.setCompanyNo(this.getCompanyNo());
    purchaseDlnPosition.setDepartmentNo(this.getDepartmentNo());
    purchaseDlnPosition.setItemCd(this.getItemCd());
    purchaseDlnPosition.setItemNm(this.getItemNm());
    purchaseDlnPosition.setUnitCd(this.getUnitCd());
    purchaseDlnPosition.setStockable(this.getStockable());
    purchaseDlnPosition.setAmount(this.getAmount());

    return purchaseDlnPosition;
  }

  // NACH Bedarf MASSEN-CONVERTER, um Double-Werte zu wandeln
  public void doubleToString()
  {
    // Passes the current amount and the fallback text "0,00" to DoubleUtils.defaultIfNull and
    // stores the returned text in amountDesc, replacing its previous value.
    setAmountDesc(DoubleUtils.defaultIfNull(getAmount(), "0,00"));
  }

  public void stringToDouble() throws ParseException
  {
    // Reads amountDesc and stores in amount the Double that DoubleUtils.defaultIfNull returns for
    // it, with 0.0 as the fallback.
    setAmount(DoubleUtils.defaultIfNull(getAmountDesc(), Double.valueOf(0.0)));
  }
}
