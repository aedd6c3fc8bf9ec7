// Part of the process-server stand-in (see ProcessServer): what each process id does, over the
// server's own data. The fields answered are the ones the app's callers read.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.sql.Connection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import stubserver.ProcessServer.ProcessError;

final class Processes {
    private static final String DAY = "yyyy-MM-dd";
    private static final String STAMP = "yyyy-MM-dd HH:mm:ss";
    private static final String LEAD_COLUMNS = "lead_id, position_id, offering_information, prospect_information, personal_information,"
            + " address, lrn, offering_name, access, status_substatus, allocated_to, source, product_code, is_completed, status_stop,"
            + " emp_l2, assign_status, srno, preferred_meeting_date, create_date, rec_sync_status, crn, login_id,"
            + " preferred_meeting_time, heading, create_emp_hierarchy_id, priority, modified_date, rec_sync_timestamp,"
            + " offering_category, name, lead_error, created_date, mobile_number, remarks, text9, status, lead_type_flag, is_dsr";
    /** A fresh lead: a WIP lead still to be contacted (status_substatus is x_status-x_substatus). */
    private static final String FRESH = "status = 'WIP' AND (status_substatus LIKE '%-To be contacted%'"
            + " OR status_substatus LIKE '%-To be assigned to L-2')";
    /** Dashboard tiles: heading, the condition on lead_master that counts for it, its date; the
     *  tables' status columns (WIP, ...) name them too. Unknown names count every lead. */
    private static final String[][] TILES = {
            {"Fresh Leads", FRESH, "created_date"},
            {"Missed Meetings", "preferred_meeting_date <> '' AND preferred_meeting_date < FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd')"
                    + " AND status NOT IN ('Prospect Converted', 'Dropped')", "preferred_meeting_date"},
            {"Dropped Leads", "status = 'Dropped'", "modified_date"},
            {"Converted Leads", "status = 'Prospect Converted'", "modified_date"},
            {"Upcoming Meeting", "preferred_meeting_date >= FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd')", "preferred_meeting_date"},
            {"Appointment not scheduled", "preferred_meeting_date = '' AND status = 'WIP'", "created_date"},
            {"Campaign Leads", "source = 'Campaign'", "created_date"},
            {"DSR Leads", "is_dsr = 'Y'", "created_date"},
            {"Total Leads", "1 = 1", "created_date"},
            {"WIP Leads", "status = 'WIP'", "modified_date"},
    };
    private static final String[] STATUSES = {"WIP", "Prospect Converted", "Dropped"};

    private final ProcessServer server;
    private final Connection db;

    Processes(ProcessServer server) {
        this.server = server;
        this.db = server.db;
    }

    Object run(String pid, Caller c, Rows in) throws Exception {
        switch (pid) {
            case "PWORGCONFIG":
                return new JSONArray().put(orgConfig());
            case "PWAPPINSTALL":
                return appInstall(in);
            case "PWAUTH":
                return auth(c);
            case "PWKILLALLSESSION":
                return killAllSessions(c);
            default:
        }
        if (c.sessionId == null) {
            throw new ProcessError("ESESSION", "Session Id mismatch");
        }
        switch (pid) {
            case "PWCHKV":
                return checkVersion(c, in);
            case "PWPROCESSCONFIGAS":
                return processConfigAs();
            case "PWPROCESSCONFIGSA":
                return server.config.rowsOf("PROCESS_MASTER_SA.json");
            case "PWPROCESSCONFIGMAP":
                return server.config.rowsOf("RESPONSE_HANDLED_PROCESS_TABLE_MAPPING.json");
            case "PWPROCESSPARAMAS":
                return server.config.rowsOf("PROCESS_PARAMETER_MASTER_AS.json");
            case "PWPROCESSPARAMSA":
                return server.config.rowsOf("PROCESS_PARAMETER_MASTER_SA.json");
            case "PWPROCESSPARAMMAP":
                return server.config.rowsOf("RESPONSE_HANDLED_PROCESS_PARAMETER_MAPPING.json");
            case "PWSYNCCONFIG":
                return server.config.groups;
            default:
        }
        JSONObject syncTable = server.config.syncTable(pid);
        if (syncTable != null && "outbound".equalsIgnoreCase(syncTable.optString("sync_type"))) {
            return outbound(c, syncTable, in);
        }
        JSONObject mapping = server.config.tableMapping.optJSONObject(pid);
        if (mapping != null) {
            return inbound(c, mapping.optString("table_name"), mapping.optString("process_type"),
                    server.config.parameterMapping.optJSONArray(pid), in);
        }
        switch (pid) {
            case "SPLOGININFORMATION":
                return loginInformation(c, in);
            case "PUSHNOTIF":
                return pushRegistration(c, in);
            case "ESCNOTIFICATIONSUMMARY":
                return escalationSummary(c);
            case "GETEMPIDQUERY":
                return employeeQuery(c, in);
            case "SPDASHBOARDLEADCOUNT":
                return dashboardLeadCount(c, in);
            case "SPASSETDASHBOARDKPI1":
                return assetKpi(c, in);
            case "SPASSETDASHBOARDLEADCOUNT":
                return assetLeadCount(c, in);
            case "SPLIABDASHBOARDLEADCOUNT":
                return liabilityLeadCount(c, in);
            case "SPDASHBOARDLEADAGEING":
                return leadAgeing(c, in);
            case "SPDASHBOARDMEETINGS":
                return dashboardMeetings(c, in);
            case "DASHBOARDFILTERS":
                return dashboardFilters(c, in);
            case "DSRDRILLDOWN":
                return dsrDrillDown(c, in);
            case "SPDSRDASHBOARD":
                return dsrDashboard(c, in);
            case "GETSERVICEFOLLOWUPDATA":
                return serviceFollowUps(c, in);
            case "SPINSERTASSETSDSRLEADS":
                return insertServiceLead(c, in);
            case "AVAILFOSDROPDOWN":
                return fosAvailability(in);
            case "CRNVALIDATION":
                return crnValidation(in);
            case "MBLEADDETAIL":
                return inbound(c, "lead_master", "R", null, in);
            case "MBLEADDETAILDSR":
                return inbound(c, "lead_master_dsr", "R", null, in);
            case "GETVIEWDATA":
                return leadHistory(in);
            case "GETEMPLOC":
                return employeeLocations(c, in);
            case "GETLEVELWISEEMPDETAIL":
                return employeesAt(c, in);
            case "LEADASSTOEMP":
                return assignLeads(c, in);
            default:
        }
        if (!Sql.one(db, "SELECT COUNT(*) FROM lov_master WHERE property = ?", pid).equals("0")) {
            return offeringsForLrn(pid, in);
        }
        throw new ProcessError("EPROCESS", "Process " + pid + " is not served");
    }

    // ---- bootstrap, auth, config ------------------------------------------------------------

    private JSONObject orgConfig() throws Exception {
        JSONObject org = server.config.object("PWORGCONFIG.json");
        String[] flags = {"is_sim_change_allowed", "is_phone_validation", "is_location_check_required", "is_app_install_req",
                "is_password_req_for each_call", "is_version_update_required"};
        for (String f : flags) if (!org.has(f)) org.put(f, "n");
        if (!org.has("is_session_mgmt_required")) org.put("is_session_mgmt_required", "y");
        if (!org.has("pwc_config_version")) org.put("pwc_config_version", "1");
        return org;
    }

    private JSONArray appInstall(Rows in) throws Exception {
        String id = "INS" + UUID.randomUUID().toString().replace("-", "").substring(0, 13).toUpperCase(Locale.ROOT);
        Sql.update(db, "INSERT INTO srv_install VALUES (?, ?, ?, ?, ?)", id, in.get("org_id"), in.get("app_id"),
                in.get("platform"), in.get("install_time"));
        return new JSONArray().put(new JSONObject().put("installation_id", id));
    }

    private JSONArray auth(Caller c) throws Exception {
        String login = c.headerLoginId.toLowerCase(Locale.ROOT);
        String password = Sql.one(db, "SELECT password FROM srv_user WHERE login_id = ?", login);
        if (password.isEmpty() || !c.passwordIs(password)) {
            return refusedAuth("Invalid login id or password.");
        }
        if ("Y".equals(Sql.one(db, "SELECT blocked FROM srv_user WHERE login_id = ?", login))) {
            return refusedAuth("User is blocked. Please contact your administrator.");
        }
        List<String> elsewhere = Sql.column(db, "SELECT session_id FROM srv_session WHERE login_id = ? AND closed IS NULL"
                + " AND COALESCE(installation_id, '') <> ?", login, c.installationId);
        if (!elsewhere.isEmpty()) {
            return refusedAuth("Multiple sessions for this user are not allowed.");
        }
        Sql.update(db, "UPDATE srv_session SET closed = CURRENT_TIMESTAMP WHERE login_id = ? AND closed IS NULL", login);
        c.sessionId = UUID.randomUUID().toString();
        c.loginId = login;
        Sql.update(db, "INSERT INTO srv_session VALUES (?, ?, ?, CURRENT_TIMESTAMP, NULL)", c.sessionId, login, c.installationId);
        return new JSONArray().put(new JSONObject().put("is_auth", "Y").put("user_session_id", c.sessionId)
                .put("session_expire_time_in_min", "30")
                .put("auth_data", new JSONObject().put("message", "success").put("emp_code", c.empCode()).toString()));
    }

    private static JSONArray refusedAuth(String message) throws Exception {
        return new JSONArray().put(new JSONObject().put("is_auth", "N").put("user_session_id", "")
                .put("session_expire_time_in_min", "0").put("auth_data", new JSONObject().put("message", message).toString()));
    }

    private JSONArray killAllSessions(Caller c) throws Exception {
        String login = c.sessionId != null ? c.loginId : c.headerLoginId.toLowerCase(Locale.ROOT);
        String password = Sql.one(db, "SELECT password FROM srv_user WHERE login_id = ?", login);
        if (c.sessionId == null && (password.isEmpty() || !c.passwordIs(password))) {
            throw new ProcessError("USER_AUTH_FAIL", "USER_AUTH_FAIL: invalid login id or password");
        }
        int n = Sql.update(db, "UPDATE srv_session SET closed = CURRENT_TIMESTAMP WHERE login_id = ? AND closed IS NULL", login);
        c.sessionId = null;
        return new JSONArray().put(new JSONObject().put("result", "success").put("sessions_closed", String.valueOf(n)));
    }

    private JSONArray checkVersion(Caller c, Rows in) throws Exception {
        String platform = in.get("platform").isEmpty() ? "ANDROID" : in.get("platform").toUpperCase(Locale.ROOT);
        JSONArray latest = Sql.rows(db, "SELECT * FROM srv_app_version WHERE platform = ?", platform);
        String shippedConfig = orgConfig().optString("pwc_config_version");
        boolean appUpdate = latest.length() > 0 && compareVersions(c.versionId, latest.getJSONObject(0).getString("app_version")) < 0;
        boolean configUpdate = !in.get("pwc_config_version").isEmpty() && !in.get("pwc_config_version").equals(shippedConfig);
        JSONObject v = latest.length() > 0 ? latest.getJSONObject(0) : new JSONObject();
        return new JSONArray().put(new JSONObject().put("is_update_available", appUpdate ? "Y" : "N")
                .put("is_mandatory", appUpdate ? v.optString("is_mandatory", "N") : "N")
                .put("is_pwc_update_available", configUpdate ? "Y" : "N")
                .put("app_url", v.optString("app_url")).put("new_app_version", v.optString("app_version")));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(num(i < x.length ? x[i] : "0"), num(i < y.length ? y[i] : "0"));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JSONArray processConfigAs() throws Exception {
        JSONArray rows = server.config.rowsOf("PROCESS_MASTER_AS.json");
        String authList = server.config.text("AUTH_PROCESS_LIST.json");
        JSONArray auth = authList == null ? new JSONArray() : new JSONArray(authList);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (!row.has("call_on_auth")) {
                boolean onAuth = false;
                for (int j = 0; j < auth.length(); j++) {
                    onAuth |= row.getString("process_id").equals(auth.getJSONObject(j).optString("process_id"));
                }
                row.put("call_on_auth", onAuth ? "y" : "n");
            }
        }
        return rows;
    }

    // ---- sync --------------------------------------------------------------------------------

    /** Stores each row sent and answers per record as SyncApi.applyTableUpdates reads it. */
    private JSONArray outbound(Caller c, JSONObject syncTable, Rows in) throws Exception {
        String table = ident(syncTable.getString("tablename"));
        String key = ident(syncTable.optString("primary_key")).toLowerCase(Locale.ROOT);
        ensureTable(table);
        JSONArray out = new JSONArray();
        for (Map<String, String> row : in.list) {
            Map<String, String> values = new LinkedHashMap<>();
            for (Map.Entry<String, String> e : row.entrySet()) {
                values.put(column(table, e.getKey()), e.getValue());
            }
            values.remove("srv_modified");
            if (values.containsKey("rec_sync_status")) values.put("rec_sync_status", "Y");
            String keyValue = values.getOrDefault(key, "");
            String error = keyValue.isEmpty() ? "primary key " + key + " is missing" : recordError(table, values);
            if (error == null) {
                column(table, key);
                if (table.equalsIgnoreCase("lead_master")) followProspect(values);
                List<String> cols = new ArrayList<>(values.keySet());
                Sql.update(db, "MERGE INTO " + table + " (" + String.join(", ", cols) + ", srv_modified) KEY (" + key + ") VALUES ("
                        + Sql.in(cols) + ", CURRENT_TIMESTAMP)", new ArrayList<>(values.values()));
                if (table.equalsIgnoreCase("lead_master")) history(keyValue, c.loginId);
            }
            out.put(new JSONObject().put("tablename", syncTable.getString("tablename"))
                    .put("primary_key_column_name", syncTable.optString("primary_key")).put("primary_key_value", keyValue)
                    .put("issuccessful", error == null ? "SUCCESS" : "FAILURE").put("rec_sync_status", error == null ? "Y" : "E")
                    .put("error_remarks", error == null ? "" : error).put("last_sync_timestamp", new SimpleDateFormat(STAMP).format(new Date()))
                    .put("action", "update").put("query", ""));
        }
        return out;
    }

    /** The server's checks on a record; null when it is accepted. */
    private static String recordError(String table, Map<String, String> values) {
        String mobile = values.get("mobile_number");
        if (mobile != null && !mobile.isEmpty() && !mobile.matches("[6-9]\\d{9}")) {
            return "Invalid mobile number " + mobile;
        }
        if (table.equalsIgnoreCase("lead_master") && values.containsKey("name") && values.get("name").trim().isEmpty()) {
            return "Lead name is mandatory";
        }
        return null;
    }

    /**
     * A stored lead's columns that the lists, the calendar and the dashboards read follow from its
     * prospect information, as the app's screens write it. For a lead the server already holds (a
     * new one keeps the status its screen gave it), x_status and x_substatus give status_substatus
     * ("status-substatus", as the app joins them), and an x_status that is a disposition gives the
     * status: a disposition that leads on (its group names the next disposition, as the app's
     * getDispositions reads it) is work in progress, one that leads nowhere (Dropped, Prospect
     * Converted) is the status itself; any other x_status (an assignment such as Prospect
     * Assigned-L2) leaves the status as sent. x_preferred_meeting_time ("yyyy-MM-dd H:mm") gives the
     * meeting's date and time, x_remarks the remarks. An empty access is not stored, so a new lead
     * takes the table's 'W', as the owner's seeded leads have.
     */
    private void followProspect(Map<String, String> values) throws Exception {
        if ("".equals(values.get("access"))) values.remove("access");
        JSONObject prospect = json(values.getOrDefault("prospect_information", ""));
        String status = prospect.optString("x_status"), substatus = prospect.optString("x_substatus");
        if (!status.isEmpty() && !Sql.one(db, "SELECT COUNT(*) FROM lead_master WHERE lead_id = ?", values.get("lead_id")).equals("0")) {
            List<String> next = Sql.column(db, "SELECT COALESCE(disposition_group, '') FROM dlms_disposition_mst WHERE disposition_descp = ?", status);
            if (!next.isEmpty()) values.put("status", next.contains("") ? status : "WIP");
            values.put("status_substatus", substatus.isEmpty() ? status : status + "-" + substatus);
        }
        try {
            SimpleDateFormat booked = new SimpleDateFormat("yyyy-MM-dd H:mm");
            booked.setLenient(false);
            Date at = booked.parse(prospect.optString("x_preferred_meeting_time"));
            values.put("preferred_meeting_date", new SimpleDateFormat(DAY).format(at));
            values.put("preferred_meeting_time", new SimpleDateFormat("HH:mm:ss").format(at));
        } catch (ParseException e) {
            // no meeting booked
        }
        if (prospect.has("x_remarks")) values.put("remarks", prospect.optString("x_remarks"));
    }

    /**
     * Rows of a table as the client stores them (keys = the mapping's parameter names): all of them
     * for a replacing process (R), those changed since the timestamp sent for an appending one (A).
     * Tables with an owner column hold only the caller's team's rows.
     */
    private JSONArray inbound(Caller c, String tableName, String processType, JSONArray mapping, Rows in) throws Exception {
        String table = ident(tableName);
        ensureTable(table);
        List<String> select = new ArrayList<>();
        if (mapping != null && mapping.length() > 0) {
            for (int i = 0; i < mapping.length(); i++) {
                JSONObject m = mapping.getJSONObject(i);
                select.add(column(table, m.getString("column_name")) + " AS \"" + m.getString("parameter_name").replace("\"", "") + "\"");
            }
        } else {
            for (String col : columns(table)) if (!col.equals("srv_modified")) select.add(col);
        }
        StringBuilder where = new StringBuilder(" WHERE 1 = 1");
        List<Object> params = new ArrayList<>();
        List<String> positions = null;
        for (String v : in.values()) {
            Date since = parse(v, "dd-MM-yyyy HH:mm:ss");
            if (since != null && "A".equalsIgnoreCase(processType)) {
                where.append(" AND srv_modified >= ?");
                params.add(new java.sql.Timestamp(since.getTime()));
            } else if (since == null && !v.isEmpty()) {
                List<String> own = Sql.column(db, "SELECT positioncode FROM dlms_emp_mst WHERE emp_id = ? OR emp_code = ? OR positioncode = ?", v, v, v);
                if (!own.isEmpty()) positions = c.team(own);
            }
        }
        List<String> cols = columns(table);
        if (cols.contains("position_id")) {
            if (positions == null) positions = c.teamPositions();
            where.append(" AND position_id IN (").append(Sql.in(positions)).append(")");
            params.add(positions);
        } else if (cols.contains("login_id")) {
            List<String> logins = logins(positions == null ? c.teamPositions() : positions);
            where.append(" AND login_id IN (").append(Sql.in(logins)).append(")");
            params.add(logins);
        }
        return Sql.rows(db, "SELECT " + String.join(", ", select) + " FROM " + table + where, params.toArray());
    }

    private List<String> logins(List<String> positions) throws Exception {
        return Sql.column(db, "SELECT DISTINCT u.login_id FROM srv_user u JOIN dlms_emp_mst e ON e.emp_code = u.emp_code"
                + " WHERE e.positioncode IN (" + Sql.in(positions) + ")", positions);
    }

    private void ensureTable(String table) throws Exception {
        Sql.update(db, "CREATE TABLE IF NOT EXISTS " + table + " (srv_modified TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
    }

    private List<String> columns(String table) throws Exception {
        return Sql.column(db, "SELECT column_name FROM information_schema.columns WHERE table_schema = 'public' AND table_name = ?"
                + " ORDER BY ordinal_position", table.toLowerCase(Locale.ROOT));
    }

    /** The table's column for a name sent (x_/p_ prefixes dropped if that names a column); added when new. */
    private String column(String table, String name) throws Exception {
        String col = ident(name).toLowerCase(Locale.ROOT);
        List<String> cols = columns(table);
        if (!cols.contains(col) && col.matches("[xp]_.+") && cols.contains(col.substring(2))) col = col.substring(2);
        if (!cols.contains(col)) Sql.update(db, "ALTER TABLE " + table + " ADD COLUMN " + col + " VARCHAR DEFAULT ''");
        return col;
    }

    private static String ident(String name) throws ProcessError {
        if (!name.matches("[A-Za-z_][A-Za-z0-9_]*")) throw new ProcessError("ECONFIG", "Bad name in sync config: " + name);
        return name;
    }

    private void history(String leadId, String by) throws Exception {
        JSONArray lead = Sql.rows(db, "SELECT * FROM lead_master WHERE lead_id = ?", leadId);
        if (lead.length() > 0) {
            Sql.update(db, "INSERT INTO srv_lead_history VALUES (?, ?, CURRENT_TIMESTAMP, ?)", leadId, by, lead.getJSONObject(0).toString());
        }
    }

    // ---- screen processes --------------------------------------------------------------------

    private JSONArray loginInformation(Caller c, Rows in) throws Exception {
        String login = in.get("x_login_id").isEmpty() ? c.loginId : in.get("x_login_id").toLowerCase(Locale.ROOT);
        String last = Sql.one(db, "SELECT MAX(at) FROM srv_login_info WHERE login_id = ?", login);
        Sql.update(db, "INSERT INTO srv_login_info (login_id, login_type, session_id) VALUES (?, ?, ?)", login, in.get("x_type"), c.sessionId);
        return new JSONArray().put(new JSONObject().put("status", "success").put("last_login", last));
    }

    private JSONArray pushRegistration(Caller c, Rows in) throws Exception {
        String platform = in.at(0), token = in.at(1), active = in.at(2);
        if (token.isEmpty()) throw new ProcessError("EPUSH", "Push token is missing");
        Sql.update(db, "DELETE FROM srv_push_token WHERE login_id = ? AND platform = ?", c.loginId, platform);
        Sql.update(db, "INSERT INTO srv_push_token (login_id, platform, token, active) VALUES (?, ?, ?, ?)", c.loginId, platform, token, active);
        return new JSONArray().put(new JSONObject().put("status", "success"));
    }

    /** Per team member: fresh leads untouched for more than two hours. */
    private JSONArray escalationSummary(Caller c) throws Exception {
        List<String> team = c.teamPositions();
        return Sql.rows(db, "SELECT e.positioncode AS \"assign to\", e.emp_name AS \"emp name\", e.role AS \"role\","
                + " e.location_code AS \"location code\", COUNT(*) AS \"unattended leads( >2 hours)\""
                + " FROM dlms_emp_mst e JOIN lead_master l ON l.position_id = e.positioncode"
                + " WHERE e.positioncode IN (" + Sql.in(team) + ") AND " + FRESH
                + " AND l.created_date < FORMATDATETIME(DATEADD('HOUR', -2, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss')"
                + " GROUP BY e.positioncode, e.emp_name, e.role, e.location_code ORDER BY e.positioncode", team);
    }

    /** The team's position codes that match the chosen zone/region/state/city/store/employee. */
    private JSONArray employeeQuery(Caller c, Rows in) throws Exception {
        List<String> team = c.teamPositions();
        StringBuilder sql = new StringBuilder("SELECT e.positioncode FROM dlms_emp_mst e LEFT JOIN srv_location l"
                + " ON l.location_code = e.location_code WHERE e.positioncode IN (" + Sql.in(team) + ")");
        List<Object> params = new ArrayList<>();
        params.add(team);
        String[][] filters = {{"valueZone", "l.zone"}, {"valueRegion", "l.region"}, {"valueState", "l.state"}, {"valueCity", "l.city"},
                {"valueStoreFront", "l.storefront"}};
        for (String[] f : filters) {
            if (chosen(in.get(f[0]))) {
                sql.append(" AND ").append(f[1]).append(" = ?");
                params.add(in.get(f[0]));
            }
        }
        if (chosen(in.get("valueEmployee"))) {
            sql.append(" AND (e.emp_name = ? OR e.emp_code = ?)");
            params.add(in.get("valueEmployee"));
            params.add(in.get("valueEmployee"));
        }
        List<String> positions = Sql.column(db, sql.append(" ORDER BY e.positioncode").toString(), params.toArray());
        return new JSONArray().put(new JSONObject().put("empidquery", String.join(",", positions)));
    }

    private static boolean chosen(String v) {
        return !v.isEmpty() && !v.equalsIgnoreCase("Select") && !v.equalsIgnoreCase("All");
    }

    /** The dashboard filter the app sends (emp_query from GETEMPIDQUERY, from/to dates, product, period). */
    private final class Filter {
        final List<String> positions;
        final String from, to, product, period;

        Filter(Caller c, String json, String period) throws Exception {
            JSONObject f = json.trim().startsWith("{") ? new JSONObject(json) : new JSONObject();
            String q = f.optString("emp_query");
            List<String> team = c.teamPositions();
            List<String> p = new ArrayList<>();
            for (String s : q.split(",")) if (team.contains(s.trim().replace("'", ""))) p.add(s.trim().replace("'", ""));
            positions = q.isEmpty() ? team : p;
            String today = new SimpleDateFormat(DAY).format(new Date());
            from = day(f.optString("from_date"), today);
            to = day(f.optString("to_date"), today);
            product = f.optString("product_category");
            this.period = period.isEmpty() ? f.optString("x_value_type") : period;
        }

        /** Leads of the filter's team and product matching a condition within the period's window. */
        String where(String condition, String dateColumn, boolean daily) {
            String w = " WHERE position_id IN (" + Sql.in(positions) + ") AND (" + condition + ")";
            if (!product.isEmpty()) w += " AND product_code IN (SELECT product_code FROM dlms_product_mst WHERE product_type_name = ?)";
            String bound = daily ? "FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd')" : "?";
            return w + " AND SUBSTRING(" + dateColumn + ", 1, 10) BETWEEN " + bound + " AND " + bound;
        }

        /** The parameters of where(): team, the condition's own, product, window. */
        Object[] params(boolean daily, Object... conditionParams) {
            List<Object> p = new ArrayList<>();
            p.add(positions);
            p.addAll(Arrays.asList(conditionParams));
            if (!product.isEmpty()) p.add(product);
            if (!daily) {
                p.add(from);
                p.add(to);
            }
            return p.toArray();
        }

        boolean daily() {
            return period.equalsIgnoreCase("FTD") || period.equalsIgnoreCase("current_day");
        }
    }

    private JSONArray tiles(Filter f) throws Exception {
        JSONArray out = new JSONArray();
        for (String[] t : TILES) {
            String d = Sql.one(db, "SELECT COUNT(*) FROM lead_master" + f.where(t[1], t[2], true), f.params(true));
            String w = Sql.one(db, "SELECT COUNT(*) FROM lead_master" + f.where(t[1], t[2], false), f.params(false));
            String total = Sql.one(db, "SELECT COUNT(*) FROM lead_master" + f.where("1 = 1", "created_date", false), f.params(false));
            int pct = total.equals("0") ? 0 : Integer.parseInt(w) * 100 / Integer.parseInt(total);
            out.put(new JSONObject().put("heading", t[0]).put("count", d + "|" + w).put("label", "FTD|WTD")
                    .put("percentage", pct + "%").put("is_clickable", "Y"));
        }
        return out;
    }

    private String[] tile(String heading) {
        for (String[] t : TILES) {
            if (!heading.isEmpty() && (t[0].equalsIgnoreCase(heading) || t[0].toLowerCase(Locale.ROOT).startsWith(heading.toLowerCase(Locale.ROOT)))) {
                return t;
            }
        }
        return TILES[8];
    }

    private JSONArray productWise(Filter f, String heading) throws Exception {
        String[] t = tile(heading);
        return Sql.rows(db, "SELECT offering_category, COUNT(*) AS count FROM lead_master" + f.where(t[1], t[2], f.daily())
                + " GROUP BY offering_category ORDER BY offering_category", f.params(f.daily()));
    }

    private JSONArray leads(Filter f, String heading, String category) throws Exception {
        String[] t = tile(heading);
        String cond = t[1] + (category.isEmpty() ? "" : " AND offering_category = ?");
        return Sql.rows(db, "SELECT " + LEAD_COLUMNS + " FROM lead_master" + f.where(cond, t[2], f.daily())
                + " ORDER BY created_date DESC", category.isEmpty() ? f.params(f.daily()) : f.params(f.daily(), category));
    }

    private JSONArray dashboardLeadCount(Caller c, Rows in) throws Exception {
        Filter f = new Filter(c, in.get("p_object_filter"), in.get("x_value_type"));
        if (in.get("x_view_type").toLowerCase(Locale.ROOT).contains("detail")) {
            return leads(f, in.get("x_category"), in.get("x_product_category"));
        }
        return in.list.isEmpty() || !in.list.get(0).containsKey("x_start_index") ? tiles(f) : productWise(f, in.get("x_category"));
    }

    private JSONArray assetKpi(Caller c, Rows in) throws Exception {
        Filter f = new Filter(c, in.get("p_object_filter"), in.get("x_value_type"));
        String view = in.get("p_view_type").toLowerCase(Locale.ROOT);
        if (view.contains("detail")) return leads(f, in.get("p_category"), in.get("p_product_category"));
        if (view.contains("product")) return productWise(f, in.get("p_category"));
        return tiles(f);
    }

    /** Per offering category, its leads by status (the columns named in "heading"). */
    private JSONArray assetLeadCount(Caller c, Rows in) throws Exception {
        Filter f = new Filter(c, in.get("p_object_filter"), "");
        if (in.get("p_view_type").toLowerCase(Locale.ROOT).contains("detail")) {
            return leads(f, in.get("p_category"), in.get("p_product_category"));
        }
        JSONArray out = new JSONArray();
        for (String category : Sql.column(db, "SELECT DISTINCT offering_category FROM lead_master WHERE offering_category <> '' ORDER BY 1")) {
            JSONObject row = new JSONObject().put("heading", "offering~" + String.join("~", STATUSES)).put("is_clickable", "Y")
                    .put("offering category", category).put("offering", category);
            for (String s : STATUSES) {
                row.put(s, Sql.one(db, "SELECT COUNT(*) FROM lead_master" + f.where("status = ? AND offering_category = ?",
                        "created_date", false), f.params(false, s, category)));
            }
            out.put(row);
        }
        return out;
    }

    /** Per team member, their leads by status (tabs of the liability dashboard). */
    private JSONArray liabilityLeadCount(Caller c, Rows in) throws Exception {
        Filter f = new Filter(c, in.get("p_object_filter"), "");
        JSONArray out = new JSONArray();
        JSONArray team = Sql.rows(db, "SELECT positioncode, emp_code, emp_name, designation FROM dlms_emp_mst WHERE positioncode IN ("
                + Sql.in(f.positions) + ") ORDER BY positioncode", f.positions);
        for (int i = 0; i < team.length(); i++) {
            JSONObject e = team.getJSONObject(i);
            JSONObject row = new JSONObject().put("heading", "employee~" + String.join("~", STATUSES)).put("is_clickable", "Y")
                    .put("user_type", e.getString("designation")).put("filter_by", "employee~" + String.join("~", STATUSES))
                    .put("employee", e.getString("emp_code")).put("emp_name", e.getString("emp_name"));
            for (String s : STATUSES) {
                row.put(s, Sql.one(db, "SELECT COUNT(*) FROM lead_master WHERE position_id = ? AND status = ?"
                        + " AND SUBSTRING(created_date, 1, 10) BETWEEN ? AND ?", e.getString("positioncode"), s, f.from, f.to));
            }
            out.put(row);
        }
        return out;
    }

    /**
     * Lead ages in hours: unattended = fresh since creation, wip = WIP since last change. Counts: a
     * row per kind, the kind asked for first; detailed_view: the leads of that kind in the interval.
     */
    private JSONArray leadAgeing(Caller c, Rows in) throws Exception {
        List<String> positions = new Filter(c, new JSONObject().put("emp_query", in.get("empId_query")).toString(), "").positions;
        String type = in.get("x_lead_type").toLowerCase(Locale.ROOT);
        List<String[]> kinds = new ArrayList<>(Arrays.asList(new String[]{"unattended", FRESH, "created_date", "Unattended"},
                new String[]{"wip", "status = 'WIP'", "modified_date", "WIP"}));
        if (type.equals("wip")) kinds.add(kinds.remove(0));
        JSONArray out = new JSONArray();
        for (String[] k : kinds) {
            JSONArray leads = Sql.rows(db, "SELECT " + LEAD_COLUMNS + " FROM lead_master WHERE " + k[1] + " AND position_id IN ("
                    + Sql.in(positions) + ")", positions);
            int[] buckets = new int[4];
            JSONArray picked = new JSONArray();
            int wanted = Arrays.asList("0-12", "12-24", "24-48", "48+").indexOf(in.get("x_interval_type"));
            for (int i = 0; i < leads.length(); i++) {
                Date at = parse(leads.getJSONObject(i).getString(k[2]), STAMP);
                if (at == null) continue;
                long hours = (System.currentTimeMillis() - at.getTime()) / 3_600_000L;
                int b = hours < 12 ? 0 : hours < 24 ? 1 : hours < 48 ? 2 : 3;
                buckets[b]++;
                if (b == wanted) picked.put(leads.getJSONObject(i));
            }
            if (in.get("x_view_type").toLowerCase(Locale.ROOT).contains("detail")) {
                return wanted < 0 ? picked : shownIn(ageingList(k[0], wanted), picked);
            }
            out.put(new JSONObject().put("x_lead_status", k[3]).put("x_count", String.valueOf(leads.length()))
                    .put("x_interval_lt12", String.valueOf(buckets[0])).put("x_interval_12", String.valueOf(buckets[1]))
                    .put("x_interval_24", String.valueOf(buckets[2])).put("x_interval_48", String.valueOf(buckets[3])));
        }
        return out;
    }

    /** The dashboard list a bucket's leads open in (DashBoard's currentSource for that bucket's tap). */
    private static String ageingList(String type, int bucket) {
        return type.equals("wip") ? "dashboardLeadsWip_" + new String[]{"0_12", "12_24", "24_48", "48"}[bucket]
                : "dashboardLeadsUnattended_" + new String[]{"lt12", "12_24", "24_48", "48"}[bucket];
    }

    /** Marks each lead with the app's list it is shown in: lead_type_flag, as the dashboard's load tasks store it. */
    private static JSONArray shownIn(String list, JSONArray leads) throws Exception {
        for (int i = 0; i < leads.length(); i++) leads.getJSONObject(i).put("lead_type_flag", list);
        return leads;
    }

    /** The team's leads with a meeting ahead (the Upcoming Meeting tile's), for the dashboard's upcoming meetings. */
    private JSONArray dashboardMeetings(Caller c, Rows in) throws Exception {
        List<String> positions = new Filter(c, new JSONObject().put("emp_query", in.get("empId_query")).toString(), "").positions;
        return shownIn("dashboardLeadsUpComingMeetings", Sql.rows(db, "SELECT " + LEAD_COLUMNS + " FROM lead_master WHERE position_id IN ("
                + Sql.in(positions) + ") AND (" + tile("Upcoming Meeting")[1] + ") ORDER BY preferred_meeting_date, preferred_meeting_time",
                positions));
    }

    /**
     * Distinct values of one filter level under the parent values chosen so far, after a leading
     * "ALL" (sent back as an unchosen parent): the app reads a single row as no data.
     */
    private JSONArray dashboardFilters(Caller c, Rows in) throws Exception {
        List<String> team = c.teamPositions();
        String type = in.get("dataType").toLowerCase(Locale.ROOT);
        String level = type.contains("zone") ? "l.zone" : type.contains("region") ? "l.region" : type.contains("state") ? "l.state"
                : type.contains("city") ? "l.city" : type.contains("store") ? "l.storefront" : "e.emp_name";
        String roleFilter = type.contains("branch") ? " AND e.role = 'JFS Level 0' AND e.designation LIKE '%BOM%'"
                : type.contains("bde") ? " AND e.role = 'JFS Level 1'" : "";
        StringBuilder sql = new StringBuilder("SELECT DISTINCT " + level + " AS v FROM dlms_emp_mst e JOIN srv_location l ON l.location_code = e.location_code"
                + " WHERE e.positioncode IN (" + Sql.in(team) + ")" + roleFilter);
        List<Object> params = new ArrayList<>();
        params.add(team);
        String[][] parents = {{"parentValueZone", "l.zone"}, {"parentValueRegion", "l.region"}, {"parentValueState", "l.state"},
                {"parentValueCity", "l.city"}, {"parentValueStoreFront", "l.storefront"}};
        for (String[] p : parents) {
            if (chosen(in.get(p[0])) && !p[1].equals(level)) {
                sql.append(" AND ").append(p[1]).append(" = ?");
                params.add(in.get(p[0]));
            }
        }
        JSONArray out = new JSONArray();
        List<String> values = Sql.column(db, sql.append(" ORDER BY 1").toString(), params.toArray());
        values.add(0, "ALL");
        for (String v : values) {
            JSONObject row = new JSONObject();
            for (String k : new String[]{"zone", "region", "state", "city", "storefront", "employee", "branchmanger", "bde"}) row.put(k, v);
            out.put(row);
        }
        return out;
    }

    private JSONArray dsrDrillDown(Caller c, Rows in) throws Exception {
        String who = in.get("x_login_id").isEmpty() ? c.empCode() : in.get("x_login_id");
        List<String> roots = Sql.column(db, "SELECT e.positioncode FROM dlms_emp_mst e LEFT JOIN srv_user u ON u.emp_code = e.emp_code"
                + " WHERE e.emp_code = ? OR e.emp_id = ? OR u.login_id = ?", who, who, who.toLowerCase(Locale.ROOT));
        String today = new SimpleDateFormat(DAY).format(new Date());
        String from = day(in.get("x_from_date"), today), to = day(in.get("x_to_date"), today);
        // sales_dt is a day, or a day and time as the app writes it
        String count = "SELECT COUNT(*) FROM lead_master_dsr WHERE LEFT(sales_dt, 10) BETWEEN ? AND ? AND login_id IN (";
        JSONArray out = new JSONArray();
        if (in.get("request_type").equalsIgnoreCase("Team_leads")) {
            for (String p : c.team(roots)) {
                if (roots.contains(p)) continue;
                List<String> logins = logins(c.team(List.of(p)));
                JSONObject e = Sql.rows(db, "SELECT emp_name, emp_code FROM dlms_emp_mst WHERE positioncode = ?", p).getJSONObject(0);
                out.put(e.put("lead_count", Sql.one(db, count + Sql.in(logins) + ")", from, to, logins)));
            }
        } else if (!roots.isEmpty()) {
            List<String> logins = logins(c.team(roots));
            JSONObject e = Sql.rows(db, "SELECT emp_name, emp_code FROM dlms_emp_mst WHERE positioncode = ?", roots.get(0)).getJSONObject(0);
            out.put(e.put("lead_count", Sql.one(db, count + Sql.in(logins) + ")", from, to, logins)));
        }
        return out;
    }

    /** Customer meetings of the team this month ("MTD") and today ("Current Day"), per product. */
    private JSONArray dsrDashboard(Caller c, Rows in) throws Exception {
        List<String> logins = logins(c.teamPositions());
        String month = new SimpleDateFormat("yyyy-MM").format(new Date()), today = new SimpleDateFormat(DAY).format(new Date());
        if (in.get("transaction_type").equalsIgnoreCase("detailed_mview")) {
            boolean day = in.get("category").equalsIgnoreCase("current_day");
            JSONArray rows = Sql.rows(db, "SELECT product_pitched AS \"product\", mobile_number AS \"mobile number\", client_name AS \"full name\","
                    + " opportunity_id AS \"account number\", followup_date AS \"closing date\", opportunity_id AS \"prospect id\","
                    + " ? AS \"heading\", dsr_lead_information FROM lead_master_dsr WHERE login_id IN (" + Sql.in(logins) + ")"
                    + " AND product_pitched = ? AND sales_dt LIKE ? ORDER BY sales_dt DESC",
                    day ? "Current Day" : "MTD", logins, in.get("product"), (day ? today : month) + "%");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject r = rows.getJSONObject(i);
                String info = (String) r.remove("dsr_lead_information");
                r.put("lrn", info.startsWith("{") ? new JSONObject(info).optString("x_lrn") : "");
            }
            return rows;
        }
        return Sql.rows(db, "SELECT 'MTD' AS heading, product_pitched AS product, COUNT(*) AS count FROM lead_master_dsr"
                + " WHERE login_id IN (" + Sql.in(logins) + ") AND sales_dt LIKE ? GROUP BY product_pitched"
                + " UNION ALL SELECT 'Current Day', product_pitched, COUNT(*) FROM lead_master_dsr"
                + " WHERE login_id IN (" + Sql.in(logins) + ") AND sales_dt LIKE ? GROUP BY product_pitched ORDER BY 1, 2",
                logins, month + "%", logins, today + "%");
    }

    private JSONArray serviceFollowUps(Caller c, Rows in) throws Exception {
        String login = in.get("login_id").isEmpty() ? c.loginId : in.get("login_id").toLowerCase(Locale.ROOT);
        String today = new SimpleDateFormat(DAY).format(new Date());
        JSONArray rows = Sql.rows(db, "SELECT prospect_id, data FROM srv_service_lead WHERE login_id = ? AND created BETWEEN ? AND ?"
                + " ORDER BY created DESC, prospect_id", login, day(in.get("from_date"), today), day(in.get("to_date"), today));
        JSONArray out = new JSONArray();
        String[] keys = {"offering category", "visit to", "entity name", "customer name", "mobile number", "email id",
                "purpose of visit", "outcome of visit", "appointment time", "remarks"};
        for (int i = 0; i < rows.length(); i++) {
            JSONObject data = new JSONObject(rows.getJSONObject(i).getString("data"));
            JSONObject r = new JSONObject().put("prospect id", rows.getJSONObject(i).getString("prospect_id"));
            for (String k : keys) r.put(k, data.optString("x_" + k.replace(' ', '_')));
            out.put(r);
        }
        return out;
    }

    /** A service lead (form 16) is stored when every mandatory field of its form is filled. */
    private JSONArray insertServiceLead(Caller c, Rows in) throws Exception {
        String text = in.get("p_object_data");
        JSONObject data = text.trim().startsWith("{") ? new JSONObject(text) : new JSONObject();
        for (String field : Sql.column(db, "SELECT json_name FROM trl_webon_form_param_mst WHERE form_id = '16' AND mandatory = '1' ORDER BY param_seq")) {
            if (data.optString(field).trim().isEmpty()) {
                return new JSONArray().put(new JSONObject().put("status", "failure").put("message", field + " is mandatory"));
            }
        }
        String id = String.format("SRV%04d", Integer.parseInt(Sql.one(db, "SELECT COUNT(*) FROM srv_service_lead")) + 1);
        Sql.update(db, "INSERT INTO srv_service_lead VALUES (?, ?, ?, ?, ?, CURRENT_DATE)", id, c.loginId, in.get("p_form_type"),
                in.get("p_platform"), data.toString());
        return new JSONArray().put(new JSONObject().put("status", "success").put("prospect_id", id));
    }

    private JSONArray fosAvailability(Rows in) throws Exception {
        String flag = Sql.one(db, "SELECT flag FROM srv_fos_service WHERE offering_category = ? AND (offering_variant = ? OR ? = '')",
                in.get("x_offering_category"), in.get("x_offering_variant"), in.get("x_offering_variant"));
        return new JSONArray().put(new JSONObject().put("flag", flag.isEmpty() ? "N" : flag));
    }

    private JSONObject crnValidation(Rows in) throws Exception {
        JSONArray found = Sql.rows(db, "SELECT * FROM srv_crn WHERE crn_no = ?", in.get("x_crn_no").trim().toUpperCase(Locale.ROOT));
        if (found.length() == 0) return new JSONObject().put("status", "001").put("message", "CRN does not exist");
        JSONObject r = found.getJSONObject(0);
        JSONObject out = new JSONObject().put("status", "000").put("message", "CRN found")
                .put("firstName", r.get("first_name")).put("lastName", r.get("last_name")).put("middleName", r.get("middle_name"))
                .put("dob", r.get("dob")).put("emailID", r.get("email_id")).put("mobileNo", r.get("mobile_no"))
                .put("salutation", r.get("salutation")).put("gender", r.get("gender"));
        if (!r.getString("door").isEmpty()) {
            out.put("Door_Number_Building_Road", r.get("door")).put("Street", r.get("street")).put("Area_Locality_Sector", r.get("area"))
                    .put("Landmark", r.get("landmark")).put("Village_Town_City", r.get("city")).put("District", r.get("district"))
                    .put("pincode", r.get("pincode")).put("State", r.get("state"));
        }
        return out;
    }

    /** Each stored change of a lead, newest first, from the snapshots taken when it was written. */
    private JSONArray leadHistory(Rows in) throws Exception {
        JSONArray rows = Sql.rows(db, "SELECT changed_by, FORMATDATETIME(changed_at, 'yyyy-MM-dd HH:mm:ss') AS at, snapshot"
                + " FROM srv_lead_history WHERE lead_id = ? ORDER BY changed_at DESC", in.at(0));
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject s = new JSONObject(rows.getJSONObject(i).getString("snapshot"));
            JSONObject prospect = json(s.optString("prospect_information")), personal = json(s.optString("personal_information"));
            JSONObject offering = json(s.optString("offering_information"));
            out.put(new JSONObject().put("assigned to", s.optString("allocated_to")).put("status", s.optString("status"))
                    .put("sub status", s.optString("status_substatus")).put("modify timestamp", rows.getJSONObject(i).getString("at"))
                    .put("offering name", s.optString("offering_name")).put("offering category", s.optString("offering_category"))
                    .put("offering variant", offering.optString("x_offering_variant")).put("other offering interest", offering.optString("x_other_offering"))
                    .put("name", s.optString("name")).put("priority", s.optString("priority")).put("address", s.optString("address"))
                    .put("email id", prospect.optString("x_email_id")).put("pincode", prospect.optString("x_pincode"))
                    .put("storefront", prospect.optString("x_storefront")).put("storefront change remarks", prospect.optString("x_storefront_remarks"))
                    .put("dob", personal.optString("x_dob")).put("updated by", rows.getJSONObject(i).getString("changed_by"))
                    .put("drop remarks", prospect.optString("x_remarks")).put("mobile", s.optString("mobile_number")));
        }
        return out;
    }

    private static JSONObject json(String s) {
        try {
            return s.trim().startsWith("{") ? new JSONObject(s) : new JSONObject();
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private void checkSessionParam(Caller c, String sent) throws ProcessError {
        if (!sent.isEmpty() && !sent.equals(c.sessionId)) throw new ProcessError("SESSIONID", "Session Id mismatch");
    }

    private JSONArray employeeLocations(Caller c, Rows in) throws Exception {
        checkSessionParam(c, in.at(0));
        List<String> team = c.teamPositions();
        return Sql.rows(db, "SELECT DISTINCT l.location_code, l.location_name FROM srv_location l JOIN dlms_emp_mst e"
                + " ON e.location_code = l.location_code WHERE e.positioncode IN (" + Sql.in(team) + ") ORDER BY 1", team);
    }

    private JSONArray employeesAt(Caller c, Rows in) throws Exception {
        List<String> team = c.teamPositions();
        return Sql.rows(db, "SELECT DISTINCT emp_id, emp_name FROM dlms_emp_mst WHERE location_code = ? AND positioncode IN ("
                + Sql.in(team) + ") AND emp_code <> ? ORDER BY emp_name", in.at(0), team, c.empCode());
    }

    /** Moves the chosen leads ("~"-separated ids, as ManageLeadActivity joins them) of the caller's team to one employee. */
    private JSONArray assignLeads(Caller c, Rows in) throws Exception {
        checkSessionParam(c, in.at(0));
        List<String> team = c.teamPositions();
        JSONArray emp = Sql.rows(db, "SELECT emp_id, emp_name, positioncode FROM dlms_emp_mst WHERE (emp_id = ? OR emp_code = ?)"
                + " AND positioncode IN (" + Sql.in(team) + ")", in.at(2), in.at(2), team);
        if (emp.length() == 0) {
            return new JSONArray().put(new JSONObject().put("message", "failure").put("info", "No such employee in your team"));
        }
        JSONObject e = emp.getJSONObject(0);
        int n = 0;
        for (String id : in.at(1).split("~")) {
            int done = Sql.update(db, "UPDATE lead_master SET position_id = ?, allocated_to = ?, current_emp_id = ?,"
                    + " assign_status = 'Prospect Assigned-L2', status_substatus = 'Prospect Assigned-L2-To be contacted',"
                    + " modified_date = FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'), srv_modified = CURRENT_TIMESTAMP"
                    + " WHERE lead_id = ? AND position_id IN (" + Sql.in(team) + ")", e.get("positioncode"), e.get("emp_name"),
                    e.get("emp_id"), id.trim(), team);
            if (done > 0) history(id.trim(), c.loginId);
            n += done;
        }
        return new JSONArray().put(n == 0 ? new JSONObject().put("message", "failure").put("info", "No lead could be assigned")
                : new JSONObject().put("message", "success").put("info", n + " lead(s) assigned to " + e.getString("emp_name")));
    }

    /** A LOV sent as its own process (AddOfferingActivity): its values the LRN does not hold yet. */
    private JSONArray offeringsForLrn(String property, Rows in) throws Exception {
        return Sql.rows(db, "SELECT value_code, value_desc FROM lov_master WHERE property = ? AND value_desc NOT IN"
                + " (SELECT offering_name FROM lead_master WHERE lrn = ?) ORDER BY CAST(value_sequence AS INT)", property, in.at(0));
    }

    // ---- dates -------------------------------------------------------------------------------

    private static Date parse(String v, String pattern) {
        if (v == null || v.length() != pattern.length()) return null;
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern);
            f.setLenient(false);
            return f.parse(v);
        } catch (ParseException e) {
            return null;
        }
    }

    /** A date the app sends (yyyy-MM-dd, dd-MM-yyyy or dd/MM/yyyy) as yyyy-MM-dd. */
    private static String day(String v, String fallback) {
        for (String p : new String[]{DAY, "dd-MM-yyyy", "dd/MM/yyyy"}) {
            Date d = parse(v.length() > 10 ? v.substring(0, 10) : v, p);
            if (d != null) return new SimpleDateFormat(DAY).format(d);
        }
        return fallback;
    }
}
