// Part of the stand-in for Huawei Drive Kit (com.huawei.cloud.services.drive, not served by any
// registry here): instead of the Drive service, files are kept in a directory on this machine,
// one sub-directory per account (union ID), each file as <id>.data plus its metadata <id>.meta.
package com.huawei.cloud.services.drive;

import com.huawei.cloud.base.http.FileContent;
import com.huawei.cloud.base.util.DateTime;
import com.huawei.cloud.services.drive.model.File;
import com.huawei.cloud.services.drive.model.FileList;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The drive's files on local disk. All operations are serialized. */
final class LocalDriveStore {
    static final String FOLDER_MIME_TYPE = "application/vnd.huawei-apps.folder";
    static final String ROOT = "root";
    /** Drive size reported by about().get(); system property hinotes.huawei.drive.capacity (bytes). */
    static final long DEFAULT_CAPACITY = 5L * 1024 * 1024 * 1024;
    private static final int DEFAULT_PAGE_SIZE = 100;
    private static final Object LOCK = new Object();
    private static final Pattern IN_PARENT = Pattern.compile("'((?:[^'\\\\]|\\\\.)*)'\\s+in\\s+parentFolder");
    private static final Pattern COMPARE = Pattern.compile("(fileName|mimeType)\\s*(=|!=)\\s*'((?:[^'\\\\]|\\\\.)*)'");

    private final java.io.File root;

    LocalDriveStore(java.io.File root) {
        this.root = root;
    }

    java.io.File getRoot() {
        return root;
    }

    File create(String account, File meta, FileContent content) throws IOException {
        synchronized (LOCK) {
            java.io.File dir = accountDir(account);
            String mimeType = meta.getMimeType();
            if (mimeType == null) {
                mimeType = content != null && content.getType() != null ? content.getType() : "application/octet-stream";
            }
            boolean folder = FOLDER_MIME_TYPE.equals(mimeType);
            if (folder && content != null) {
                throw new IOException("400 a folder has no content");
            }
            List<String> parents = meta.getParentFolder() == null || meta.getParentFolder().isEmpty()
                    ? Collections.singletonList(ROOT) : new ArrayList<String>(meta.getParentFolder());
            checkParents(dir, parents);
            long now = System.currentTimeMillis();
            File file = new File()
                    .setId(UUID.randomUUID().toString().replace("-", ""))
                    .setFileName(meta.getFileName() == null ? "" : meta.getFileName())
                    .setMimeType(mimeType)
                    .setCreatedTime(meta.getCreatedTime() == null ? new DateTime(now) : meta.getCreatedTime())
                    .setEditedTime(meta.getEditedTime() == null ? new DateTime(now) : meta.getEditedTime())
                    .setParentFolder(parents)
                    .setAppSettings(meta.getAppSettings());
            if (!folder) {
                file.setSize(writeContent(dir, file.getId(), content));
            }
            writeMeta(dir, file);
            return file;
        }
    }

    File update(String account, String id, File meta, FileContent content) throws IOException {
        synchronized (LOCK) {
            java.io.File dir = accountDir(account);
            File file = readMeta(dir, id);
            if (meta != null) {
                if (meta.getFileName() != null) {
                    file.setFileName(meta.getFileName());
                }
                if (meta.getMimeType() != null) {
                    file.setMimeType(meta.getMimeType());
                } else if (content != null && content.getType() != null) {
                    file.setMimeType(content.getType());
                }
                if (meta.getCreatedTime() != null) {
                    file.setCreatedTime(meta.getCreatedTime());
                }
                if (meta.getParentFolder() != null && !meta.getParentFolder().isEmpty()) {
                    checkParents(dir, meta.getParentFolder());
                    file.setParentFolder(new ArrayList<String>(meta.getParentFolder()));
                }
                if (meta.getAppSettings() != null) {
                    Map<String, String> settings = new HashMap<String, String>();
                    if (file.getAppSettings() != null) {
                        settings.putAll(file.getAppSettings());
                    }
                    settings.putAll(meta.getAppSettings());
                    file.setAppSettings(settings);
                }
            }
            if (content != null) {
                if (isFolder(file)) {
                    throw new IOException("400 a folder has no content");
                }
                file.setSize(writeContent(dir, id, content));
            }
            file.setEditedTime(meta != null && meta.getEditedTime() != null
                    ? meta.getEditedTime() : new DateTime(System.currentTimeMillis()));
            writeMeta(dir, file);
            return file;
        }
    }

    void delete(String account, String id) throws IOException {
        synchronized (LOCK) {
            java.io.File dir = accountDir(account);
            File file = readMeta(dir, id);
            if (isFolder(file)) {
                // A folder goes with everything inside it.
                for (File child : allFiles(dir)) {
                    if (child.getParentFolder() != null && child.getParentFolder().contains(id)) {
                        delete(account, child.getId());
                    }
                }
            }
            new java.io.File(dir, id + ".data").delete();
            if (!new java.io.File(dir, id + ".meta").delete()) {
                throw new IOException("500 cannot delete " + id);
            }
        }
    }

    /** Writes bytes first..last (inclusive; last below 0 means to the end) of the file's content. */
    void download(String account, String id, long first, long last, OutputStream out) throws IOException {
        synchronized (LOCK) {
            java.io.File dir = accountDir(account);
            File file = readMeta(dir, id);
            if (isFolder(file)) {
                throw new IOException("400 a folder has no content");
            }
            RandomAccessFile in = new RandomAccessFile(new java.io.File(dir, id + ".data"), "r");
            try {
                long end = last < 0 ? in.length() - 1 : Math.min(last, in.length() - 1);
                in.seek(Math.min(first, in.length()));
                long remaining = end - first + 1;
                byte[] buffer = new byte[8192];
                while (remaining > 0) {
                    int n = in.read(buffer, 0, (int) Math.min(buffer.length, remaining));
                    if (n < 0) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    remaining -= n;
                }
                out.flush();
            } finally {
                in.close();
            }
        }
    }

    FileList list(String account, String query, String orderBy, Integer pageSize, String cursor) throws IOException {
        synchronized (LOCK) {
            List<String[]> terms = parseQuery(query);
            List<File> matches = new ArrayList<File>();
            for (File file : allFiles(accountDir(account))) {
                if (matches(file, terms)) {
                    matches.add(file);
                }
            }
            Collections.sort(matches, comparator(orderBy));
            int start;
            try {
                start = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
            } catch (NumberFormatException e) {
                throw new IOException("400 bad cursor " + cursor);
            }
            int size = pageSize == null || pageSize <= 0 ? DEFAULT_PAGE_SIZE : pageSize;
            int end = Math.min(matches.size(), start + size);
            List<File> page = start >= matches.size() ? new ArrayList<File>() : new ArrayList<File>(matches.subList(start, end));
            // The cursor in this stub is just the index of the next match. With 250 matches and
            // page size 100, the pages give nextCursor "100", then "200", then null. The service's
            // cursor is an opaque token.
            return new FileList().setFiles(page).setNextCursor(end < matches.size() ? String.valueOf(end) : null);
        }
    }

    long usedSpace(String account) throws IOException {
        synchronized (LOCK) {
            long used = 0;
            for (File file : allFiles(accountDir(account))) {
                if (file.getSize() != null) {
                    used += file.getSize();
                }
            }
            return used;
        }
    }

    long capacity() {
        return Long.getLong("hinotes.huawei.drive.capacity", DEFAULT_CAPACITY);
    }

    private java.io.File accountDir(String account) throws IOException {
        // Keeps the union ID usable as a directory name.
        java.io.File dir = new java.io.File(root, account.replaceAll("[^A-Za-z0-9._-]", "_"));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("500 cannot create drive directory " + dir);
        }
        return dir;
    }

    private void checkParents(java.io.File dir, List<String> parents) throws IOException {
        for (String parent : parents) {
            if (!ROOT.equals(parent) && !isFolder(readMeta(dir, parent))) {
                throw new IOException("400 parent is not a folder: " + parent);
            }
        }
    }

    private static boolean isFolder(File file) {
        return FOLDER_MIME_TYPE.equals(file.getMimeType());
    }

    private long writeContent(java.io.File dir, String id, FileContent content) throws IOException {
        java.io.File tmp = new java.io.File(dir, id + ".data.tmp");
        InputStream in = content == null ? null : new FileInputStream(content.getFile());
        OutputStream out = new FileOutputStream(tmp);
        try {
            if (in != null) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            out.close();
            if (in != null) {
                in.close();
            }
        }
        java.io.File data = new java.io.File(dir, id + ".data");
        if (data.exists() && !data.delete() || !tmp.renameTo(data)) {
            throw new IOException("500 cannot store content of " + id);
        }
        return data.length();
    }

    private List<File> allFiles(java.io.File dir) throws IOException {
        List<File> files = new ArrayList<File>();
        String[] names = dir.list();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                if (name.endsWith(".meta")) {
                    files.add(readMeta(dir, name.substring(0, name.length() - ".meta".length())));
                }
            }
        }
        return files;
    }

    private void writeMeta(java.io.File dir, File file) throws IOException {
        Properties p = new Properties();
        p.setProperty("id", file.getId());
        p.setProperty("fileName", file.getFileName());
        p.setProperty("mimeType", file.getMimeType());
        if (file.getSize() != null) {
            p.setProperty("size", String.valueOf(file.getSize()));
        }
        p.setProperty("createdTime", String.valueOf(file.getCreatedTime().getValue()));
        p.setProperty("editedTime", String.valueOf(file.getEditedTime().getValue()));
        StringBuilder parents = new StringBuilder();
        for (String parent : file.getParentFolder()) {
            parents.append(parents.length() == 0 ? "" : ",").append(parent);
        }
        p.setProperty("parentFolder", parents.toString());
        if (file.getAppSettings() != null) {
            for (Map.Entry<String, String> e : file.getAppSettings().entrySet()) {
                p.setProperty("appSettings." + e.getKey(), String.valueOf(e.getValue()));
            }
        }
        java.io.File tmp = new java.io.File(dir, file.getId() + ".meta.tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            p.store(out, null);
        } finally {
            out.close();
        }
        java.io.File meta = new java.io.File(dir, file.getId() + ".meta");
        if (meta.exists() && !meta.delete() || !tmp.renameTo(meta)) {
            throw new IOException("500 cannot store metadata of " + file.getId());
        }
    }

    private File readMeta(java.io.File dir, String id) throws IOException {
        java.io.File meta = new java.io.File(dir, id + ".meta");
        if (id == null || id.isEmpty() || id.contains("/") || !meta.isFile()) {
            throw new IOException("404 file not found: " + id);
        }
        Properties p = new Properties();
        InputStream in = new FileInputStream(meta);
        try {
            p.load(in);
        } finally {
            in.close();
        }
        Map<String, String> settings = null;
        for (String key : p.stringPropertyNames()) {
            if (key.startsWith("appSettings.")) {
                if (settings == null) {
                    settings = new HashMap<String, String>();
                }
                settings.put(key.substring("appSettings.".length()), p.getProperty(key));
            }
        }
        String size = p.getProperty("size");
        return new File()
                .setId(p.getProperty("id"))
                .setFileName(p.getProperty("fileName"))
                .setMimeType(p.getProperty("mimeType"))
                .setSize(size == null ? null : Long.valueOf(size))
                .setCreatedTime(new DateTime(Long.parseLong(p.getProperty("createdTime"))))
                .setEditedTime(new DateTime(Long.parseLong(p.getProperty("editedTime"))))
                .setParentFolder(new ArrayList<String>(Arrays.asList(p.getProperty("parentFolder", ROOT).split(","))))
                .setAppSettings(settings);
    }

    /**
     * Parses a queryParam: terms joined by "and", each one of fileName = / != 'v',
     * mimeType = / != 'v' or 'id' in parentFolder. Each term becomes {field, operator, value}.
     */
    static List<String[]> parseQuery(String query) throws IOException {
        List<String[]> terms = new ArrayList<String[]>();
        if (query == null || query.trim().isEmpty()) {
            return terms;
        }
        for (String term : splitAnd(query)) {
            term = term.trim();
            Matcher m = IN_PARENT.matcher(term);
            if (m.matches()) {
                terms.add(new String[]{"parentFolder", "in", unescape(m.group(1))});
                continue;
            }
            m = COMPARE.matcher(term);
            if (m.matches()) {
                terms.add(new String[]{m.group(1), m.group(2), unescape(m.group(3))});
                continue;
            }
            // In this stub, any term outside the listed forms fails with a 400, including fileName
            // contains, which the service's query language accepts.
            throw new IOException("400 unsupported queryParam term: " + term);
        }
        return terms;
    }

    private static List<String> splitAnd(String query) {
        List<String> parts = new ArrayList<String>();
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < query.length(); i++) {
            char c = query.charAt(i);
            if (c == '\\' && quoted) {
                i++;
            } else if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && query.regionMatches(true, i, " and ", 0, 5)) {
                parts.add(query.substring(start, i));
                start = i + 5;
                i += 4;
            }
        }
        parts.add(query.substring(start));
        return parts;
    }

    private static String unescape(String s) {
        return s.replaceAll("\\\\(.)", "$1");
    }

    private static boolean matches(File file, List<String[]> terms) {
        for (String[] t : terms) {
            boolean ok;
            if ("parentFolder".equals(t[0])) {
                ok = file.getParentFolder() != null && file.getParentFolder().contains(t[2]);
            } else {
                String value = "fileName".equals(t[0]) ? file.getFileName() : file.getMimeType();
                ok = t[2].equals(value) == "=".equals(t[1]);
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /** orderBy: fileName, createdTime or editedTime, optionally followed by "desc". */
    private static Comparator<File> comparator(String orderBy) throws IOException {
        String[] parts = orderBy == null || orderBy.trim().isEmpty()
                ? new String[]{"createdTime"} : orderBy.trim().split("\\s+");
        final String key = parts[0];
        final boolean desc = parts.length > 1 && "desc".equalsIgnoreCase(parts[1]);
        if (!key.equals("fileName") && !key.equals("createdTime") && !key.equals("editedTime")) {
            throw new IOException("400 unsupported orderBy: " + orderBy);
        }
        return new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int r;
                if (key.equals("fileName")) {
                    r = a.getFileName().compareTo(b.getFileName());
                } else if (key.equals("createdTime")) {
                    r = Long.compare(a.getCreatedTime().getValue(), b.getCreatedTime().getValue());
                } else {
                    r = Long.compare(a.getEditedTime().getValue(), b.getEditedTime().getValue());
                }
                return desc ? -r : r;
            }
        };
    }
}
