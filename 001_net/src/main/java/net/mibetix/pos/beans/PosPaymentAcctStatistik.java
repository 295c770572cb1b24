/*
 * Serializable bean pairing a drawer number with a contra simple account code and a Double value;
 * all three stay null until their setters run.
 */
package net.mibetix.pos.beans;

import java.io.Serializable;

public class PosPaymentAcctStatistik implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer           drawerNo;
    private String            contraSimpleAcctCd;
    /**
     * Boxed, so a caller that unboxes an unset value gets a NullPointerException.
     */
    private Double            value;

    public Integer getDrawerNo() {
        return drawerNo;
    }

    public void setDrawerNo(Integer drawerNo) {
        this.drawerNo = drawerNo;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public String getContraSimpleAcctCd() {
        return contraSimpleAcctCd;
    }

    public void setContraSimpleAcctCd(String contraSimpleAcctCd) {
        this.contraSimpleAcctCd = contraSimpleAcctCd;
    }

}
