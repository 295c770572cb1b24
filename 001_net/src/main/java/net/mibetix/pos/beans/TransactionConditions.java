/*
 * Gives each constant a string code; SESSION_DRAWER_NO carries "S_DRAWER_NO".
 */
package net.mibetix.pos.beans;

public enum TransactionConditions {
    

    SESSION_DRAWER_NO("S_DRAWER_NO");

    private String cd;
    
    private TransactionConditions(String cd) {
        this.setCd(cd);
    }

    public String getCd() {
        return this.cd;
    }

    /**
     * Enum constants are shared, so this changes the code for every user of the constant.
     */
    public void setCd(String cd) {
        this.cd = cd;
    }

}
