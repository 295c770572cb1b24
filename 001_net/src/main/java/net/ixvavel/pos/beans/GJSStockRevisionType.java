/*
 * Holds a tenant number, a stock revision type number and a name as a serializable bean. It copies
 * them one to one to and from StockRevisionType through a static factory, an in-place setter and a
 * back-conversion. getKey joins the two numbers into one identifier string.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.StockRevisionType;

import java.io.Serializable;
import java.text.ParseException;

public class GJSStockRevisionType
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  private Integer tenantNo;
  private Integer stockRevisionTypeNo;
  private String stockRevisionTypeNm;

  public Integer getTenantNo()
  {
    return this.tenantNo;
  }

  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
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

  /**
   * Joins tenantNo and stockRevisionTypeNo with ";", for example 1 and 4 give "1;4". The name is
   * not part of the key, and a null number appears as "null".
   */
  public String getKey()
  {
    String key = "";
    key = key + getTenantNo();
    key = key + ";" + getStockRevisionTypeNo();
    return key;
  }

  /**
   * Builds a new bean from all three fields; a null argument throws NullPointerException.
   */
  public static GJSStockRevisionType toJsStockRevisionType(StockRevisionType stockRevisionType) {
    GJSStockRevisionType jsStockRevisionType = new GJSStockRevisionType();

    jsStockRevisionType.setTenantNo(stockRevisionType.getTenantNo());
    jsStockRevisionType.setStockRevisionTypeNo(stockRevisionType.getStockRevisionTypeNo());
    jsStockRevisionType.setStockRevisionTypeNm(stockRevisionType.getStockRevisionTypeNm());

    return jsStockRevisionType;
  }

  /**
   * Overwrites all three fields in place, so the key may change.
   */
  public void setStockRevisionTypeValues(StockRevisionType stockRevisionType) {
    setTenantNo(stockRevisionType.getTenantNo());
    setStockRevisionTypeNo(stockRevisionType.getStockRevisionTypeNo());
    setStockRevisionTypeNm(stockRevisionType.getStockRevisionTypeNm());
  }

  public StockRevisionType toStockRevisionType() {
    StockRevisionType stockRevisionType = new StockRevisionType();

    stockRevisionType.setTenantNo(getTenantNo());
    stockRevisionType.setStockRevisionTypeNo(getStockRevisionTypeNo());
    stockRevisionType.setStockRevisionTypeNm(getStockRevisionTypeNm());
    return stockRevisionType;
  }

  /**
   * Empty, because this bean has no Double fields; calling it leaves the object unchanged.
   */
  public void doubleToString() {
  }

  /**
   * Never throws, but because ParseException is a checked exception in the throws clause, callers
   * must still catch or declare it.
   */
  public void stringToDouble()
    throws ParseException
  {
  }
}
