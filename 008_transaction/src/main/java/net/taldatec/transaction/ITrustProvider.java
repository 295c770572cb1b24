package net.taldatec.transaction;

/**
 * A server that signs receipts through its signature device (RKSV): the cashbox id, the AES key
 * of the turnover counter, the signature algorithm, the certificate serial and the JWS signature
 * of a receipt code.
 */
public interface ITrustProvider
{
    /**
     * The cashbox id, AES key and algorithm are plain strings; this interface fixes no format for
     * them.
     */
    String getPosNm();

    String getAesKey();

    String getAlgSig();

    /**
     * The serial of the device's certificate in hex, or a configured fallback when the device
     * cannot be reached.
     */
    String getCertSerialHex();

    /**
     * The JWS signature of machineCode, or null when the device cannot sign.
     */
    String getJWSSignature(String machineCode);
}
