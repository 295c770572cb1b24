/*
 * Holds a point-of-sale terminal drawer reference as a serializable bean of four values: tenant,
 * POS code, terminal code and drawer number. The static toJsPosTerminalPosDrawer builds a new bean
 * from a PosTerminalPosDrawer. setPosTerminalPosDrawerValues overwrites an existing bean from one,
 * and toPosTerminalPosDrawer builds a fresh PosTerminalPosDrawer back. All three copy the same
 * four fields through getters and setters, and getKey joins those fields into one
 * semicolon-separated string.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.PosTerminalPosDrawer;

import java.io.Serializable;
import java.text.ParseException;

public class GJSPosTerminalPosDrawer implements Serializable
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;
  private String posCd;
  private String terminalCd;
  private Integer drawerNo;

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

  public String getTerminalCd()
  {
    return this.terminalCd;
  }

  public void setTerminalCd(String terminalCd)
  {
    this.terminalCd = terminalCd;
  }

  public Integer getDrawerNo()
  {
    return this.drawerNo;
  }

  public void setDrawerNo(Integer drawerNo)
  {
    this.drawerNo = drawerNo;
  }

  /**
   * Joins the fields in the fixed order tenant, POS, terminal, drawer. Java string concatenation
   * turns a null field into the text null, so tenant 3, POS "A1", terminal "T2" and an unset
   * drawer give "3;A1;T2;null".
   */
  public String getKey()
  {
    String key = "";
    key += getTenantNo();
    key += ";" + getPosCd();
    key += ";" + getTerminalCd();
    key += ";" + getDrawerNo();

    return key;
  }

  /**
   * Calls getters on its argument straight away, so passing null throws NullPointerException.
   */
  public static GJSPosTerminalPosDrawer toJsPosTerminalPosDrawer(PosTerminalPosDrawer posTerminalPosDrawer)
  {
    GJSPosTerminalPosDrawer jsPosTerminalPosDrawer = new GJSPosTerminalPosDrawer();
    jsPosTerminalPosDrawer.setTenantNo(posTerminalPosDrawer.getTenantNo());
    jsPosTerminalPosDrawer.setPosCd(posTerminalPosDrawer.getPosCd());
    jsPosTerminalPosDrawer.setTerminalCd(posTerminalPosDrawer.getTerminalCd());
    jsPosTerminalPosDrawer.setDrawerNo(posTerminalPosDrawer.getDrawerNo());

    return jsPosTerminalPosDrawer;
  }

  /**
   * Overwrites this instance in place instead of creating a new one, so every existing reference
   * to it sees the copied values.
   */
  public void setPosTerminalPosDrawerValues(PosTerminalPosDrawer posTerminalPosDrawer)
  {
    this.setTenantNo(posTerminalPosDrawer.getTenantNo());
    this.setPosCd(posTerminalPosDrawer.getPosCd());
    this.setTerminalCd(posTerminalPosDrawer.getTerminalCd());
    this.setDrawerNo(posTerminalPosDrawer.getDrawerNo());
  }

  public PosTerminalPosDrawer toPosTerminalPosDrawer()
  {
    PosTerminalPosDrawer posTerminalPosDrawer = new PosTerminalPosDrawer();

    posTerminalPosDrawer.setTenantNo(this.getTenantNo());
    posTerminalPosDrawer.setPosCd(this.getPosCd());
    posTerminalPosDrawer.setTerminalCd(this.getTerminalCd());
    posTerminalPosDrawer.setDrawerNo(this.getDrawerNo());

    return posTerminalPosDrawer;
  }

  // NACH Bedarf MASSEN-CONVERTER, um Double-Werte zu wandeln
  public void doubleToString()
  {
  }

  public void stringToDouble() throws ParseException
  {
  }
}
