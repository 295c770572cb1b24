<?xml version="1.0" encoding="UTF-8"?>
<!--
  Generic CSV renderer of the report XML (csv-renderer of CreateReport; pdf-renderer of the
  definitions read by CreateCSV and CreateCSVExport, which take that attribute as the CSV
  stylesheet). Every element with <row> children gives a header line with the column names of
  its rows and one line per row; fields are separated by ";" and quoted with '"'.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

  <xsl:output method="text" encoding="UTF-8"/>

  <!-- the separators test position() > 1: last() on a node-set variable ends the loop early in the JDK's XSLTC -->

  <xsl:key name="col" match="row/*" use="concat(generate-id(../..), '|', name())"/>

  <xsl:template match="/">
    <xsl:for-each select="//*[row]">
      <xsl:variable name="p" select="generate-id()"/>
      <xsl:variable name="cols" select="row/*[generate-id() = generate-id(key('col', concat($p, '|', name()))[1])]"/>
      <xsl:for-each select="$cols">
        <xsl:if test="position() > 1">;</xsl:if>
        <xsl:call-template name="field"><xsl:with-param name="v" select="name()"/></xsl:call-template>
      </xsl:for-each>
      <xsl:text>&#13;&#10;</xsl:text>
      <xsl:for-each select="row">
        <xsl:variable name="r" select="."/>
        <xsl:for-each select="$cols">
          <xsl:variable name="n" select="name()"/>
          <xsl:if test="position() > 1">;</xsl:if>
          <xsl:call-template name="field"><xsl:with-param name="v" select="normalize-space($r/*[name() = $n])"/></xsl:call-template>
        </xsl:for-each>
        <xsl:text>&#13;&#10;</xsl:text>
      </xsl:for-each>
    </xsl:for-each>
  </xsl:template>

  <xsl:template name="field">
    <xsl:param name="v"/>
    <xsl:text>"</xsl:text>
    <xsl:call-template name="quote"><xsl:with-param name="s" select="$v"/></xsl:call-template>
    <xsl:text>"</xsl:text>
  </xsl:template>

  <!-- doubles every '"' -->
  <xsl:template name="quote">
    <xsl:param name="s"/>
    <xsl:choose>
      <xsl:when test="contains($s, '&quot;')">
        <xsl:value-of select="substring-before($s, '&quot;')"/>
        <xsl:text>""</xsl:text>
        <xsl:call-template name="quote"><xsl:with-param name="s" select="substring-after($s, '&quot;')"/></xsl:call-template>
      </xsl:when>
      <xsl:otherwise><xsl:value-of select="$s"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

</xsl:stylesheet>
