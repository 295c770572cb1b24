/*
 * Holds one employee record as a row object with sixteen private fields, each behind a getter and
 * a setter that store and return the value as given, with no checks. The row helpers build on
 * those accessors. isEqual compares all sixteen values, and copy transfers all sixteen from one
 * instance to another. getKey joins only tenant, company and employee number into a
 * semicolon-separated string through the inherited getKeyMember. Two rows can therefore share a
 * key while isEqual still reports them as different, when only a non-key field such as the phone
 * or birthday differs.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Extends TRow, from which this class inherits getKeyMember, used by getKey, and the clone that
 * clone() delegates to.
 */
public class Employee extends TRow {

    private static final long serialVersionUID = 1L;

    /**
     * Every field is a boxed type or a reference, so each one is null until its setter runs.
     * getKey and isEqual read the fields without a null check of their own.
     */
    private Integer           tenantNo;
    private Integer           companyNo;
    private Integer           employeeNo;
    private String            employeeNm;
    private String            employeeNickNm;
    private String            street;
    private String            countryCd;
    private String            postalCd;
    private String            city;
    private String            email;
    private String            phone;
    private String            mobile;
    private String            pincode;
    private Integer           employeeNo2;
    private String            comment;
    /**
     * Stored by reference: setBirthday keeps the caller's Date instance, and copy hands that same
     * instance to the target. Changing the Date later therefore changes every row that holds it.
     */
    private Date              birthday;

    public Integer getTenantNo () {
        return this.tenantNo;
    }

    public void setTenantNo (Integer pValue) {
        this.tenantNo = pValue;
    }

    public Integer getCompanyNo () {
        return this.companyNo;
    }

    public void setCompanyNo (Integer pValue) {
        this.companyNo = pValue;
    }

    public Integer getEmployeeNo () {
        return this.employeeNo;
    }

    public void setEmployeeNo (Integer pValue) {
        this.employeeNo = pValue;
    }

    public String getEmployeeNm () {
        return this.employeeNm;
    }

    public void setEmployeeNm (String pValue) {
        this.employeeNm = pValue;
    }

    public String getEmployeeNickNm () {
        return this.employeeNickNm;
    }

    public void setEmployeeNickNm (String pValue) {
        this.employeeNickNm = pValue;
    }

    public String getStreet () {
        return this.street;
    }

    public void setStreet (String pValue) {
        this.street = pValue;
    }

    public String getCountryCd () {
        return this.countryCd;
    }

    public void setCountryCd (String pValue) {
        this.countryCd = pValue;
    }

    public String getPostalCd () {
        return this.postalCd;
    }

    public void setPostalCd (String pValue) {
        this.postalCd = pValue;
    }

    public String getCity () {
        return this.city;
    }

    public void setCity (String pValue) {
        this.city = pValue;
    }

    public String getEmail () {
        return this.email;
    }

    public void setEmail (String pValue) {
        this.email = pValue;
    }

    public String getPhone () {
        return this.phone;
    }

    public void setPhone (String pValue) {
        this.phone = pValue;
    }

    public String getMobile () {
        return this.mobile;
    }

    public void setMobile (String pValue) {
        this.mobile = pValue;
    }

    public String getPincode () {
        return this.pincode;
    }

    public void setPincode (String pValue) {
        this.pincode = pValue;
    }

    public Integer getEmployeeNo2 () {
        return this.employeeNo2;
    }

    public void setEmployeeNo2 (Integer pValue) {
        this.employeeNo2 = pValue;
    }

    public String getComment () {
        return this.comment;
    }

    public void setComment (String pValue) {
        this.comment = pValue;
    }

    public Date getBirthday () {
        return this.birthday;
    }

    public void setBirthday (Date pValue) {
        this.birthday = pValue;
    }

    /**
     * Delegates to the inherited clone and copies no field itself, so the depth of the copy is
     * decided there and not here.
     */
    @Override
    public Object clone () throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Checks the fields one by one in declaration order through Utils.equals and returns false at
     * the first mismatch; it returns true only when all sixteen match. pObj must be non-null,
     * since its getter is called right away. A new field must be added here as well, or
     * differences in it go unnoticed.
     */
    public boolean isEqual (Employee pObj) {
        if (! Utils.equals(this.getTenantNo(), pObj.getTenantNo())) {
            return false;
        }
        if (! Utils.equals(this.getCompanyNo(), pObj.getCompanyNo())) {
            return false;
        }
        if (! Utils.equals(this.getEmployeeNo(), pObj.getEmployeeNo())) {
            return false;
        }
        if (! Utils.equals(this.getEmployeeNm(), pObj.getEmployeeNm())) {
            return false;
        }
        if (! Utils.equals(this.getEmployeeNickNm(), pObj.getEmployeeNickNm())) {
            return false;
        }
        if (! Utils.equals(this.getStreet(), pObj.getStreet())) {
            return false;
        }
        if (! Utils.equals(this.getCountryCd(), pObj.getCountryCd())) {
            return false;
        }
        if (! Utils.equals(this.getPostalCd(), pObj.getPostalCd())) {
            return false;
        }
        if (! Utils.equals(this.getCity(), pObj.getCity())) {
            return false;
        }
        if (! Utils.equals(this.getEmail(), pObj.getEmail())) {
            return false;
        }
        if (! Utils.equals(this.getPhone(), pObj.getPhone())) {
            return false;
        }
        if (! Utils.equals(this.getMobile(), pObj.getMobile())) {
            return false;
        }
        if (! Utils.equals(this.getPincode(), pObj.getPincode())) {
            return false;
        }
        if (! Utils.equals(this.getEmployeeNo2(), pObj.getEmployeeNo2())) {
            return false;
        }
        if (! Utils.equals(this.getComment(), pObj.getComment())) {
            return false;
        }
        if (! Utils.equals(this.getBirthday(), pObj.getBirthday())) {
            return false;
        }

        return true;
    }

    /**
     * Reads nothing from this and writes every field of pFrom into pTo through the setters. Any
     * value pTo had before is overwritten, with null wherever pFrom's field is null. Strings,
     * Integers and the Date are passed on as references, not duplicated.
     */
    public void copy (Employee pTo, Employee pFrom) {
        pTo.setTenantNo(pFrom.getTenantNo());
        pTo.setCompanyNo(pFrom.getCompanyNo());
        pTo.setEmployeeNo(pFrom.getEmployeeNo());
        pTo.setEmployeeNm(pFrom.getEmployeeNm());
        pTo.setEmployeeNickNm(pFrom.getEmployeeNickNm());
        pTo.setStreet(pFrom.getStreet());
        pTo.setCountryCd(pFrom.getCountryCd());
        pTo.setPostalCd(pFrom.getPostalCd());
        pTo.setCity(pFrom.getCity());
        pTo.setEmail(pFrom.getEmail());
        pTo.setPhone(pFrom.getPhone());
        pTo.setMobile(pFrom.getMobile());
        pTo.setPincode(pFrom.getPincode());
        pTo.setEmployeeNo2(pFrom.getEmployeeNo2());
        pTo.setComment(pFrom.getComment());
        pTo.setBirthday(pFrom.getBirthday());
    }

    /**
     * Builds the key from tenant, company and employee number only, in that order, each rendered
     * by getKeyMember and joined with ';'. Three members give member1;member2;member3, with two
     * separators and no trailing one. Changing the order or the separator changes every key
     * produced.
     */
    public String getKey() {
        String key = "";
        key += this.getKeyMember(this.getTenantNo());
        key += ";" + this.getKeyMember(this.getCompanyNo());
        key += ";" + this.getKeyMember(this.getEmployeeNo());
        return key;
    }

}
