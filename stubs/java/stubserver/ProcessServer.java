// Stands in for the process server the app talks to (one HTTPS URL taking the encrypted
// PWSESSIONRS envelope; see app.fos.ServerConnection and PwClientUtils). Its data is the seed in
// stubs/server/seed.sql, held in an in-memory H2 database; the sync processes follow the app's own
// sync config in src/main/assets/pwc_config/. It also serves the app's update package at the
// srv_app_version row's app_url (see ApkDownloadTask).
package stubserver;

import app.crypto.CipherHelper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ProcessServer {
    static final String ZERO = "00000000000000000000000000000000";
    private static final String STORE_PASS = "stubserver";

    final CipherHelper cipher = new CipherHelper();
    final String secretKey;
    final Connection db;
    final SyncConfig config;
    final Processes processes;
    private final HttpsServer http;
    private final String url;

    private ProcessServer(String secretKey, Connection db, SyncConfig config, HttpsServer http) {
        this.secretKey = secretKey;
        this.db = db;
        this.config = config;
        this.http = http;
        this.processes = new Processes(this);
        String preset = System.getProperty("api-keys.getPROD_URL", "");
        this.url = preset.startsWith("https://127.0.0.1:" + http.getAddress().getPort() + "/") && preset.contains("?") ? preset
                : "https://127.0.0.1:" + http.getAddress().getPort() + "/pw/process?channel=MOB";
    }

    /** Starts on 127.0.0.1 on a free port and points the app's api-keys URL settings at it. */
    public static ProcessServer start() throws Exception {
        if (System.getProperty("api-keys.getSecretKey", "").isEmpty()) {
            throw new IllegalStateException("set the api-keys.getSecretKey property before starting the server");
        }
        String secretKey = appSecretKey();
        File base = new File(System.getProperty("stubserver.home", "."));
        Connection db = DriverManager.getConnection("jdbc:h2:mem:stub" + UUID.randomUUID().toString().replace("-", "")
                + ";DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1");
        try (Statement st = db.createStatement()) {
            st.execute(new String(Files.readAllBytes(new File(base, "stubs/server/seed.sql").toPath()), StandardCharsets.UTF_8));
        }
        SyncConfig config = new SyncConfig(new File(System.getProperty("stubserver.config",
                new File(base, "src/main/assets/pwc_config").getPath())));

        File keyDir = new File(base, "target/stubserver");
        KeyStore keys = keyStore(keyDir);
        trustOnly(keys, new File(keyDir, "trust.p12"));
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, STORE_PASS.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer http = bind();
        http.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        ProcessServer server = new ProcessServer(secretKey, db, config, http);
        http.createContext("/", server::handle);
        http.createContext("/app/", server::download);
        // the version rows' packages are served here: their URLs take this server's port
        Sql.update(db, "UPDATE srv_app_version SET app_url = REPLACE(app_url, 'https://127.0.0.1/', ?)",
                "https://127.0.0.1:" + http.getAddress().getPort() + "/");
        http.start();
        System.setProperty("api-keys.getPROD_URL", server.url);
        System.setProperty("api-keys.getSIT_URL", server.url);
        System.setProperty("api-keys.getUAT_URL", server.url);
        return server;
    }

    // The app reads the URL once (static Constants), so a start takes the port of an api-keys URL
    // already set (e.g. by the test run) or of an earlier start in the JVM when it is free;
    // otherwise any free port, and the URL becomes that.
    private static HttpsServer bind() throws Exception {
        String last = System.getProperty("stubserver.port");
        java.util.regex.Matcher preset = java.util.regex.Pattern.compile("https://127\\.0\\.0\\.1:(\\d+)/.*\\?.*")
                .matcher(System.getProperty("api-keys.getPROD_URL", ""));
        if (last == null && preset.matches()) last = preset.group(1);
        if (last != null) {
            try {
                return HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(last)), 0);
            } catch (java.net.BindException e) {
                // taken meanwhile: a new port, and a new URL
            }
        }
        HttpsServer http = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        System.setProperty("stubserver.port", String.valueOf(http.getAddress().getPort()));
        return http;
    }

    // The key the app's client holds (its Constants read the setting once, when first loaded);
    // the setting itself where those classes cannot load (no api-keys library on this JVM).
    private static String appSecretKey() {
        try {
            String key = com.lanrolia.platwareclient.utilities.Constants.secretKey;
            if (key != null && !key.isEmpty()) return key;
        } catch (Throwable e) {
            // UnsatisfiedLinkError / NoClassDefFoundError: no native stand-in on java.library.path
        }
        return System.getProperty("api-keys.getSecretKey");
    }

    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
        try (Statement st = db.createStatement()) {
            st.execute("SHUTDOWN");
            db.close();
        } catch (Exception ignored) {
        }
    }

    /** Runs the server until the JVM is stopped: java -cp ... stubserver.ProcessServer */
    public static void main(String[] args) throws Exception {
        if (System.getProperty("api-keys.getSecretKey") == null) {
            System.setProperty("api-keys.getSecretKey", args.length > 0 ? args[0] : "stub-secret");
        }
        ProcessServer server = start();
        System.out.println("process server at " + server.url);
        System.out.println("trust store " + System.getProperty("javax.net.ssl.trustStore"));
        Thread.currentThread().join();
    }

    // A self-signed certificate for 127.0.0.1, made by the JDK's keytool at the first start and
    // kept under target/: TLS providers cache the trust they first load, so every start in a JVM
    // (and every run) must present the same certificate.
    private static synchronized KeyStore keyStore(File dir) throws Exception {
        File store = new File(dir, "server.p12");
        if (!store.isFile()) {
            dir.mkdirs();
            File made = File.createTempFile("server", ".p12", dir);
            made.delete();
            Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "stubserver", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                    "-keystore", made.getPath(), "-storetype", "PKCS12", "-storepass", STORE_PASS, "-keypass", STORE_PASS)
                    .redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            if (p.waitFor() != 0) {
                throw new IllegalStateException("keytool failed");
            }
            if (!made.renameTo(store) && !store.isFile()) {
                throw new IllegalStateException("cannot write " + store);
            }
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, STORE_PASS.toCharArray());
        }
        return ks;
    }

    // ServerConnection.initSsl uses the platform trust, so the JVM trust store must hold the
    // certificate (a setting of this machine).
    private static synchronized void trustOnly(KeyStore keys, File file) throws Exception {
        if (!keys.getCertificate("stubserver").equals(trusted(file))) {
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("stubserver", keys.getCertificate("stubserver"));
            File made = File.createTempFile("trust", ".p12", file.getParentFile());
            try (OutputStream out = new FileOutputStream(made)) {
                trust.store(out, STORE_PASS.toCharArray());
            }
            if (!made.renameTo(file) && !file.isFile()) {
                throw new IllegalStateException("cannot write " + file);
            }
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private static java.security.cert.Certificate trusted(File file) {
        try (InputStream in = new FileInputStream(file)) {
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(in, STORE_PASS.toCharArray());
            return trust.getCertificate("stubserver");
        } catch (Exception e) {
            return null;
        }
    }

    private void handle(HttpExchange exchange) {
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String id = queryParam(exchange.getRequestURI().getRawQuery(), "ID");
            String salt = id == null ? null : cipher.decrypt(ZERO, ZERO, secretKey, id);
            String json = salt == null ? body : cipher.decrypt(ZERO, ZERO, salt, body);
            String reply = answer(new JSONObject(json)).toString();
            byte[] out = (salt == null ? reply : cipher.encrypt(ZERO, ZERO, salt, reply)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(400, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    /** The update package of the srv_app_version row with this app_url (PwClientUtils.downloadApk's GET). */
    private void download(HttpExchange exchange) {
        try {
            String url = "https://127.0.0.1:" + http.getAddress().getPort() + exchange.getRequestURI().getPath();
            JSONArray rows;
            synchronized (this) {
                rows = Sql.rows(db, "SELECT platform, app_version FROM srv_app_version WHERE app_url = ?", url);
            }
            if (rows.length() == 0) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] out = ("field app " + rows.getJSONObject(0).getString("app_version") + " for "
                    + rows.getJSONObject(0).getString("platform") + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private static String queryParam(String rawQuery, String name) throws Exception {
        if (rawQuery == null) return null;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    /** One request envelope in, one reply envelope (PWSESSIONRS array, one element per process) out. */
    synchronized JSONObject answer(JSONObject request) throws Exception {
        JSONObject rs = request.getJSONObject("PWSESSIONRS").getJSONObject("PWPROCESSRS");
        JSONObject header = rs.getJSONObject("PWHEADER");
        JSONObject data = rs.optJSONObject("PWDATA");
        Caller caller = new Caller(this, header);
        JSONArray results = new JSONArray();
        for (String pid : header.optString("OUT_PROCESS_ID").split("~")) {
            if (pid.isEmpty()) continue;
            JSONObject processData = data == null ? null : data.optJSONObject(pid);
            JSONObject out = new JSONObject();
            JSONObject resHeader = new JSONObject().put("IN_PROCESS_ID", pid).put("SERVER_TIMESTAMP", serverTimestamp());
            try {
                Object rows = processes.run(pid, caller, new Rows(this, caller, pid, processData));
                out.put("PWDATA", new JSONObject().put(pid, new JSONObject().put("Row", rows)));
                out.put("PWERROR", "");
            } catch (ProcessError e) {
                out.put("PWDATA", new JSONObject());
                out.put("PWERROR", new JSONObject().put(pid, new JSONObject().put("Row",
                        new JSONObject().put("MsgID", e.msgId).put("Message", e.getMessage()))));
            }
            resHeader.put("USER_SESSION_ID", caller.sessionId == null ? "" : caller.sessionId);
            out.put("PWHEADER", resHeader);
            results.put(new JSONObject().put("PWPROCESSRS", out));
        }
        return new JSONObject().put("PWSESSIONRS", results);
    }

    /** The format the client stores as last_attempt_server_timestamp and sends back. */
    static String serverTimestamp() {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
    }

    /** A process refused: answered in PWERROR as {pid:{Row:{MsgID,Message}}}. */
    static final class ProcessError extends Exception {
        final String msgId;

        ProcessError(String msgId, String message) {
            super(message);
            this.msgId = msgId;
        }
    }
}
