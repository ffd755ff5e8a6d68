package com.lordalix.hinotes.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lordalix.hinotes.HiConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's own three servers, which can't be had here: the login server (phone
 * accounts, SMS codes), the passport server (e-mail accounts) and the owner server (profiles and pen
 * bindings), served by one HTTP server on this machine under the paths of HiConfig.LOGIN_URL,
 * FOREIGN_URL and OWNER_URL. It keeps accounts, salted password hashes, codes, sessions, profiles
 * and pens in memory and answers from that state. A code it "sends" by SMS or e-mail is random,
 * printed to its log (standard output) and kept for codeSentTo. The owner server's files (upload/)
 * are the data files in stubs/upload.
 * Run alone: java -cp target/classes:&lt;gson jar&gt; com.lordalix.hinotes.server.HiNoteServer
 */
public class HiNoteServer {

    static final String DOMESTIC_COOKIE = "note_token";
    static final String FOREIGN_COOKIE = "lordalix_passport_note_session";
    /** Folder of the files the owner server serves under upload/: system property hinotes.server.upload. */
    static final String UPLOAD_DIR = System.getProperty("hinotes.server.upload", "stubs/upload");

    static class Account {
        String id;
        String phone;
        String email;
        String salt;
        String hash;
        /** Owner-server profile; null until user/index creates it. */
        String nickname;
    }

    static class Session {
        Account account;
        /** Change of phone: the code sent to the old phone was checked. */
        boolean oldPhoneChecked;
    }

    static class Pen {
        int id;
        Account owner;
        String psw;
    }

    final Map<String, Account> accounts = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> outbox = new HashMap<>();
    final Map<String, String> resetTokens = new HashMap<>();
    final Map<String, Pen> pens = new LinkedHashMap<>();
    final SecureRandom random = new SecureRandom();
    final Gson gson = new Gson();
    int lastId = 0;
    int lastPenId = 0;
    Map<String, Object> firmware;
    HttpServer http;

    public static void main(String[] args) throws IOException {
        new HiNoteServer().start();
    }

    /** Listens on the host and port of HiConfig.SERVER_URL. */
    public HiNoteServer start() throws IOException {
        URI uri = URI.create(HiConfig.SERVER_URL);
        http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The last code sent by SMS or e-mail to this phone number or address, or null. */
    public synchronized String codeSentTo(String to) {
        return outbox.get(to);
    }

    /** Firmware the owner server offers through update/version. */
    public synchronized void setFirmware(int version, String patchUrl) {
        firmware = new LinkedHashMap<>();
        firmware.put("version", version);
        firmware.put("patch", patchUrl);
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String upload = URI.create(HiConfig.OWNER_URL).getPath() + "upload/";
        if (path.startsWith(upload)) {
            // The owner server's files (the tutorial zips under course/), served from UPLOAD_DIR.
            File file = new File(UPLOAD_DIR, path.substring(upload.length()));
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            ex.getResponseHeaders().add("Content-Type", "application/zip");
            ex.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
            return;
        }
        Map<String, String> in = params(ex, ex.getRequestBody().readAllBytes());
        String[] cookie = new String[1];
        Object reply;
        if (path.startsWith(URI.create(HiConfig.LOGIN_URL).getPath())) {
            reply = login(path.substring(URI.create(HiConfig.LOGIN_URL).getPath().length()), in,
                    session(cookie(ex, DOMESTIC_COOKIE)), cookie);
        } else if (path.startsWith(URI.create(HiConfig.FOREIGN_URL).getPath() + "passport_note/api/")) {
            reply = passport(path.substring(URI.create(HiConfig.FOREIGN_URL).getPath().length() + 18), in,
                    session(cookie(ex, FOREIGN_COOKIE)), cookie);
        } else if (path.startsWith(URI.create(HiConfig.OWNER_URL).getPath() + "v1/api/")) {
            reply = owner(path.substring(URI.create(HiConfig.OWNER_URL).getPath().length() + 7), in);
        } else {
            reply = null;
        }
        if (cookie[0] != null) {
            ex.getResponseHeaders().add("Set-Cookie", cookie[0] + "; Path=/; HttpOnly");
        }
        byte[] body = reply == null ? new byte[0] : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Login server: JSON bodies, NetResult replies, session in the note_token cookie. */
    Object login(String op, Map<String, String> in, Session me, String[] cookie) {
        String phone = in.get("phone");
        switch (op) {
            case "sendPhoneVerificationCode":
                if (!isPhone(phone)) {
                    return net(2000, "invalid phone number", null);
                }
                if ("login".equals(in.get("type")) && find(phone, null) == null) {
                    return net(1004, "phone number not registered", null);
                }
                send("sms", phone);
                return net(0, "", null);
            case "registerCheckUniquePhone":
                return find(phone, null) == null ? net(0, "", null) : net(1013, "phone number already registered", null);
            case "register":
            case "login":
                Account account = find(phone, null);
                if (op.equals("login") && account == null) {
                    return net(1004, "phone number not registered", null);
                }
                if (!check("sms", phone, in.get("code"))) {
                    return net(op.equals("login") ? 1009 : 1005, "wrong verification code", null);
                }
                // A known phone signs in through register too: the phone screen only registers.
                if (account == null) {
                    account = create(phone, null, null);
                }
                cookie[0] = DOMESTIC_COOKIE + "=" + open(account);
                return net(0, "", null);
            default:
        }
        if (me == null) {
            return net(1003, "not logged in", null);
        }
        switch (op) {
            case "checkLoginStatus":
                return net(0, "", new HashMap<>());
            case "user/logout":
                close(me);
                return net(0, "", null);
            case "user/getUserInfo":
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("id", me.account.id);
                user.put("phone", me.account.phone);
                user.put("email", me.account.email == null ? "" : me.account.email);
                user.put("nickName", me.account.nickname);
                List<Object> list = new ArrayList<>();
                list.add(user);
                Map<String, Object> data = new HashMap<>();
                data.put("userInfo", list);
                return net(0, "", data);
            case "note/send/code":
            case "note/check/code":
                Pen pen = pens.get(in.get("mac"));
                if (pen == null || pen.owner.phone == null) {
                    return net(2008, "no account bound to this pen", null);
                }
                if (op.equals("note/send/code")) {
                    send("pen", pen.owner.phone);
                    return net(0, "", null);
                }
                return check("pen", pen.owner.phone, in.get("code")) ? net(0, "", null) : net(1005, "wrong verification code", null);
            case "user/send/sms/step1":
                if (phone == null || !phone.equals(me.account.phone)) {
                    return net(2000, "not the bound phone number", null);
                }
                send("old", phone);
                return net(0, "", null);
            case "user/check/step1":
                me.oldPhoneChecked = check("old", me.account.phone, in.get("code"));
                return me.oldPhoneChecked ? net(0, "", null) : net(1005, "wrong verification code", null);
            case "user/send/sms/step2":
                if (!isPhone(phone)) {
                    return net(2000, "invalid phone number", null);
                }
                if (find(phone, null) != null) {
                    return net(1013, "phone number bound to another account", null);
                }
                send("new", phone);
                return net(0, "", null);
            case "user/bind/phone":
                if (!me.oldPhoneChecked || !check("new", phone, in.get("code"))) {
                    return net(1005, "wrong verification code", null);
                }
                if (find(phone, null) != null) {
                    return net(1013, "phone number bound to another account", null);
                }
                me.account.phone = phone;
                me.oldPhoneChecked = false;
                return net(0, "", null);
            default:
                return null;
        }
    }

    /** Passport server: form bodies, replies {code, message, data} with an empty code on success. */
    Object passport(String op, Map<String, String> in, Session me, String[] cookie) {
        String email = in.get("email");
        Account account = find(null, email);
        switch (op) {
            case "send_verification_code_email/register":
                if (account != null) {
                    return foreign("ACCOUNT_ALREADY_EXIST", "account already exists", null);
                }
                send("register", email);
                return foreign("", "", null);
            case "register":
                if (account != null) {
                    return foreign("ACCOUNT_ALREADY_EXIST", "account already exists", null);
                }
                if (!check("register", email, in.get("code"))) {
                    return foreign("CODE_NOT_EXIST", "wrong verification code", null);
                }
                create(null, email, in.get("password"));
                Map<String, Object> verified = new HashMap<>();
                verified.put("verified", true);
                return foreign("", "", verified);
            case "login":
                if (account == null) {
                    return foreign("ACCOUNT_NOT_EXIST", "account does not exist", null);
                }
                if (!account.hash.equals(hash(account.salt, in.get("password")))) {
                    return foreign("ACCOUNT_PASSWORD", "wrong e-mail or password", null);
                }
                cookie[0] = FOREIGN_COOKIE + "=" + open(account);
                return foreign("", "", new HashMap<>());
            case "forget_password":
            case "send_verification_code_email/common":
                if (account == null) {
                    return foreign("ACCOUNT_NOT_EXIST", "account does not exist", null);
                }
                send(op, email);
                return foreign("", "", null);
            case "verification_code_email/common":
                return check("send_verification_code_email/common", email, in.get("code"))
                        ? foreign("", "", null) : foreign("CODE_NOT_EXIST", "wrong verification code", null);
            case "verify_email_reset_password":
                if (account == null || !check("forget_password", email, in.get("code"))) {
                    return foreign("CODE_NOT_EXIST", "wrong verification code", null);
                }
                String token = token();
                resetTokens.put(token, email);
                Map<String, Object> data = new HashMap<>();
                data.put("token", token);
                return foreign("", "", data);
            case "reset_password_from_token":
                Account owner = find(null, resetTokens.remove(in.get("token")));
                if (owner == null || in.get("password") == null) {
                    return foreign("TOKEN_NOT_EXIST", "the reset link has expired", null);
                }
                owner.hash = hash(owner.salt, in.get("password"));
                return foreign("", "", null);
            default:
        }
        if (me == null) {
            return foreign("ACCOUNT_NOT_LOGIN", "not logged in", null);
        }
        switch (op) {
            case "current":
                Map<String, Object> user = new HashMap<>();
                user.put("id", me.account.id);
                user.put("email", me.account.email);
                return foreign("", "", user);
            case "logout":
                close(me);
                return foreign("", "", null);
            default:
                return null;
        }
    }

    /** Owner server: multipart (or form) bodies naming the session by its token. */
    Object owner(String op, Map<String, String> in) {
        if (op.equals("update/version")) {
            return firmware == null ? net(1, "no firmware", null) : net(0, "", firmware);
        }
        Session me = session(in.get("token"));
        if (me == null || (in.containsKey("id_account") && !in.get("id_account").equals(me.account.id))) {
            return owner(1003, "not logged in", null);
        }
        Account account = me.account;
        String mac = in.get("mac_addr");
        Pen pen = mac == null ? null : pens.get(mac);
        switch (op) {
            case "user/getUser":
                if (account.nickname == null) {
                    return owner(3005, "no user profile", null);
                }
                Map<String, Object> profile = new HashMap<>();
                profile.put("nickname", account.nickname);
                return owner(0, "", profile);
            case "user/index":
                account.nickname = in.get("nickname");
                return owner(0, "", null);
            case "user/cancel":
                accounts.values().remove(account);
                sessions.values().removeIf(session -> session.account == account);
                pens.values().removeIf(bound -> bound.owner == account);
                return owner(0, "", null);
            case "device/getDevice":
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, Pen> entry : pens.entrySet()) {
                    if (entry.getValue().owner == account) {
                        Map<String, Object> device = new LinkedHashMap<>();
                        device.put("id", entry.getValue().id);
                        device.put("mac_addr", entry.getKey());
                        device.put("device_psw", entry.getValue().psw);
                        list.add(device);
                    }
                }
                return owner(0, "", list);
            case "device/getMacMobile":
                if (pen == null) {
                    return owner(2008, "no account bound to this pen", null);
                }
                Map<String, Object> mobile = new HashMap<>();
                mobile.put("mobile", pen.owner.phone != null ? pen.owner.phone : pen.owner.email);
                return owner(0, "", mobile);
            case "device/index":
                if (pen != null && pen.owner != account) {
                    return owner(2009, "pen bound to another account", null);
                }
                if (pen == null) {
                    pen = new Pen();
                    pen.id = ++lastPenId;
                    pen.owner = account;
                    pens.put(mac, pen);
                }
                pen.psw = in.get("device_psw");
                return owner(0, "", null);
            case "device/delMac":
                if (pen == null || pen.owner != account) {
                    return owner(2008, "no account bound to this pen", null);
                }
                pens.remove(mac);
                return owner(0, "", null);
            default:
                return null;
        }
    }

    Account find(String phone, String email) {
        for (Account account : accounts.values()) {
            if ((phone != null && phone.equals(account.phone)) || (email != null && email.equals(account.email))) {
                return account;
            }
        }
        return null;
    }

    Account create(String phone, String email, String password) {
        Account account = new Account();
        account.id = String.valueOf(++lastId);
        account.phone = phone;
        account.email = email;
        account.salt = token();
        account.hash = hash(account.salt, password);
        accounts.put(account.id, account);
        return account;
    }

    String open(Account account) {
        Session session = new Session();
        session.account = account;
        String token = token();
        sessions.put(token, session);
        return token;
    }

    void close(Session session) {
        sessions.values().remove(session);
    }

    Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** "Sends" a fresh six-digit code: kept for the check, written to the log and the outbox. */
    void send(String purpose, String to) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + to, code);
        outbox.put(to, code);
        System.out.println("HiNoteServer: code " + code + " sent to " + to);
    }

    /** A code is good once: a match uses it up. */
    boolean check(String purpose, String to, String code) {
        return code != null && codes.remove(purpose + ":" + to, code);
    }

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    static String hash(String salt, String password) {
        if (password == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder text = new StringBuilder();
            for (byte b : digest) {
                text.append(String.format("%02x", b));
            }
            return text.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> net(int errorCode, String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errorCode", errorCode);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }

    static Map<String, Object> owner(int code, String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }

    static Map<String, Object> foreign(String code, String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }

    /** The value of the named cookie in the Cookie header (the app replays the whole Set-Cookie line). */
    static String cookie(HttpExchange ex, String name) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
            for (String piece : header.split(";")) {
                if (piece.trim().startsWith(name + "=")) {
                    return piece.trim().substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    /** Query, then a JSON, form or multipart body, as one map of texts. */
    static Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> in = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), in);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String text = new String(body, StandardCharsets.UTF_8);
        if (type == null || body.length == 0) {
            return in;
        }
        if (type.startsWith("application/json")) {
            JsonElement json = JsonParser.parseString(text);
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                in.put(entry.getKey(), entry.getValue().isJsonNull() ? null : entry.getValue().getAsString());
            }
        } else if (type.startsWith("multipart/")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : text.split(boundary)) {
                int head = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (head > 0 && name > 0 && name < head) {
                    String value = part.substring(head + 4);
                    in.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                            value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
                }
            }
        } else {
            form(text, in);
        }
        return in;
    }

    static void form(String text, Map<String, String> in) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                in.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
