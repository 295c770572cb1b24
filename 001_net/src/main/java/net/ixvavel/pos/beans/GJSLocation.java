/*
 * Holds the tenant, number and name of a Location entity in a serializable bean and copies them to
 * and from the entity. Unlike the company-scoped beans above, a location is identified only by
 * tenant and location number, which getKey joins as, for example, "1;4".
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.Location;

import java.io.Serializable;
import java.text.ParseException;

public class GJSLocation implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private Integer tenantNo;
    private Integer locationNo;
    private String locationNm;

    public GJSLocation() {
        super();
    }

    public Integer getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    
    public Integer getLocationNo() {
        return locationNo;
    }

    public void setLocationNo(Integer locationNo) {
        this.locationNo = locationNo;
    }

    
    public String getLocationNm() {
        return locationNm;
    }

    public void setLocationNm(String locationNm) {
        this.locationNm = locationNm;
    }


    /**
     * A null part is written as "null", so "1;null" results when only the tenant is set; the name
     * never affects the key.
     */
    public String getKey() {
        String key = "";
        key += getTenantNo();
        key += ";" + getLocationNo();
        return key;
    }

    /**
     * A null argument fails with NullPointerException at its first getter.
     */
    public static GJSLocation toJsLocation(Location _Location) {
        GJSLocation _GJSLocation = new GJSLocation();
        _GJSLocation.setTenantNo(_Location.getTenantNo());
        _GJSLocation.setLocationNo(_Location.getLocationNo());
        _GJSLocation.setLocationNm(_Location.getLocationNm());
        return _GJSLocation;
    }

    /**
     * Overwrites all three fields on this instance, nulls included.
     */
    public void setLocationValues(Location _Location) {
        setTenantNo(_Location.getTenantNo());
        setLocationNo(_Location.getLocationNo());
        setLocationNm(_Location.getLocationNm());
    }

    public Location toLocation() {
        Location _Location = new Location();
        _Location.setTenantNo(getTenantNo());
        _Location.setLocationNo(getLocationNo());
        _Location.setLocationNm(getLocationNm());
        return _Location;
    }

    /**
     * No Double fields, so both conversion hooks are empty.
     */
    public void doubleToString() {
    }

    public void stringToDouble() throws ParseException {
    }
    
}
