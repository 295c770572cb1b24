/*
 * Carries two names, terminalNm and drawerNm, as plain strings with getters and setters; neither
 * is checked or derived.
 */
package net.mibetix.pos.beans;

public class JSSessionData {
   private String terminalNm;
   private String drawerNm;

   public String getDrawerNm() {
      return this.drawerNm;
   }

   public void setDrawerNm(String drawerNm) {
      this.drawerNm = drawerNm;
   }

   public String getTerminalNm() {
      return this.terminalNm;
   }

   public void setTerminalNm(String terminalNm) {
      this.terminalNm = terminalNm;
   }
}
