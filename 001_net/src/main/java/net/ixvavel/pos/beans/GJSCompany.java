package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.Company;

import java.io.Serializable;
import java.text.ParseException;

public class GJSCompany implements Serializable {

    /**
     * Fixed so deserialization does not depend on a UID computed from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private Integer tenantNo;

    private Integer companyNo;

    private String companyNm;

    public Integer getTenantNo() {
        return this.tenantNo;
    }

    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    public Integer getCompanyNo() {
        return this.companyNo;
    }

    public void setCompanyNo(Integer companyNo) {
        this.companyNo = companyNo;
    }

    public String getCompanyNm() {
        return this.companyNm;
    }

    public void setCompanyNm(String companyNm) {
        this.companyNm = companyNm;
    }

    /**
     * Only tenant and company numbers form the key, so the name never affects it: tenant 4,
     * company 12 give "4;12", and a null number shows as null.
     */
    public String getKey() {
        String key = "";
        key += this.getTenantNo();
        key += ";" + this.getCompanyNo();
        return key;
    }

    /**
     * A null company throws NullPointerException at the first getter call.
     */
    public static GJSCompany toJsCompany(Company company) {
        GJSCompany jsCompany = new GJSCompany();

        jsCompany.setTenantNo(company.getTenantNo());
        jsCompany.setCompanyNo(company.getCompanyNo());
        jsCompany.setCompanyNm(company.getCompanyNm());
        return jsCompany;
    }

    /**
     * Overwrites all three fields, including with nulls.
     */
    public void setCompanyValues(Company company) {

        this.setTenantNo(company.getTenantNo());
        this.setCompanyNo(company.getCompanyNo());
        this.setCompanyNm(company.getCompanyNm());
    }

    public Company toCompany() {
        Company dbCompany = new Company();

        dbCompany.setTenantNo(this.getTenantNo());
        dbCompany.setCompanyNo(this.getCompanyNo());
        dbCompany.setCompanyNm(this.getCompanyNm());

        return dbCompany;
    }

    public void doubleToString() {
        /*
         * Keine Gleitkommazahlen zu konvertieren
         */
    }

    /**
     * Callers must handle the declared ParseException even though nothing here throws it.
     */
    public void stringToDouble() throws ParseException {
        /*
         * Keine Gleitkommazahlen zu konvertieren
         */
    }
}
