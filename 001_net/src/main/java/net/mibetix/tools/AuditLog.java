package net.mibetix.tools;

import de.mibetix.pos.beans.PosAuditLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.Session;

/**
 * Audit trail helpers: writes PosAuditLog rows inside the caller's transaction, dumps beans to
 * stderr for debugging and hashes bean contents for change detection.
 */
public class AuditLog {

	/**
	 * Writes one audit row on the caller's connection, so it is committed or rolled back with the
	 * caller's work. The id is the next one per tenant and POS (max + 1, starting at 1). A null
	 * session leaves the login id empty.
	 * 
	 * @param ctxCd   context of the entry, usually the table name
	 * @param keyCd   key of the record, e.g. "17.3"
	 * @param message the action, e.g. "add_position"
	 * @param data    free additional data
	 */
	public static void writeAuditLog(Session session, Cache cache, Connection c, Integer tenantNo, String posCd, int persistence, int severity,
			String ctxCd, String keyCd, String message, String data) throws TransactException {
		CacheTable ct = cache.getCacheTable(PosAuditLog.class.getName());

		PosAuditLog auditLog = new PosAuditLog();
		auditLog.setTenantNo(tenantNo);
		auditLog.setPosCd(posCd);
		auditLog.setAuditLogId(getNextAuditLogId(c, ct.getTableName(), tenantNo, posCd));
		auditLog.setAuditLogCtxCd(ctxCd);
		auditLog.setAuditLogKeyCd(keyCd);
		auditLog.setAuditLogTs(new Date());
		auditLog.setAuditLogLoginId(session == null ? null : session.getEmployeeId());
		auditLog.setPersistence(persistence);
		auditLog.setSeverity(severity);
		auditLog.setAuditLogMessage(message);
		auditLog.setAuditLogData(data);

		ct.insert(c, auditLog, false);
	}

	private static Long getNextAuditLogId(Connection c, String tableName, Integer tenantNo, String posCd) throws TransactException {
		PreparedStatement ps = null;
		ResultSet r = null;
		try {
			ps = c.prepareStatement("select max(audit_log_id) from " + tableName + " where tenant_no=? and pos_cd=?");
			ps.setInt(1, tenantNo);
			ps.setString(2, posCd);
			r = ps.executeQuery();
			long max = 0;
			// max() yields one row holding null when there is no entry yet, which getLong reads as 0.
			if (r.next()) {
				max = r.getLong(1);
			}
			return Long.valueOf(max + 1);
		} catch (SQLException e) {
			throw new TransactException(e);
		} finally {
			if (r != null) {
				try {
					r.close();
				} catch (SQLException e) {
				}
			}
			if (ps != null) {
				try {
					ps.close();
				} catch (SQLException e) {
				}
			}
		}
	}

	/**
	 * Prints the bean's properties to stderr, one per line. A map prints its entries. Nothing is
	 * thrown; a property that cannot be read is printed with the exception instead of its value.
	 */
	public static void dumpBean(Object bean) {
		if (bean == null) {
			System.err.println("dumpBean: null");
			return;
		}
		System.err.println("dumpBean: " + bean.getClass().getName());
		if (bean instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) bean).entrySet()) {
				System.err.println("  " + e.getKey() + " = " + e.getValue());
			}
			return;
		}
		for (Method getter : getGetters(bean.getClass())) {
			String value;
			try {
				value = String.valueOf(getter.invoke(bean));
			} catch (Exception e) {
				value = "<" + e + ">";
			}
			System.err.println("  " + getter.getName() + " = " + value);
		}
	}

	/**
	 * Hex SHA-256 over the class name and every readable property (name and value), so two beans
	 * of the same class with equal values give the same hash and any changed value a different
	 * one. Dates count by their milliseconds. A null bean gives null.
	 */
	public static String hashBean(Object bean) throws Exception {
		if (bean == null) {
			return null;
		}
		StringBuilder content = new StringBuilder(bean.getClass().getName());
		for (Method getter : getGetters(bean.getClass())) {
			Object value = getter.invoke(bean);
			if (value instanceof Date) {
				value = Long.valueOf(((Date) value).getTime());
			}
			content.append('\u0000').append(getter.getName()).append('=').append(value);
		}
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(content.toString().getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	/**
	 * The public no-argument getters (get/is) of the non-static fields declared by the class and
	 * its superclasses, subclass fields first; fields without such a getter are left out.
	 */
	private static List<Method> getGetters(Class<?> beanClass) {
		List<Method> getters = new ArrayList<Method>();
		for (Class<?> cls = beanClass; cls != null && cls != Object.class; cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				String name = field.getName();
				String suffix = name.substring(0, 1).toUpperCase() + name.substring(1);
				Method getter = findGetter(beanClass, "get" + suffix);
				if (getter == null) {
					getter = findGetter(beanClass, "is" + suffix);
				}
				if (getter != null && !getters.contains(getter)) {
					getters.add(getter);
				}
			}
		}
		return getters;
	}

	private static Method findGetter(Class<?> beanClass, String name) {
		try {
			Method m = beanClass.getMethod(name);
			return m.getReturnType() == void.class ? null : m;
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

}
