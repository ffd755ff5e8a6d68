// Stand-in for Baidu Netdisk's open API (openapi.baidu.com, pan.baidu.com and d.pcs.baidu.com, which
// the app's Retrofit interfaces BaiduIcloudApi, BaiduPanApi and BaiduPcsApi call): one small HTTP
// server on this machine serving the three hosts' paths, keeping the files for real in a directory,
// each as <fs_id>.data with its metadata in <fs_id>.json. OAuth: oauth/2.0/token exchanges an
// authorization code (any the sign-in stand-in issues) or a refresh token for tokens that the file
// calls then require. Files: xpan/file list, create (folders, and files from the uploaded blocks),
// precreate, filemanager delete; xpan/multimedia filemetas (with a download link); pcs/superfile2
// upload of one block; pcs/file download. Errors answer as the API does, with a non-zero errno.
// The app finds it through HiConfig.BAIDU_URL. Run alone: java com.lordalix.hinotes.server.BaiduPanServer <port> <dir>.
package com.lordalix.hinotes.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Baidu Netdisk's OAuth, file and upload calls, served on loopback. */
public class BaiduPanServer extends LoopbackFileServer {
    private final Set<String> accessTokens = new HashSet<String>();
    private final Set<String> refreshTokens = new HashSet<String>();
    /** Uploads under way: uploadid to the precreate fields and the blocks received by part number. */
    private final Map<String, Map<String, String>> uploads = new HashMap<String, Map<String, String>>();
    private final Map<String, Map<Integer, byte[]>> blocks = new HashMap<String, Map<Integer, byte[]>>();
    private long nextFsId;

    /** Port 0 takes a free port. */
    public BaiduPanServer(File dir, int port) throws IOException {
        super(dir, port);
        nextFsId = System.currentTimeMillis();
    }

    public static void main(String[] args) throws IOException {
        new BaiduPanServer(new File(args[1]), Integer.parseInt(args[0])).start();
    }

    /** The base address of all three hosts is {@link #getUrl()}. */
    @Override
    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.equals("/oauth/2.0/token")) {
                token(ex, q);
                return;
            }
            synchronized (this) {
                if (!accessTokens.contains(q.get("access_token"))) {
                    json(ex, 200, errno(-6, "access token invalid"));
                    return;
                }
            }
            String method = q.get("method");
            if (path.equals("/rest/2.0/pcs/file") && "download".equals(method)) {
                byte[] data = Files.readAllBytes(new File(dir, meta(Long.parseLong(q.get("fsid"))).get("fs_id").getAsLong() + ".data").toPath());
                // The whole file is always sent with 200 and a Range header is ignored, whereas
                // Baidu's download host answers a range with 206.
                send(ex, 200, data, "application/octet-stream");
                return;
            }
            Map<String, Object> form = ex.getRequestMethod().equals("POST") ? multipart(ex) : new HashMap<String, Object>();
            JsonObject result;
            if (path.equals("/rest/2.0/xpan/file") && "list".equals(method)) {
                result = list(q.get("dir"));
            } else if (path.equals("/rest/2.0/xpan/multimedia") && "filemetas".equals(method)) {
                result = filemetas(q.get("fsids"), "1".equals(q.get("dlink")));
            } else if (path.equals("/rest/2.0/xpan/file") && "precreate".equals(method)) {
                result = precreate(form);
            } else if (path.equals("/rest/2.0/pcs/superfile2") && "upload".equals(method)) {
                result = uploadBlock(q, (byte[]) form.get("file"));
            } else if (path.equals("/rest/2.0/xpan/file") && "create".equals(method)) {
                result = create(form);
            } else if (path.equals("/rest/2.0/xpan/file") && "filemanager".equals(method) && "delete".equals(q.get("opera"))) {
                result = delete(text(form, "filelist"));
            } else {
                result = errno(2, "unsupported " + path + " method=" + method);
            }
            json(ex, 200, result);
        } catch (NotFound e) {
            json(ex, 200, errno(-9, e.getMessage()));
        } catch (RuntimeException | IOException e) {
            json(ex, 200, errno(2, String.valueOf(e.getMessage())));
        } finally {
            ex.close();
        }
    }

    private synchronized void token(HttpExchange ex, Map<String, String> q) throws IOException {
        String grant = q.get("grant_type");
        // Any non-empty code is taken with any client_id, and client_secret and redirect_uri are
        // not read, whereas Baidu's OAuth server exchanges only a code it issued, once, for the
        // client it was issued to.
        boolean ok = "authorization_code".equals(grant) && notEmpty(q.get("code")) && notEmpty(q.get("client_id"))
                || "refresh_token".equals(grant) && refreshTokens.remove(q.get("refresh_token"));
        if (!ok) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "invalid_grant");
            error.addProperty("error_description", "Invalid authorization code or refresh token");
            send(ex, 400, gson.toJson(error).getBytes(StandardCharsets.UTF_8), "application/json");
            return;
        }
        JsonObject tokens = new JsonObject();
        String access = "local-at-" + UUID.randomUUID();
        String refresh = "local-rt-" + UUID.randomUUID();
        accessTokens.add(access);
        refreshTokens.add(refresh);
        tokens.addProperty("access_token", access);
        tokens.addProperty("refresh_token", refresh);
        // Tokens never expire here whatever expires_in says, and they are held only in memory, so
        // restarting the server invalidates them all, unlike Baidu's tokens.
        tokens.addProperty("expires_in", 2592000);
        tokens.addProperty("scope", "basic netdisk");
        json(ex, 200, tokens);
    }

    private synchronized JsonObject list(String parent) throws IOException {
        if (parent == null || !parent.equals("/") && find(parent) == null) {
            throw new NotFound("no such directory " + parent);
        }
        JsonArray list = new JsonArray();
        // Every child comes back in one reply; the start, limit and order parameters that Baidu's
        // list takes are ignored.
        for (JsonObject file : all()) {
            if (parentOf(file.get("path").getAsString()).equals(parent)) {
                list.add(file);
            }
        }
        JsonObject result = errno(0, null);
        result.add("list", list);
        return result;
    }

    private synchronized JsonObject filemetas(String fsids, boolean dlink) throws IOException {
        JsonArray list = new JsonArray();
        for (com.google.gson.JsonElement id : gson.fromJson(fsids, JsonArray.class)) {
            JsonObject file = meta(id.getAsLong());
            file.addProperty("filename", file.get("server_filename").getAsString());
            if (dlink && file.get("isdir").getAsInt() == 0) {
                file.addProperty("dlink", getUrl() + "rest/2.0/pcs/file?method=download&fsid=" + id.getAsLong());
            }
            list.add(file);
        }
        JsonObject result = errno(0, null);
        result.add("list", list);
        return result;
    }

    /** Opens an upload; every block of block_list is asked for. */
    private synchronized JsonObject precreate(Map<String, Object> form) {
        String uploadId = UUID.randomUUID().toString();
        Map<String, String> fields = new HashMap<String, String>();
        for (Map.Entry<String, Object> e : form.entrySet()) {
            fields.put(e.getKey(), text(form, e.getKey()));
        }
        uploads.put(uploadId, fields);
        blocks.put(uploadId, new HashMap<Integer, byte[]>());
        JsonArray wanted = new JsonArray();
        int count = gson.fromJson(fields.get("block_list"), JsonArray.class).size();
        for (int i = 0; i < count; i++) {
            wanted.add(i);
        }
        JsonObject result = errno(0, null);
        result.addProperty("uploadid", uploadId);
        // return_type is always 1, so Baidu's rapid upload, where a file already stored in the
        // cloud is reported with return_type 2, never happens here.
        result.addProperty("return_type", 1);
        result.add("block_list", wanted);
        return result;
    }

    private synchronized JsonObject uploadBlock(Map<String, String> q, byte[] data) {
        Map<Integer, byte[]> received = blocks.get(q.get("uploadid"));
        if (received == null || data == null) {
            JsonObject error = new JsonObject();
            error.addProperty("error_code", 31299);
            error.addProperty("error_msg", "no such upload or no file part");
            return error;
        }
        received.put(Integer.parseInt(q.get("partseq")), data);
        JsonObject result = new JsonObject();
        result.addProperty("md5", md5(data));
        return result;
    }

    /** A folder (isdir 1), or a file joined from the blocks of its upload in block_list order. */
    private synchronized JsonObject create(Map<String, Object> form) throws IOException {
        String path = text(form, "path");
        boolean isDir = "1".equals(text(form, "isdir"));
        JsonObject old = find(path);
        if (old != null && !(isDir && old.get("isdir").getAsInt() == 1)) {
            // Only rtype 3 overwrites; every other rtype fails with errno -8 on a clash, whereas
            // Baidu gives the new file another name for rtype 1 and 2.
            if (!"3".equals(text(form, "rtype"))) {
                return errno(-8, "file already exists");
            }
            remove(old);
        }
        if (!parentOf(path).equals("/") && find(parentOf(path)) == null) {
            create(Map.<String, Object>of("path", parentOf(path), "isdir", "1"));
        }
        if (isDir && old != null) {
            return result(old);
        }
        byte[] data = new byte[0];
        if (!isDir) {
            String uploadId = text(form, "uploadid");
            Map<Integer, byte[]> received = blocks.remove(uploadId);
            uploads.remove(uploadId);
            JsonArray md5s = gson.fromJson(text(form, "block_list"), JsonArray.class);
            if (received == null || received.size() != md5s.size()) {
                return errno(31363, "blocks missing for upload " + uploadId);
            }
            ByteArrayOutputStream joined = new ByteArrayOutputStream();
            for (int i = 0; i < md5s.size(); i++) {
                if (!md5s.get(i).getAsString().equals(md5(received.get(i)))) {
                    return errno(31363, "block " + i + " does not match its md5");
                }
                joined.write(received.get(i));
            }
            data = joined.toByteArray();
            if (data.length != Long.parseLong(text(form, "size"))) {
                return errno(31363, "size does not match");
            }
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject file = new JsonObject();
        long fsId = nextFsId++;
        file.addProperty("fs_id", fsId);
        file.addProperty("path", path);
        file.addProperty("server_filename", path.substring(path.lastIndexOf('/') + 1));
        file.addProperty("size", data.length);
        file.addProperty("isdir", isDir ? 1 : 0);
        // All files get category 4 and all folders 6 whatever their kind, whereas Baidu sets a
        // file's category from its type, such as video, audio or picture.
        file.addProperty("category", isDir ? 6 : 4);
        file.addProperty("md5", isDir ? "" : md5(data));
        file.addProperty("server_ctime", now);
        file.addProperty("server_mtime", now);
        file.addProperty("local_ctime", notEmpty(text(form, "local_ctime")) ? Long.parseLong(text(form, "local_ctime")) : now);
        file.addProperty("local_mtime", notEmpty(text(form, "local_mtime")) ? Long.parseLong(text(form, "local_mtime")) : now);
        if (!isDir) {
            Files.write(new File(dir, fsId + ".data").toPath(), data);
        }
        Files.write(new File(dir, fsId + ".json").toPath(), gson.toJson(file).getBytes(StandardCharsets.UTF_8));
        return result(file);
    }

    private JsonObject result(JsonObject file) {
        JsonObject result = file.deepCopy();
        result.addProperty("errno", 0);
        result.addProperty("ctime", file.get("server_ctime").getAsLong());
        result.addProperty("mtime", file.get("server_mtime").getAsLong());
        return result;
    }

    /** filelist: a JSON array of paths; a folder goes with what is in it. */
    private synchronized JsonObject delete(String filelist) throws IOException {
        // The deletion is finished before the reply and no taskid is given, whatever async asks,
        // unlike Baidu, which can run it as a background task.
        JsonArray info = new JsonArray();
        for (com.google.gson.JsonElement p : gson.fromJson(filelist, JsonArray.class)) {
            JsonObject file = find(p.getAsString());
            JsonObject one = new JsonObject();
            one.addProperty("path", p.getAsString());
            one.addProperty("errno", file == null ? -9 : 0);
            info.add(one);
            if (file != null) {
                remove(file);
            }
        }
        JsonObject result = errno(0, null);
        result.add("info", info);
        return result;
    }

    private void remove(JsonObject file) throws IOException {
        String path = file.get("path").getAsString();
        for (JsonObject other : all()) {
            if (other.get("path").getAsString().startsWith(path + "/")) {
                remove(other);
            }
        }
        long fsId = file.get("fs_id").getAsLong();
        // Files leave the disk for good, whereas Baidu moves deleted files to the user's recycle
        // bin.
        new File(dir, fsId + ".data").delete();
        new File(dir, fsId + ".json").delete();
    }

    private JsonObject find(String path) throws IOException {
        for (JsonObject file : all()) {
            if (file.get("path").getAsString().equals(path)) {
                return file;
            }
        }
        return null;
    }

    private List<JsonObject> all() throws IOException {
        List<JsonObject> files = new ArrayList<JsonObject>();
        String[] names = dir.list();
        java.util.Arrays.sort(names);
        for (String name : names) {
            if (name.endsWith(".json")) {
                files.add(read(new File(dir, name)));
            }
        }
        return files;
    }

    private JsonObject meta(long fsId) throws IOException {
        File file = new File(dir, fsId + ".json");
        if (!file.isFile()) {
            throw new NotFound("no file " + fsId);
        }
        return read(file);
    }

    private JsonObject read(File file) throws IOException {
        return gson.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), JsonObject.class);
    }

    private static String parentOf(String path) {
        int slash = path.lastIndexOf('/');
        return slash <= 0 ? "/" : path.substring(0, slash);
    }

    private static JsonObject errno(int errno, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("errno", errno);
        if (message != null) {
            result.addProperty("errmsg", message);
        }
        result.addProperty("request_id", System.nanoTime());
        return result;
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    private static String text(Map<String, Object> form, String name) {
        Object value = form.get(name);
        return value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : (String) value;
    }

    static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The parts of a multipart/form-data body by name, each as its bytes. */
    private static Map<String, Object> multipart(HttpExchange ex) throws IOException {
        Map<String, Object> parts = new HashMap<String, Object>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"") + 6;
            String name = headers.substring(nameAt, headers.indexOf('"', nameAt));
            byte[] value = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            parts.put(name, value);
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

}
