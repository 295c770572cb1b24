<?xml version="1.0" encoding="UTF-8"?>
<!--
  Receipt (sales note) form: turns the XML of VRSalesInv.toXML (root SalesInv) into XSL-FO for an
  80 mm roll printer. Loaded by PrintNote / DrawerPrintNote from forms-url + bu_note_form_url.
  Amounts arrive formatted as 0.00, dates as ...D (dd.MM.yyyy) and ...T (HH:mm:ss), flags as 1/0.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">

  <xsl:output method="xml" encoding="UTF-8"/>

  <xsl:variable name="cur">
    <xsl:choose>
      <xsl:when test="/SalesInv/departmentCurrencySymbol != '' and /SalesInv/departmentCurrencySymbol != 'null'">
        <xsl:value-of select="/SalesInv/departmentCurrencySymbol"/>
      </xsl:when>
      <xsl:otherwise>EUR</xsl:otherwise>
    </xsl:choose>
  </xsl:variable>

  <xsl:template match="/SalesInv">
    <fo:root font-family="Helvetica" font-size="8pt">
      <fo:layout-master-set>
        <fo:simple-page-master master-name="roll" page-width="80mm" page-height="297mm" margin="4mm">
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="roll">
        <fo:flow flow-name="xsl-region-body">

          <xsl:if test="buLogoUrl != ''">
            <fo:block text-align="center"><fo:external-graphic src="url('{buLogoUrl}')" content-width="40mm"/></fo:block>
          </xsl:if>
          <fo:block text-align="center" font-size="10pt" font-weight="bold"><xsl:value-of select="businessunitAdr1"/></fo:block>
          <fo:block text-align="center"><xsl:value-of select="businessunitAdr2"/></fo:block>
          <fo:block text-align="center"><xsl:value-of select="businessunitAdr3"/></fo:block>
          <xsl:if test="buPhone != ''"><fo:block text-align="center">Tel. <xsl:value-of select="buPhone"/></fo:block></xsl:if>
          <xsl:if test="buTaxId != ''"><fo:block text-align="center">St.-Nr. <xsl:value-of select="buTaxId"/></fo:block></xsl:if>
          <xsl:if test="buEuTaxId != ''"><fo:block text-align="center">USt-IdNr. <xsl:value-of select="buEuTaxId"/></fo:block></xsl:if>

          <fo:block space-before="3mm" font-weight="bold">
            <xsl:choose>
              <xsl:when test="cancelForSalesInvId != ''">Storno zu Beleg <xsl:value-of select="cancelForSalesInvId"/></xsl:when>
              <xsl:otherwise>Rechnung</xsl:otherwise>
            </xsl:choose>
            <xsl:text> </xsl:text><xsl:value-of select="salesInvCd"/>
          </fo:block>
          <xsl:if test="canceled = '1'"><fo:block font-weight="bold">STORNIERT</fo:block></xsl:if>
          <fo:block><xsl:value-of select="salesInvTsD"/><xsl:text> </xsl:text><xsl:value-of select="salesInvTsT"/>  Kasse <xsl:value-of select="posCd"/></fo:block>
          <xsl:if test="employeeNm != ''"><fo:block>Es bediente Sie: <xsl:value-of select="employeeNm"/></fo:block></xsl:if>

          <xsl:if test="customerAdr1 != ''">
            <fo:block space-before="2mm"><xsl:value-of select="customerAdr1"/></fo:block>
            <fo:block><xsl:value-of select="customerAdr2"/></fo:block>
            <fo:block><xsl:value-of select="customerAdr3"/></fo:block>
            <xsl:if test="customerNo != ''"><fo:block>Kunden-Nr. <xsl:value-of select="customerNo"/></fo:block></xsl:if>
          </xsl:if>

          <fo:block space-before="2mm" border-bottom="0.5pt solid black"/>
          <fo:table table-layout="fixed" width="100%">
            <fo:table-column column-width="75%"/>
            <fo:table-column column-width="25%"/>
            <fo:table-body>
              <xsl:apply-templates select="SalesInvPosition"/>
              <fo:table-row><fo:table-cell><fo:block/></fo:table-cell><fo:table-cell><fo:block/></fo:table-cell></fo:table-row>
            </fo:table-body>
          </fo:table>
          <fo:block border-top="0.5pt solid black" space-before="1mm" font-size="11pt" font-weight="bold" text-align-last="justify">
            Summe<fo:leader leader-pattern="space"/><xsl:value-of select="totalGrossPrice"/><xsl:text> </xsl:text><xsl:value-of select="$cur"/>
          </fo:block>

          <xsl:if test="SalesInvPayment | PosPayment">
            <fo:block space-before="2mm" font-weight="bold">Zahlung</fo:block>
            <xsl:apply-templates select="SalesInvPayment | PosPayment"/>
          </xsl:if>

          <xsl:if test="SalesInvTaxTotal">
            <fo:block space-before="2mm" font-weight="bold">Steuer</fo:block>
            <fo:table table-layout="fixed" width="100%">
              <fo:table-column column-width="25%"/>
              <fo:table-column column-width="25%"/>
              <fo:table-column column-width="25%"/>
              <fo:table-column column-width="25%"/>
              <fo:table-body>
                <fo:table-row>
                  <fo:table-cell><fo:block>Satz</fo:block></fo:table-cell>
                  <fo:table-cell><fo:block text-align="end">Netto</fo:block></fo:table-cell>
                  <fo:table-cell><fo:block text-align="end">Steuer</fo:block></fo:table-cell>
                  <fo:table-cell><fo:block text-align="end">Brutto</fo:block></fo:table-cell>
                </fo:table-row>
                <xsl:for-each select="SalesInvTaxTotal">
                  <fo:table-row>
                    <fo:table-cell><fo:block><xsl:value-of select="taxRatePercent"/> %</fo:block></fo:table-cell>
                    <fo:table-cell><fo:block text-align="end"><xsl:value-of select="totalNetPrice"/></fo:block></fo:table-cell>
                    <fo:table-cell><fo:block text-align="end"><xsl:value-of select="totalTaxPrice"/></fo:block></fo:table-cell>
                    <fo:table-cell><fo:block text-align="end"><xsl:value-of select="totalGrossPrice"/></fo:block></fo:table-cell>
                  </fo:table-row>
                </xsl:for-each>
              </fo:table-body>
            </fo:table>
          </xsl:if>
          <xsl:if test="alternateTaxHint != ''"><fo:block><xsl:value-of select="alternateTaxHint"/></fo:block></xsl:if>

          <xsl:if test="usedSalesCreditPoints"><fo:block space-before="2mm">Eingelöste Punkte: <xsl:value-of select="usedSalesCreditPoints"/></fo:block></xsl:if>
          <xsl:if test="currentSalesCreditPoints"><fo:block>Punktestand: <xsl:value-of select="currentSalesCreditPoints"/></fo:block></xsl:if>

          <xsl:if test="buNoteTxt != ''"><fo:block space-before="3mm" text-align="center"><xsl:value-of select="buNoteTxt"/></fo:block></xsl:if>
          <xsl:if test="qrUrl">
            <fo:block space-before="3mm" text-align="center"><fo:external-graphic src="url('{qrUrl}')" content-width="30mm"/></fo:block>
          </xsl:if>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>

  <!-- one position: amount x name, unit price, gross price; rebates and employees below -->
  <xsl:template match="SalesInvPosition">
    <fo:table-row>
      <fo:table-cell>
        <fo:block><xsl:value-of select="amount"/> x <xsl:value-of select="itemNm"/></fo:block>
        <fo:block font-size="7pt">à <xsl:value-of select="itemPrice"/><xsl:if test="taxRatePercent != ''">  (<xsl:value-of select="taxRatePercent"/> %)</xsl:if></fo:block>
        <xsl:if test="appliedPosRebatePrice != '' and appliedPosRebatePrice != '0.00'">
          <fo:block font-size="7pt">Rabatt <xsl:value-of select="posRebateRatePercent"/> %: -<xsl:value-of select="appliedPosRebatePrice"/></fo:block>
        </xsl:if>
        <xsl:if test="Employees"><fo:block font-size="7pt"><xsl:value-of select="Consultant"/><xsl:text> </xsl:text><xsl:value-of select="OperatingEmployees"/></fo:block></xsl:if>
      </fo:table-cell>
      <fo:table-cell><fo:block text-align="end"><xsl:value-of select="positionGrossPrice"/></fo:block></fo:table-cell>
    </fo:table-row>
  </xsl:template>

  <!-- payment types as counted in VRSalesInv: 1 cash, 4/5/8 card, 2/11 voucher, 7 voucher sold, 6 discount, 10 credit points -->
  <xsl:template match="SalesInvPayment | PosPayment">
    <fo:block text-align-last="justify">
      <xsl:choose>
        <xsl:when test="paymentType = 1">Bar</xsl:when>
        <xsl:when test="paymentType = 4 or paymentType = 5 or paymentType = 8">Karte</xsl:when>
        <xsl:when test="paymentType = 2 or paymentType = 11">Gutschein</xsl:when>
        <xsl:when test="paymentType = 7">Gutscheinverkauf</xsl:when>
        <xsl:when test="paymentType = 6">Nachlass</xsl:when>
        <xsl:when test="paymentType = 10">Punkte</xsl:when>
        <xsl:otherwise><xsl:value-of select="reportingNm"/></xsl:otherwise>
      </xsl:choose>
      <xsl:if test="paymentDirection = 2"> (aus)</xsl:if>
      <fo:leader leader-pattern="space"/><xsl:value-of select="payment"/><xsl:text> </xsl:text><xsl:value-of select="$cur"/>
    </fo:block>
    <xsl:if test="paymentChange != '' and paymentChange != '0.00'">
      <fo:block text-align-last="justify">Rückgeld<fo:leader leader-pattern="space"/><xsl:value-of select="paymentChange"/><xsl:text> </xsl:text><xsl:value-of select="$cur"/></fo:block>
    </xsl:if>
  </xsl:template>

</xsl:stylesheet>
