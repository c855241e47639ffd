/*
 * Starts the program inside the test JVM once and gives tests three ways in: its Guice injector
 * and configuration, direct JDBC connections to its databases, and raw HTTP calls to its port.
 * boot must come first, and conf, login and call all go through it, so whichever of them runs
 * first starts the program. call returns the status, headers and body without following redirects.
 * post wraps call for the JSON routes, with an optional token.
 */
package com.lanrotro.goodsqrcode.app;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.google.inject.name.Names;
import com.lanrotro.goodsqrcode.module.goodscode.service.IGoodsCodeService;
import com.my.mycommon.application.AppLauncher;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Boots the program once per test run the way GoodsQRCodeApp.main does (AppLauncher with the same arguments,
 * without the proc wait), and talks to it over HTTP.
 */
public final class AppTestSupport {

    /**
     * Non-null once the program has started; every later boot returns its injector.
     */
    private static AppLauncher launcher;

    static {
        // lets the tests send an Origin header like a browser does
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
    }

    private AppTestSupport() {
    }

    /**
     * synchronized, so threads that call boot at the same time still start the program only once.
     */
    public static synchronized Injector boot() throws Exception {
        if (launcher == null) {
            // Sets the private static _args field to an empty array through reflection before the
            // launch.
            Field args = GoodsQRCodeApp.class.getDeclaredField("_args");
            args.setAccessible(true);
            args.set(null, new String[0]);
            // The launcher gets DEFAULT_ARGS, read through reflection from the private constant.
            Field defaults = GoodsQRCodeApp.class.getDeclaredField("DEFAULT_ARGS");
            defaults.setAccessible(true);
            GoodsQRCodeApp._launcher = new AppLauncher((String[]) defaults.get(null));
            GoodsQRCodeApp._launcher.run();
            // After the run, the static fields _launcher and theApp hold the started launcher and
            // application.
            GoodsQRCodeApp.theApp = (GoodsQRCodeApp) GoodsQRCodeApp._launcher.getApplication();
            // Assigned last, so a start that throws leaves launcher null and the next boot tries
            // again.
            launcher = GoodsQRCodeApp._launcher;
        }
        return launcher.getInjector();
    }

    public static String conf(String key) throws Exception {
        // Looks up the map bound under the name APP.GLOBAL.CONF; a key the map lacks gives null.
        return boot().getInstance(Key.get(new TypeLiteral<ImmutableMap<String, String>>() { }, Names.named("APP.GLOBAL.CONF"))).get(key);
    }

    /** A platform user of the stand-in's table, signed in through the program's own login; answers the token. */
    public static String login(long orgId) throws Exception {
        // A name unique to this call, so each login inserts a fresh user row.
        String name = "t" + System.nanoTime();
        try (Connection c = db("mysql/db-center.properties");
             PreparedStatement st = c.prepareStatement("INSERT INTO t_platform_user (name, password, org_id) VALUES (?, 'pw', ?)")) {
            st.setString(1, name);
            st.setLong(2, orgId);
            st.executeUpdate();
        }
        // Logs in through the service rather than over HTTP, with the name and password just
        // inserted. The token it returns goes into the Authorization header of later calls.
        return boot().getInstance(IGoodsCodeService.class).login(orgId, name, "pw", null).getToken();
    }

    /** A connection to the database that the program's property file (mysql/*.properties) names. */
    public static Connection db(String propertiesFile) throws Exception {
        Properties db = new Properties();
        // The properties file is read from the test classpath, and its JDBC.* keys build the MySQL
        // URL host:port/schema.
        try (InputStream in = AppTestSupport.class.getClassLoader().getResourceAsStream(propertiesFile)) {
            db.load(in);
        }
        String url = "jdbc:mysql://" + db.getProperty("JDBC.host") + ":" + db.getProperty("JDBC.port") + "/" + db.getProperty("JDBC.schema");
        return DriverManager.getConnection(url, db.getProperty("JDBC.username"), db.getProperty("JDBC.password"));
    }

    public static final class Answer {
        public int status;
        public Map<String, List<String>> headers;
        public byte[] body;

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /**
         * Parses the body as a JSON object, so it only fits routes that answer JSON.
         */
        public JSONObject json() {
            return JSONObject.parseObject(text());
        }

        public String header(String name) {
            // Header names are matched without regard to case. The first value of the first match
            // is returned, or null when nothing matches.
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (name.equalsIgnoreCase(e.getKey())) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }
    }

    /** One HTTP request; redirects are not followed. headers: name, value, name, value... */
    public static Answer call(String method, String path, String body, String... headers) throws Exception {
        // Boots first, so the HTTP server is up before the connection opens.
        boot();
        // Host and port come from the ip and port keys of the program's configuration.
        HttpURLConnection con = (HttpURLConnection) new URL("http://" + conf("ip") + ":" + conf("port") + path).openConnection();
        // Redirects are not followed, so a 3xx answer comes back as it is.
        con.setInstanceFollowRedirects(false);
        con.setRequestMethod(method);
        // Headers come in name/value pairs; a trailing name without a value is ignored.
        for (int i = 0; i + 1 < headers.length; i += 2) {
            con.setRequestProperty(headers[i], headers[i + 1]);
        }
        // A null body sends no content and no Content-Type, as in the OPTIONS preflight.
        if (body != null) {
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = con.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        Answer a = new Answer();
        a.status = con.getResponseCode();
        a.headers = con.getHeaderFields();
        // For a status of 400 or more the body is read from the error stream, because
        // getInputStream throws for those statuses.
        InputStream in = a.status < 400 ? con.getInputStream() : con.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // The stream can be null when the answer has no body; the body is then empty.
        if (in != null) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            in.close();
        }
        a.body = buf.toByteArray();
        return a;
    }

    /** POST of a JSON body with the platform user's token in the Authorization header. */
    public static JSONObject post(String path, String token, Object body) throws Exception {
        // A String is sent as it is, which lets tests post hand-written JSON such as {}. Anything
        // else is serialized by fastjson.
        String json = body instanceof String ? (String) body : JSONObject.toJSONString(body);
        // A null token sends no Authorization header at all.
        return token == null ? call("POST", path, json).json() : call("POST", path, json, "Authorization", token).json();
    }
}
