/*
 * Login transaction that runs without a session: it queries t_users for a user_id whose name and
 * password_enc equal uid and pwd, then closes the statement and result set in a finally block.
 */
package net.rl.obj.json.transaction;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class TLogin extends AbstractJsonSqlTransaction {
	private String uid;
	private String pwd;


	private static final long serialVersionUID = 1L;

	@Override
	public void executeSql(Session session, IResponder responder,
			Connection connection) throws Exception {
		PreparedStatement st = null;
		ResultSet rs = null;
		try {
			String sql;
			Integer id = null;
			sql = "select user_id from t_users where user_name=? and password_enc=?";
			st = connection.prepareStatement(sql);
			st.setString(1, uid);
			st.setString(2, pwd);
			rs = st.executeQuery();
			// Only the first matching row is read; getInt returns 0 for a SQL NULL, so wasNull
			// resets id to null in that case.
			if (rs.next()) {
				id = rs.getInt(1);
				if (rs.wasNull()) {
					id = null;
				}
			}
		} finally {
			close(st);
			close(rs);
		}

	}

	@Override
	public boolean requiresSession() {
		return false;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	@Override
	public String getSessionHash() {
		return null;
	}

	@Override
	public void setSessionHash(String hash) {
		
	}
}
