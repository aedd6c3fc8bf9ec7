// Part of the process-server stand-in (see ProcessServer): small JDBC helpers over its H2 data.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Sql {
    private Sql() {
    }

    /** Rows as JSON objects keyed by column label; SQL NULL becomes "". */
    static JSONArray rows(Connection db, String sql, Object... params) throws Exception {
        try (PreparedStatement ps = prepare(db, sql, params)) {
            ResultSet rs = ps.executeQuery();
            ResultSetMetaData md = rs.getMetaData();
            JSONArray out = new JSONArray();
            while (rs.next()) {
                JSONObject row = new JSONObject();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    String v = rs.getString(i);
                    row.put(md.getColumnLabel(i), v == null ? "" : v);
                }
                out.put(row);
            }
            return out;
        }
    }

    static List<String> column(Connection db, String sql, Object... params) throws Exception {
        try (PreparedStatement ps = prepare(db, sql, params)) {
            ResultSet rs = ps.executeQuery();
            List<String> out = new ArrayList<>();
            while (rs.next()) out.add(rs.getString(1));
            return out;
        }
    }

    static String one(Connection db, String sql, Object... params) throws Exception {
        List<String> c = column(db, sql, params);
        return c.isEmpty() || c.get(0) == null ? "" : c.get(0);
    }

    static int update(Connection db, String sql, Object... params) throws Exception {
        try (PreparedStatement ps = prepare(db, sql, params)) {
            return ps.executeUpdate();
        }
    }

    /** "?,?,?" for a list bound as separate parameters (an empty list matches nothing). */
    static String in(List<?> values) {
        return values.isEmpty() ? "NULL" : String.join(",", Collections.nCopies(values.size(), "?"));
    }

    private static PreparedStatement prepare(Connection db, String sql, Object... params) throws Exception {
        PreparedStatement ps = db.prepareStatement(sql);
        int i = 1;
        for (Object p : params) {
            if (p instanceof List) {
                for (Object v : (List<?>) p) ps.setObject(i++, v);
            } else {
                ps.setObject(i++, p);
            }
        }
        return ps;
    }
}
