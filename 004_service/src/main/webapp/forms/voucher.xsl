<?xml version="1.0" encoding="UTF-8"?>
<!--
  Voucher form: turns the XML of VRSalesVoucher.toXML (root SalesVoucher) into XSL-FO for an 80 mm
  roll printer. Loaded by PrintVoucher / DrawerPrintVoucher from forms-url + bu_voucher_form_url.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">

  <xsl:output method="xml" encoding="UTF-8"/>

  <xsl:template match="/SalesVoucher">
    <xsl:variable name="cur">
      <xsl:choose>
        <xsl:when test="departmentCurrencySymbol != '' and departmentCurrencySymbol != 'null'"><xsl:value-of select="departmentCurrencySymbol"/></xsl:when>
        <xsl:otherwise>EUR</xsl:otherwise>
      </xsl:choose>
    </xsl:variable>
    <fo:root font-family="Helvetica" font-size="8pt">
      <fo:layout-master-set>
        <fo:simple-page-master master-name="roll" page-width="80mm" page-height="150mm" margin="4mm">
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="roll">
        <fo:flow flow-name="xsl-region-body">
          <xsl:if test="buLogoUrl != ''">
            <fo:block text-align="center"><fo:external-graphic src="url('{buLogoUrl}')" content-width="40mm"/></fo:block>
          </xsl:if>
          <fo:block text-align="center" font-size="10pt" font-weight="bold"><xsl:value-of select="buNm1"/><xsl:text> </xsl:text><xsl:value-of select="buNm2"/></fo:block>
          <fo:block text-align="center"><xsl:value-of select="buStreet"/></fo:block>
          <fo:block text-align="center"><xsl:value-of select="buPostalCd"/><xsl:text> </xsl:text><xsl:value-of select="buCity"/></fo:block>

          <fo:block space-before="5mm" text-align="center" font-size="16pt" font-weight="bold">GUTSCHEIN</fo:block>
          <xsl:if test="canceled = '1'"><fo:block text-align="center" font-weight="bold">STORNIERT <xsl:value-of select="cancelReason"/></fo:block></xsl:if>
          <fo:block space-before="3mm" text-align="center" font-size="14pt"><xsl:value-of select="voucherValue"/><xsl:text> </xsl:text><xsl:value-of select="$cur"/></fo:block>
          <fo:block space-before="3mm" text-align="center">Nr. <xsl:value-of select="salesVoucherCd"/></fo:block>
          <fo:block text-align="center"><xsl:value-of select="salesVoucherTsD"/><xsl:text> </xsl:text><xsl:value-of select="salesVoucherTsT"/>  Kasse <xsl:value-of select="soldByPosCd"/></fo:block>
          <xsl:if test="customerContactNm != ''">
            <fo:block space-before="2mm" text-align="center">für <xsl:value-of select="customerFirstNm"/><xsl:text> </xsl:text><xsl:value-of select="customerContactNm"/></fo:block>
          </xsl:if>
          <xsl:if test="soldByEmployeeNm != ''"><fo:block text-align="center">Ausgestellt von <xsl:value-of select="soldByEmployeeNm"/></fo:block></xsl:if>
          <xsl:if test="buVoucherTxt != ''"><fo:block space-before="3mm" text-align="center"><xsl:value-of select="buVoucherTxt"/></fo:block></xsl:if>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>

</xsl:stylesheet>
