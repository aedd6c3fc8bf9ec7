// Part of the process-server stand-in (see ProcessServer): the rows one process sent in PWDATA,
// undone as the client builds them (PwClientUtils.buildRowsPayload / buildPayload / encodeRequests).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

final class Rows {
    final List<Map<String, String>> list = new ArrayList<>();

    Rows(ProcessServer server, Caller caller, String pid, JSONObject processData) throws Exception {
        if (processData == null || !processData.has("Row")) return;
        JSONObject master = server.config.processMaster.optJSONObject(pid);
        List<JSONObject> params = server.config.parameters(pid);
        Object row = processData.get("Row");
        if (row instanceof String) {
            String text = (String) row;
            if (master != null && "y".equalsIgnoreCase(master.optString("pw_data_encrypt_flag"))) {
                String plain = caller.decrypt(caller.pwSessionId, text);
                if (plain != null) text = plain;
            }
            if (master != null && "y".equalsIgnoreCase(master.optString("is_data_delimited"))) {
                for (String r : text.split(Pattern.quote(master.optString("row_delimiter")), -1)) {
                    String[] cols = r.split(Pattern.quote(master.optString("column_delimiter")), -1);
                    Map<String, String> m = new LinkedHashMap<>();
                    for (int j = 0; j < cols.length; j++) {
                        m.put(j < params.size() ? params.get(j).optString("parameter_name") : "p" + (j + 1), cols[j]);
                    }
                    list.add(m);
                }
                decode(caller, params);
                return;
            }
            row = text.trim().startsWith("[") ? new JSONArray(text) : new JSONArray().put(new JSONObject(text));
        }
        JSONArray array = row instanceof JSONArray ? (JSONArray) row : new JSONArray().put(row);
        for (int i = 0; i < array.length(); i++) {
            Map<String, String> m = new LinkedHashMap<>();
            Object r = array.get(i);
            if (r instanceof JSONObject) {
                JSONObject o = (JSONObject) r;
                for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                    String k = it.next();
                    m.put(k, o.isNull(k) ? "" : o.get(k).toString());
                }
            } else if (r instanceof JSONArray) {
                JSONArray a = (JSONArray) r;
                for (int j = 0; j < a.length(); j++) m.put("p" + (j + 1), a.optString(j));
            }
            list.add(m);
        }
        decode(caller, params);
    }

    // Parameters the config marks encoded or encrypted (encodeRequests encodes, then encrypts).
    private void decode(Caller caller, List<JSONObject> params) {
        for (Map<String, String> m : list) {
            for (JSONObject p : params) {
                String name = p.optString("parameter_name");
                String v = m.get(name);
                if (v == null) continue;
                if ("y".equalsIgnoreCase(p.optString("is_encrypted"))) {
                    String plain = caller.decrypt(caller.pwSessionId, v);
                    if (plain != null) v = plain;
                }
                if ("y".equalsIgnoreCase(p.optString("is_encoded"))) {
                    v = decodeValue(v, p.optString("type_encoding"));
                }
                m.put(name, v);
            }
        }
    }

    private static String decodeValue(String v, String encoding) {
        int width = "SH".equalsIgnoreCase(encoding) ? 2 : "SO".equalsIgnoreCase(encoding) ? 3 : "SB".equalsIgnoreCase(encoding) ? 8 : 0;
        if (width == 0) return v;
        int radix = width == 2 ? 16 : width == 3 ? 8 : 2;
        String s = v.replace(" ", "");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i + width <= s.length(); i += width) {
            out.append((char) Integer.parseInt(s.substring(i, i + width), radix));
        }
        return out.toString();
    }

    /** A named value of the first row ("" when absent). */
    String get(String name) {
        if (list.isEmpty()) return "";
        String v = list.get(0).get(name);
        return v == null ? "" : v;
    }

    /** The i-th value (0-based) of the first row, whatever its name ("" when absent). */
    String at(int i) {
        if (list.isEmpty()) return "";
        List<String> values = new ArrayList<>(list.get(0).values());
        return i < values.size() ? values.get(i) : "";
    }

    /** Every value of the first row. */
    List<String> values() {
        return list.isEmpty() ? new ArrayList<>() : new ArrayList<>(list.get(0).values());
    }
}
