// Part of the process-server stand-in (see ProcessServer): the process and sync configuration the
// app ships in src/main/assets/pwc_config/, which the server answers the PW*CONFIG processes with
// and reads its sync processes (tables, columns, keys) from.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class SyncConfig {
    private final File dir;
    final JSONObject processMaster;
    final JSONObject parameterMaster;
    final JSONObject tableMapping;
    final JSONObject parameterMapping;
    final JSONArray groups;

    SyncConfig(File dir) throws Exception {
        this.dir = dir;
        processMaster = object("PROCESS_MASTER_AS.json");
        parameterMaster = object("PROCESS_PARAMETER_MASTER_AS.json");
        tableMapping = object("RESPONSE_HANDLED_PROCESS_TABLE_MAPPING.json");
        parameterMapping = object("RESPONSE_HANDLED_PROCESS_PARAMETER_MAPPING.json");
        String g = text("PROCESS_SYNC_CONFIG_GROUP_TABLE.json");
        groups = g == null ? new JSONArray() : new JSONArray(g);
    }

    String text(String name) throws Exception {
        File f = new File(dir, name);
        return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
    }

    JSONObject object(String name) throws Exception {
        String t = text(name);
        return t == null ? new JSONObject() : new JSONObject(t);
    }

    /** The parameters of a process in parameter_sequence order. */
    List<JSONObject> parameters(String pid) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = parameterMaster.optJSONArray(pid);
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.optJSONObject(i));
        out.sort((x, y) -> Integer.compare(x.optInt("parameter_sequence"), y.optInt("parameter_sequence")));
        return out;
    }

    /** The sync table whose process_name is pid, with its group's sync_type added; null if none. */
    JSONObject syncTable(String pid) throws Exception {
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.getJSONObject(i);
            JSONArray tables = group.optJSONArray("tables");
            for (int j = 0; tables != null && j < tables.length(); j++) {
                JSONObject t = tables.getJSONObject(j);
                if (pid.equalsIgnoreCase(t.optString("process_name"))) {
                    return new JSONObject(t.toString()).put("sync_type", group.optString("sync_type"));
                }
            }
        }
        return null;
    }

    /** A keyed config file as the row list its PW*CONFIG process sends (process_id in each row). */
    JSONArray rowsOf(String name) throws Exception {
        JSONObject keyed = object(name);
        JSONArray out = new JSONArray();
        for (Iterator<String> it = keyed.keys(); it.hasNext(); ) {
            String pid = it.next();
            Object v = keyed.get(pid);
            JSONArray items = v instanceof JSONArray ? (JSONArray) v : new JSONArray().put(v);
            for (int i = 0; i < items.length(); i++) {
                JSONObject row = new JSONObject(items.getJSONObject(i).toString());
                if (!row.has("process_id")) row.put("process_id", pid);
                out.put(row);
            }
        }
        return out;
    }
}
