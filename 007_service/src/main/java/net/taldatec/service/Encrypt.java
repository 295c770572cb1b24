/*
 * Builds opaque session tokens by serializing a Hashtable of login fields, encrypting it with
 * AES-GCM under a random key made at class load, putting the 12-byte IV in front and
 * Base64-encoding the result. decryptStatelessSession reverses these steps, and its
 * deserialization accepts only Hashtable and String classes. Because the key lives only in memory,
 * a token decrypts only while this loaded class keeps that key. The three encrypt overloads share
 * one byte layout and differ only in which one-letter keys they store. A separate md5 helper
 * returns an unpadded hex digest.
 */
package net.taldatec.service;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Hashtable;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encrypt {

	/**
	 * Hashes the bytes of the platform default charset; any exception is rethrown unchanged, so
	 * the method never returns null.
	 */
	public static String md5(String input) throws Exception {
	String md5 = null;
	try {
	    MessageDigest digest = MessageDigest.getInstance("MD5");
	    digest.reset();
	    digest.update(input.getBytes());
	    byte[] digestBytes = digest.digest();
	    int len = digestBytes.length;
	    // A 16-byte MD5 digest gives a capacity of 32, the most hex characters the loop can
	    // produce.
	    StringBuffer sb = new StringBuffer(len << 1);
	    // bytes below 0x10 yield a single hex digit (no zero padding)
	    for (int i = 0; i < len; i++) {
		// The mask stops sign extension: byte -1 gives "ff" instead of "ffffffff". Digest bytes
		// 0x0A, 0xFF append "aff".
		sb.append(Integer.toHexString(0xFF & digestBytes[i]));
	    }
	    md5 = sb.toString();
	} catch (Exception e) {
	    throw e;
	}
	return md5;
    }
    /**
     * SimpleDateFormat keeps mutable state, so every format call locks on this instance.
     */
    private static SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
    private static final SecureRandom random = new SecureRandom();
    // key of the session tokens, made new at each start: the sessions live in memory only
    private static final byte[] sessionKey = new byte[16];
    static { random.nextBytes(sessionKey); }
	/**
	 * Wraps the stream so any class other than Hashtable or String, and any proxy class, fails
	 * with InvalidClassException. That exception is an IOException, so decryptStatelessSession
	 * then returns an empty table.
	 */
	private static ObjectInputStream sessionInputStream(InputStream in) throws IOException {
	    return new ObjectInputStream(in) {
		@Override
		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		    String name = desc.getName();
		    if (!Hashtable.class.getName().equals(name) && !String.class.getName().equals(name)) {
			throw new InvalidClassException(name, "Unexpected class in session data");
		    }
		    return super.resolveClass(desc);
		}

		@Override
		protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
		    throw new InvalidClassException("Unexpected proxy class in session data");
		}
	    };
	}
	/**
	 * Token layout is the 12-byte IV followed by the ciphertext and its 128-bit tag. user and pwd
	 * must be non-null, because Hashtable rejects null values and the resulting
	 * NullPointerException is not caught; a null sessionId is stored as the string "null".
	 */
	static public String encryptStatelessSession(String user,String pwd,Date loginTs,Long sessionId){
	    try {
	    	    Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
	    	    Key k = new SecretKeySpec(sessionKey, "AES");
	    	    byte[] iv = new byte[12];
	    	    random.nextBytes(iv);
	    	    // A fresh IV on each call is needed because GCM must never reuse an IV under the
	    	    // same key.
	    	    c.init(Cipher.ENCRYPT_MODE, k, new GCMParameterSpec(128, iv));
	    	    ByteArrayOutputStream bos=new ByteArrayOutputStream();
	    	    bos.write(iv);
	    	    CipherOutputStream cos=new CipherOutputStream(bos, c);
	    	    ObjectOutputStream oos=new ObjectOutputStream(cos);
	    	    Hashtable<String, String> ht=new Hashtable<String,String>();
	    	    ht.put("u", user);
	    	    ht.put("p", pwd);
	    	    synchronized (sdf) { ht.put("d", sdf.format(loginTs)); }
	    	    ht.put("r", Math.random()+"");
	    	    ht.put("i", sessionId+"");
	    	    oos.writeUnshared(ht);
	    	    oos.flush();
	    	    // Closing the ObjectOutputStream and then the CipherOutputStream finishes the
	    	    // cipher and appends the tag. toByteArray must come after these closes or the tag
	    	    // would be missing.
	    	    oos.close();
	    	    cos.close();
	    	    bos.close();
	    	    // The standard Base64 alphabet can contain '+', '/' and '='.
	    	    return java.util.Base64.getEncoder().encodeToString(bos.toByteArray());
	    	   
	    	} catch (IOException e) {
	    	    e.printStackTrace();
	    	} catch (NoSuchAlgorithmException e) {
	    		    	    e.printStackTrace();
	    		} catch (NoSuchPaddingException e) {
	    		    e.printStackTrace();
	    		} catch (InvalidKeyException e) {
	    		    e.printStackTrace();
	    		} catch (InvalidAlgorithmParameterException e) {
	    		    e.printStackTrace();
	    		}
	    // Reached only after a checked I/O or crypto failure, which is printed and not passed on.
	    return null;
	}
	/**
	 * Returns an empty table when decryption, tag checking or deserialization fails. A malformed
	 * Base64 string, or a decoded token shorter than 12 bytes, throws IllegalArgumentException,
	 * which is not caught.
	 */
	static public Hashtable<String,String> decryptStatelessSession(String sessionId){
	    
	    Hashtable<String,String >ht=new Hashtable<String,String>();
	    try {
	    	    Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
	    	    Key k = new SecretKeySpec(sessionKey, "AES");
	    	    byte[] data = java.util.Base64.getDecoder().decode(sessionId);
	    	    // Reads the IV from the first 12 bytes, matching the layout written by the encrypt
	    	    // methods.
	    	    c.init(Cipher.DECRYPT_MODE, k, new GCMParameterSpec(128, data, 0, 12));
	    	    ByteArrayInputStream bis=new ByteArrayInputStream(data, 12, data.length - 12);
	    	    // A token whose ciphertext or tag has been altered fails the GCM check while being
	    	    // read, which ends in the IOException branch.
	    	    CipherInputStream cis=new CipherInputStream(bis, c);
	    	    ObjectInputStream ois=sessionInputStream(cis);
	    	    Object o=ois.readUnshared();
	    	    // A stream holding a bare String passes the class filter but fails this test,
	    	    // which leaves the table empty.
	    	    if(o!=null && o instanceof Hashtable)
	    		ht=(Hashtable<String, String>) o;
	    	    ois.close();
	    	    cis.close();
	    	    bis.close();
	    	} catch (IOException e) {
	    	    e.printStackTrace();
	    	} catch (NoSuchAlgorithmException e) {
	    		    	    e.printStackTrace();
	    		} catch (NoSuchPaddingException e) {
	    		    e.printStackTrace();
	    		} catch (InvalidKeyException e) {
	    		    e.printStackTrace();
	    		} catch (InvalidAlgorithmParameterException e) {
	    		    e.printStackTrace();
	    		}catch (ClassNotFoundException e) {
			e.printStackTrace();
	    	}
	    return ht;
	}
	/**
	 * Same layout as the four-field overload, adding employee id under "e" and pin under "n". pin
	 * must be non-null, while a null employeeId is stored as "null".
	 */
	static public String encryptStatelessSession(String user,String pwd,Date loginTs,Long sessionId,Integer employeeId,String pin){
	    try {
	    	    Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
	    	    Key k = new SecretKeySpec(sessionKey, "AES");
	    	    byte[] iv = new byte[12];
	    	    random.nextBytes(iv);
	    	    c.init(Cipher.ENCRYPT_MODE, k, new GCMParameterSpec(128, iv));
	    	    ByteArrayOutputStream bos=new ByteArrayOutputStream();
	    	    bos.write(iv);
	    	    CipherOutputStream cos=new CipherOutputStream(bos, c);
	    	    ObjectOutputStream oos=new ObjectOutputStream(cos);
	    	    Hashtable<String, String> ht=new Hashtable<String,String>();
	    	    ht.put("u", user);
	    	    ht.put("p", pwd);
	    	    synchronized (sdf) { ht.put("d", sdf.format(loginTs)); }
	    	    ht.put("r", Math.random()+"");
	    	    ht.put("e", employeeId+"");
	    	    ht.put("n", pin);
	    	    ht.put("i", sessionId+"");
	    	    oos.writeUnshared(ht);
	    	    oos.flush();
	    	    oos.close();
	    	    cos.close();
	    	    bos.close();
	    	    return java.util.Base64.getEncoder().encodeToString(bos.toByteArray());
	    	   
	    	} catch (IOException e) {
	    	    e.printStackTrace();
	    	} catch (NoSuchAlgorithmException e) {
	    		    	    e.printStackTrace();
	    		} catch (NoSuchPaddingException e) {
	    		    e.printStackTrace();
	    		} catch (InvalidKeyException e) {
	    		    e.printStackTrace();
	    		} catch (InvalidAlgorithmParameterException e) {
	    		    e.printStackTrace();
	    		}
	    return null;
	}
	/**
	 * Same layout again, adding the drawer number under "a". Readers of the decrypted table must
	 * use exactly these one-letter keys.
	 */
	static public String encryptStatelessSession(String user,String pwd,Date loginTs,Long sessionId,Integer employeeId,String pin,Integer drawerNo){
	    try {
	    	    Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
	    	    Key k = new SecretKeySpec(sessionKey, "AES");
	    	    byte[] iv = new byte[12];
	    	    random.nextBytes(iv);
	    	    c.init(Cipher.ENCRYPT_MODE, k, new GCMParameterSpec(128, iv));
	    	    ByteArrayOutputStream bos=new ByteArrayOutputStream();
	    	    bos.write(iv);
	    	    CipherOutputStream cos=new CipherOutputStream(bos, c);
	    	    ObjectOutputStream oos=new ObjectOutputStream(cos);
	    	    Hashtable<String, String> ht=new Hashtable<String,String>();
	    	    ht.put("u", user);
	    	    ht.put("p", pwd);
	    	    synchronized (sdf) { ht.put("d", sdf.format(loginTs)); }
	    	    ht.put("r", Math.random()+"");
	    	    ht.put("e", employeeId+"");
	    	    ht.put("n", pin);
	    	    ht.put("i", sessionId+"");
	    	    ht.put("a", drawerNo+"");
	    	    oos.writeUnshared(ht);
	    	    oos.flush();
	    	    oos.close();
	    	    cos.close();
	    	    bos.close();
	    	    return java.util.Base64.getEncoder().encodeToString(bos.toByteArray());
	    	   
	    	} catch (IOException e) {
	    	    e.printStackTrace();
	    	} catch (NoSuchAlgorithmException e) {
	    		    	    e.printStackTrace();
	    		} catch (NoSuchPaddingException e) {
	    		    e.printStackTrace();
	    		} catch (InvalidKeyException e) {
	    		    e.printStackTrace();
	    		} catch (InvalidAlgorithmParameterException e) {
	    		    e.printStackTrace();
	    		}
	    return null;
	}
}
