// Part of the process-server stand-in (see ProcessServer): who sent a request, read from its
// PWHEADER as PwClientUtils.buildAuthRequest (encrypted) or buildSessionRequest (plain) writes it.
package stubserver;

import org.json.JSONObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

final class Caller {
    private final ProcessServer server;
    /** PW_SESSION_ID as sent: the key of encrypted parameters and rows (PwClientUtils.encodeRequests). */
    final String pwSessionId;
    final String headerLoginId;
    final String password;
    final String installationId;
    final String versionId;
    /** The open session the request carries, or null; a new one after PWAUTH. */
    String sessionId;
    String loginId;

    Caller(ProcessServer server, JSONObject header) throws Exception {
        this.server = server;
        pwSessionId = header.optString("PW_SESSION_ID");
        String ts = decrypt(server.secretKey, pwSessionId);
        headerLoginId = field(header, "LOGIN_ID", ts);
        password = field(header, "PASSWORD", ts);
        installationId = header.optString("INSTALLATION_ID");
        versionId = header.optString("VERSION_ID");
        String sid = field(header, "USER_SESSION_ID", ts);
        loginId = headerLoginId;
        if (!sid.isEmpty()) {
            try (PreparedStatement ps = server.db.prepareStatement(
                    "SELECT login_id FROM srv_session WHERE session_id = ? AND closed IS NULL")) {
                ps.setString(1, sid);
                ResultSet rs = ps.executeQuery();
                if (rs.next()) {
                    sessionId = sid;
                    loginId = rs.getString(1);
                }
            }
        }
    }

    // In the encrypted header the field is encrypted with the timestamp id that PW_SESSION_ID
    // carries; in the plain header it travels as is.
    private String field(JSONObject header, String name, String ts) {
        String value = header.optString(name);
        if (ts == null || value.isEmpty()) return value;
        String plain = decrypt(ts, value);
        return plain == null ? value : plain;
    }

    String decrypt(String key, String text) {
        if (text == null || text.isEmpty()) return null;
        try {
            return server.cipher.decrypt(ProcessServer.ZERO, ProcessServer.ZERO, key, text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The header password is the stored one (already encrypted with the secret key) wrapped once
     * more with it; peel the secret-key layers and compare each with the user's password.
     */
    boolean passwordIs(String expected) {
        String layer = password;
        for (int i = 0; i < 4 && layer != null; i++) {
            if (layer.equals(expected)) return true;
            layer = decrypt(server.secretKey, layer);
        }
        return false;
    }

    /** The employee code of the signed-in user ("" when nobody is signed in). */
    String empCode() throws Exception {
        return Sql.one(server.db, "SELECT emp_code FROM srv_user WHERE login_id = ?", loginId);
    }

    /** The position codes of the user and of everyone below them in the hierarchy. */
    List<String> teamPositions() throws Exception {
        return team(Sql.column(server.db, "SELECT positioncode FROM dlms_emp_mst WHERE emp_code = ?", empCode()));
    }

    List<String> team(List<String> roots) throws Exception {
        List<String> all = new ArrayList<>(roots);
        for (int i = 0; i < all.size(); i++) {
            for (String p : Sql.column(server.db, "SELECT positioncode FROM dlms_emp_mst WHERE reports_to = ?", all.get(i))) {
                if (!all.contains(p)) all.add(p);
            }
        }
        return all;
    }
}
