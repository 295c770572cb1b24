/*
 * Builds a fixed catalogue of permission codes mapped to their German display labels, filled once
 * in the constructor.
 */
package de.mibetix.pos.db.beans;

import java.util.HashMap;

public class EmployeeGroupPermissions {

    /**
     * This is a HashMap, so iterating it yields the codes in no defined order, not in the
     * insertion order below.
     */
    private HashMap<String, String> availablePermissions = new HashMap<String, String>();

    public EmployeeGroupPermissions() {
        this.availablePermissions.put("P_CASH", "Kassieren");
        this.availablePermissions.put("P_S_SESSION", "Kassensitzung beginnen");
        this.availablePermissions.put("P_F_SESSION", "Kassensitzung beenden");
        this.availablePermissions.put("P_PW_SESSION", "Entnahme");
        this.availablePermissions.put("P_CUS", "Kunden");
        this.availablePermissions.put("P_MASTERDATA", "Stammdaten");
        this.availablePermissions.put("P_MOD_CCC_POINTS", "Kundenpunkte");
        this.availablePermissions.put("P_CANCEL_SALESINV", "Stornieren");
        this.availablePermissions.put("P_CREATE_CN", "Gutschrift erstellen");
    }

    /**
     * Returns the instance's own map, not a copy, so a caller's put or remove changes the
     * permissions this object reports.
     */
    public HashMap<String, String> getAvailablePermissions() {
        return this.availablePermissions;
    }

}
