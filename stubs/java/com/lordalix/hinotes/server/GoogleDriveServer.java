// Stand-in for the Google Drive v3 REST service (www.googleapis.com, which the served
// google-api-services-drive client talks to): a small HTTP server on this machine for the calls the
// app makes, keeping the files for real in a directory, each as <id>.data with its metadata in
// <id>.json. Requests need an "Authorization: Bearer" token (any that the sign-in stand-in issues).
// Calls: files list (pageSize, pageToken), create with metadata only (folders) or with content by
// the resumable upload protocol, get (metadata, or content with alt=media and an optional Range),
// delete (a folder with what is in it), about (the user's name). The app finds it through
// HiConfig.GOOGLE_DRIVE_URL. Run alone: java com.lordalix.hinotes.server.GoogleDriveServer <port> <directory>.
package com.lordalix.hinotes.server;

import com.google.api.client.util.DateTime;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/** The Drive files and about resources, served on loopback. */
public class GoogleDriveServer extends LoopbackFileServer {
    private static final String FOLDER_MIME_TYPE = "application/vnd.google-apps.folder";
    private static final int DEFAULT_PAGE_SIZE = 100;

    /** Resumable uploads under way: session id to {metadata, bytes received so far}. */
    private final Map<String, Object[]> sessions = new HashMap<String, Object[]>();

    /** Port 0 takes a free port. */
    public GoogleDriveServer(File dir, int port) throws IOException {
        super(dir, port);
    }

    public static void main(String[] args) throws IOException {
        new GoogleDriveServer(new File(args[1]), Integer.parseInt(args[0])).start();
    }

    @Override
    void handle(HttpExchange ex) throws IOException {
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            // Any non-empty bearer token is accepted without a check, whereas Drive answers 401 to
            // an unknown or expired token.
            if (auth == null || !auth.startsWith("Bearer ") || auth.length() <= 7) {
                error(ex, 401, "Request is missing required authentication credential.");
                return;
            }
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String method = ex.getRequestMethod();
            if (path.equals("/drive/v3/about") && method.equals("GET")) {
                JsonObject user = new JsonObject();
                // Only user.displayName is sent, taken from a system property, and the fields
                // parameter that Drive's about.get requires is neither needed nor read.
                user.addProperty("displayName", System.getProperty("hinotes.google.account", "user@localhost"));
                JsonObject about = new JsonObject();
                about.add("user", user);
                json(ex, 200, about);
            } else if (path.equals("/drive/v3/files") && method.equals("GET")) {
                json(ex, 200, list(query));
            } else if (path.equals("/drive/v3/files") && method.equals("POST")) {
                json(ex, 200, create(gson.fromJson(new String(body(ex), StandardCharsets.UTF_8), JsonObject.class), null));
            } else if (path.equals("/upload/drive/v3/files") && method.equals("POST")
                    && "resumable".equals(query.get("uploadType"))) {
                String id = UUID.randomUUID().toString();
                synchronized (this) {
                    sessions.put(id, new Object[]{gson.fromJson(new String(body(ex), StandardCharsets.UTF_8), JsonObject.class), new ByteArrayOutputStream()});
                }
                ex.getResponseHeaders().set("Location", "http://" + ex.getRequestHeaders().getFirst("Host")
                        + "/upload/drive/v3/files?uploadType=resumable&upload_id=" + id);
                send(ex, 200, new byte[0], null);
            } else if (path.equals("/upload/drive/v3/files") && method.equals("PUT") && query.get("upload_id") != null) {
                upload(ex, query.get("upload_id"));
            } else if (path.startsWith("/drive/v3/files/") && method.equals("GET")) {
                String id = path.substring("/drive/v3/files/".length());
                if ("media".equals(query.get("alt"))) {
                    media(ex, id);
                } else {
                    json(ex, 200, meta(id));
                }
            } else if (path.startsWith("/drive/v3/files/") && method.equals("DELETE")) {
                delete(path.substring("/drive/v3/files/".length()));
                send(ex, 204, null, null);
            } else {
                // Only uploadType=resumable uploads reach a handler; Drive's media and multipart
                // uploads, and calls such as files.update, end here with 404.
                error(ex, 404, "Not found: " + method + " " + path);
            }
        } catch (NotFound e) {
            error(ex, 404, e.getMessage());
        } catch (RuntimeException e) {
            error(ex, 400, String.valueOf(e.getMessage()));
        } catch (IOException e) {
            error(ex, 500, String.valueOf(e.getMessage()));
        } finally {
            ex.close();
        }
    }

    private synchronized JsonObject list(Map<String, String> query) throws IOException {
        // The q, orderBy and fields parameters are ignored, so every stored file, in any folder,
        // is listed by sorted id, unlike Drive, which filters by q; the page token is the index of
        // the next file.
        List<JsonObject> all = new ArrayList<JsonObject>();
        String[] names = dir.list();
        Arrays.sort(names);
        for (String name : names) {
            if (name.endsWith(".json")) {
                all.add(meta(name.substring(0, name.length() - 5)));
            }
        }
        int start = query.get("pageToken") == null ? 0 : Integer.parseInt(query.get("pageToken"));
        int size = query.get("pageSize") == null ? DEFAULT_PAGE_SIZE : Integer.parseInt(query.get("pageSize"));
        int end = Math.min(all.size(), start + size);
        JsonArray files = new JsonArray();
        for (int i = start; i < end; i++) {
            files.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("files", files);
        if (end < all.size()) {
            result.addProperty("nextPageToken", String.valueOf(end));
        }
        return result;
    }

    /** Takes name, mimeType, parents and the two times from the metadata; content null for a folder. */
    private synchronized JsonObject create(JsonObject meta, byte[] content) throws IOException {
        String now = new DateTime(false, System.currentTimeMillis(), 0).toStringRfc3339();
        JsonObject file = new JsonObject();
        String id = UUID.randomUUID().toString().replace("-", "");
        file.addProperty("id", id);
        file.addProperty("name", meta.has("name") ? meta.get("name").getAsString() : "Untitled");
        file.addProperty("mimeType", meta.has("mimeType") ? meta.get("mimeType").getAsString() : "application/octet-stream");
        JsonArray parents = meta.has("parents") ? meta.getAsJsonArray("parents") : new JsonArray();
        for (int i = 0; i < parents.size(); i++) {
            if (!FOLDER_MIME_TYPE.equals(meta(parents.get(i).getAsString()).get("mimeType").getAsString())) {
                throw new IllegalArgumentException("parent is not a folder: " + parents.get(i).getAsString());
            }
        }
        file.add("parents", parents);
        file.addProperty("createdTime", time(meta, "createdTime", now));
        file.addProperty("modifiedTime", time(meta, "modifiedTime", now));
        file.addProperty("trashed", false);
        file.addProperty("explicitlyTrashed", false);
        if (content != null) {
            Files.write(new File(dir, id + ".data").toPath(), content);
            file.addProperty("size", String.valueOf(content.length));
        }
        Files.write(new File(dir, id + ".json").toPath(), gson.toJson(file).getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** One chunk of a resumable upload: "Content-Range: bytes first-last/total" (or "bytes *&#47;total"). */
    private void upload(HttpExchange ex, String sessionId) throws IOException {
        Object[] session;
        synchronized (this) {
            session = sessions.get(sessionId);
        }
        if (session == null) {
            throw new NotFound("No upload session " + sessionId);
        }
        ByteArrayOutputStream received = (ByteArrayOutputStream) session[1];
        byte[] chunk = body(ex);
        String range = ex.getRequestHeaders().getFirst("Content-Range");
        long total = -1;
        if (range != null && range.startsWith("bytes ")) {
            String total1 = range.substring(range.indexOf('/') + 1);
            total = total1.equals("*") ? -1 : Long.parseLong(total1);
            String span = range.substring(6, range.indexOf('/'));
            if (!span.equals("*") && Long.parseLong(span.substring(0, span.indexOf('-'))) != received.size()) {
                throw new IllegalArgumentException("chunk does not start at " + received.size());
            }
        }
        received.write(chunk);
        if (total >= 0 && received.size() < total) {
            ex.getResponseHeaders().set("Range", "bytes=0-" + (received.size() - 1));
            send(ex, 308, null, null);
            return;
        }
        synchronized (this) {
            sessions.remove(sessionId);
        }
        json(ex, 200, create((JsonObject) session[0], received.toByteArray()));
    }

    /** The content, or the part a "Range: bytes=first-last" header asks for. */
    private void media(HttpExchange ex, String id) throws IOException {
        File data;
        synchronized (this) {
            meta(id);
            data = new File(dir, id + ".data");
        }
        if (!data.isFile()) {
            throw new IllegalArgumentException("Only files with binary content can be downloaded");
        }
        byte[] bytes = Files.readAllBytes(data.toPath());
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null || bytes.length == 0) {
            send(ex, 200, bytes, "application/octet-stream");
            return;
        }
        // Only first-last and first- ranges are read; a suffix range such as bytes=-500, which
        // Drive serves, fails to parse and gets 400.
        String[] span = range.substring(range.indexOf('=') + 1).split("-");
        int first = Integer.parseInt(span[0]);
        int last = span.length > 1 ? Math.min(Integer.parseInt(span[1]), bytes.length - 1) : bytes.length - 1;
        ex.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + bytes.length);
        send(ex, 206, Arrays.copyOfRange(bytes, first, last + 1), "application/octet-stream");
    }

    private synchronized void delete(String id) throws IOException {
        JsonObject file = meta(id);
        if (FOLDER_MIME_TYPE.equals(file.get("mimeType").getAsString())) {
            for (String name : dir.list()) {
                if (name.endsWith(".json")) {
                    String childId = name.substring(0, name.length() - 5);
                    if (new File(dir, name).exists() && meta(childId).getAsJsonArray("parents").toString().contains("\"" + id + "\"")) {
                        delete(childId);
                    }
                }
            }
        }
        new File(dir, id + ".data").delete();
        new File(dir, id + ".json").delete();
    }

    private synchronized JsonObject meta(String id) throws IOException {
        File file = new File(dir, id + ".json");
        if (id.isEmpty() || id.contains("/") || id.contains("\\") || !file.isFile()) {
            throw new NotFound("File not found: " + id);
        }
        return gson.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), JsonObject.class);
    }

    /** An RFC 3339 time of the metadata, written back in UTC with its milliseconds. */
    private static String time(JsonObject meta, String key, String otherwise) {
        if (!meta.has(key)) {
            return otherwise;
        }
        return new DateTime(false, DateTime.parseRfc3339(meta.get(key).getAsString()).getValue(), 0).toStringRfc3339();
    }

    /** The request body, unzipped when the client sent it gzip-encoded (as it does by default). */
    private static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        return readAll(in);
    }

    /** Google's error body: {"error": {"code", "message"}}. */
    private void error(HttpExchange ex, int code, String message) throws IOException {
        // Only code and message are sent, whereas Drive's error bodies also hold an errors array
        // with each reason and domain.
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        json(ex, code, body);
    }
}
