<?xml version="1.0" encoding="UTF-8"?>
<!--
  Generic PDF renderer (pdf-renderer) of all report definitions in this folder: turns the report
  XML built by CreateReport (report-params, one element per report-result dataset, one per
  report-transaction) into XSL-FO. Every top element becomes a section; <row> children become a
  table whose columns are the names of all their child elements, other elements are listed as
  "name: value" and nested elements indented.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">

  <xsl:output method="xml" encoding="UTF-8"/>

  <!-- the columns of a row table: the first element of each name among the rows of one parent -->
  <xsl:key name="col" match="row/*" use="concat(generate-id(../..), '|', name())"/>

  <xsl:template match="/report">
    <fo:root font-family="Helvetica" font-size="7pt">
      <fo:layout-master-set>
        <fo:simple-page-master master-name="a4" page-width="297mm" page-height="210mm" margin="10mm">
          <fo:region-body margin-bottom="6mm"/>
          <fo:region-after extent="5mm"/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="a4">
        <fo:static-content flow-name="xsl-region-after">
          <fo:block text-align="end">Seite <fo:page-number/></fo:block>
        </fo:static-content>
        <fo:flow flow-name="xsl-region-body">
          <fo:block font-size="8pt" border-bottom="0.5pt solid black" space-after="2mm">
            <xsl:for-each select="report-params/*[. != 'null']">
              <xsl:value-of select="name()"/>: <xsl:value-of select="."/>
              <xsl:if test="position() != last()">, </xsl:if>
            </xsl:for-each>
          </fo:block>
          <xsl:for-each select="*[not(self::report-params)]">
            <fo:block font-size="10pt" font-weight="bold" space-before="4mm" keep-with-next="always"><xsl:value-of select="name()"/></fo:block>
            <xsl:apply-templates select="." mode="content"/>
          </xsl:for-each>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>

  <!-- the content of an element: its rows as one table, then its other children -->
  <xsl:template match="*" mode="content">
    <xsl:variable name="p" select="generate-id()"/>
    <xsl:variable name="cols" select="row/*[generate-id() = generate-id(key('col', concat($p, '|', name()))[1])]"/>
    <xsl:if test="row and $cols">
      <fo:table table-layout="fixed" width="100%" border-bottom="0.5pt solid black">
        <fo:table-header font-weight="bold">
          <fo:table-row border-bottom="0.5pt solid black">
            <xsl:for-each select="$cols">
              <fo:table-cell padding="0.5mm"><fo:block><xsl:value-of select="name()"/></fo:block></fo:table-cell>
            </xsl:for-each>
          </fo:table-row>
        </fo:table-header>
        <fo:table-body>
          <xsl:for-each select="row">
            <xsl:variable name="r" select="."/>
            <fo:table-row>
              <xsl:for-each select="$cols">
                <xsl:variable name="n" select="name()"/>
                <fo:table-cell padding="0.5mm"><fo:block><xsl:value-of select="$r/*[name() = $n]"/></fo:block></fo:table-cell>
              </xsl:for-each>
            </fo:table-row>
          </xsl:for-each>
        </fo:table-body>
      </fo:table>
    </xsl:if>
    <xsl:apply-templates select="*[not(self::row)]" mode="item"/>
  </xsl:template>

  <xsl:template match="*[not(*)]" mode="item">
    <fo:block><xsl:value-of select="name()"/>: <xsl:value-of select="."/></fo:block>
  </xsl:template>

  <xsl:template match="*[*]" mode="item">
    <fo:block space-before="1mm" font-weight="bold" keep-with-next="always"><xsl:value-of select="name()"/></fo:block>
    <fo:block margin-left="4mm">
      <xsl:apply-templates select="." mode="content"/>
    </fo:block>
  </xsl:template>

</xsl:stylesheet>
