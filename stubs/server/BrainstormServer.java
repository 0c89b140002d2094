// Stand-in for the server brainstorm.example that the app calls; not the real server.
// Serves application.json and fullforms/fullforms.json from the data files beside it, and keeps
// each registration posted to database/insertuser.php in memory. Start it from the project's
// root: java stubs/server/BrainstormServer.java
// It listens on 127.0.0.1, port 80 for http and 443 for https; at its first start keytool makes a
// self-signed certificate for brainstorm.example in stubs/server/brainstorm.p12, which the tests
// trust.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BrainstormServer {

    static final String DIR = "stubs/server/";
    static final String KEYSTORE = DIR + "brainstorm.p12";
    static final char[] PASSWORD = "brainstorm".toCharArray();
    static final String[] FIELDS = {"environment", "device_id", "device_manufacturer", "device_model",
            "username", "gender", "phone_no", "email_id"};
    // A JSON string, or null, as the value of a key in a flat object
    static final Pattern PAIR = Pattern.compile(
            "\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*(?:null|\"((?:[^\"\\\\]|\\\\.)*)\")");

    // The registrations inserted so far
    static final List<Map<String, String>> objUsers = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        if (!new File(KEYSTORE).exists()) {
            Process objKeytool = new ProcessBuilder("keytool", "-genkeypair", "-alias", "brainstorm",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=brainstorm.example",
                    "-ext", "san=dns:brainstorm.example", "-storetype", "PKCS12", "-keystore", KEYSTORE,
                    "-storepass", new String(PASSWORD)).inheritIO().start();
            if (objKeytool.waitFor() != 0) {
                throw new IllegalStateException("keytool failed");
            }
        }
        KeyStore objKeyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream objIn = new FileInputStream(KEYSTORE)) {
            objKeyStore.load(objIn, PASSWORD);
        }
        KeyManagerFactory objKeyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        objKeyManagers.init(objKeyStore, PASSWORD);
        SSLContext objSSLContext = SSLContext.getInstance("TLS");
        objSSLContext.init(objKeyManagers.getKeyManagers(), null, null);

        InetAddress objLoopback = InetAddress.getLoopbackAddress();
        HttpsServer objHttps = HttpsServer.create(new InetSocketAddress(objLoopback, 443), 0);
        objHttps.setHttpsConfigurator(new HttpsConfigurator(objSSLContext));
        for (HttpServer objServer : new HttpServer[]{HttpServer.create(new InetSocketAddress(objLoopback, 80), 0), objHttps}) {
            objServer.createContext("/application.json", objExchange -> Reply(objExchange, Files.readAllBytes(Paths.get(DIR + "application.json"))));
            objServer.createContext("/fullforms/fullforms.json", objExchange -> Reply(objExchange, Files.readAllBytes(Paths.get(DIR + "fullforms.json"))));
            objServer.createContext("/database/insertuser.php", BrainstormServer::InsertUser);
            objServer.start();
        }
        System.out.println("brainstorm.example stand-in listening on 127.0.0.1:80 and :443");
    }

    static void InsertUser(HttpExchange objExchange) throws IOException {
        String strBody = new String(objExchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> objUser = new HashMap<>();
        Matcher objPair = PAIR.matcher(strBody);
        while (objPair.find()) {
            objUser.put(Unescape(objPair.group(1)), objPair.group(2) == null ? null : Unescape(objPair.group(2)));
        }
        String strMessage = Insert(objUser) ? "SUCCESS" : "FAILURE";
        Reply(objExchange, ("{\"response\":[{\"message\":\"" + strMessage + "\"}]}").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Fails when a field is missing (only device_id may be null) or the device_id is already
     * registered; a null device_id, a device without an id, never counts as registered.
     */
    static synchronized boolean Insert(Map<String, String> objUser) {
        for (String strField : FIELDS) {
            if (!objUser.containsKey(strField) || (objUser.get(strField) == null && !strField.equals("device_id"))) {
                return false;
            }
        }
        String strDeviceID = objUser.get("device_id");
        for (Map<String, String> objRegistered : objUsers) {
            if (strDeviceID != null && strDeviceID.equals(objRegistered.get("device_id"))) {
                return false;
            }
        }
        objUsers.add(objUser);
        System.out.println("registered " + objUser);
        return true;
    }

    static String Unescape(String strJson) {
        StringBuilder objText = new StringBuilder();
        for (int i = 0; i < strJson.length(); i++) {
            char c = strJson.charAt(i);
            if (c == '\\') {
                c = strJson.charAt(++i);
                switch (c) {
                    case 'n': c = '\n'; break;
                    case 't': c = '\t'; break;
                    case 'r': c = '\r'; break;
                    case 'b': c = '\b'; break;
                    case 'f': c = '\f'; break;
                    case 'u': c = (char) Integer.parseInt(strJson.substring(i + 1, i + 5), 16); i += 4; break;
                    default: break;
                }
            }
            objText.append(c);
        }
        return objText.toString();
    }

    static void Reply(HttpExchange objExchange, byte[] objBody) throws IOException {
        objExchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        objExchange.sendResponseHeaders(200, objBody.length);
        try (OutputStream objOut = objExchange.getResponseBody()) {
            objOut.write(objBody);
        }
    }
}
