// Stand-in for Huawei Drive Kit's Drive client (com.huawei.cloud.services.drive, not served by any
// registry here). Requests do the real work against LocalDriveStore, a directory on this machine:
// the system property hinotes.huawei.drive.dir when set, else huawei_drive under the app's files
// directory, else hinotes-huawei-drive in the temp directory. Requests need a credential with an
// access token (renewed through its AccessMethod when empty), as the Drive service does.
package com.huawei.cloud.services.drive;

import android.content.Context;

import com.huawei.cloud.base.auth.DriveCredential;
import com.huawei.cloud.base.http.FileContent;
import com.huawei.cloud.base.media.MediaHttpDownloader;
import com.huawei.cloud.base.services.AbstractClientRequest;
import com.huawei.cloud.services.drive.model.File;
import com.huawei.cloud.services.drive.model.FileList;

import java.io.IOException;
import java.io.OutputStream;

/** Drive client bound to one credential. */
public class Drive {
    private final DriveCredential credential;
    private final LocalDriveStore store;

    Drive(DriveCredential credential, LocalDriveStore store) {
        this.credential = credential;
        this.store = store;
    }

    public Files files() {
        return new Files();
    }

    public About about() {
        return new About();
    }

    /** The account whose files a request may touch; fails like the service when not signed in. */
    String authorize() throws IOException {
        if (credential == null || credential.getUnionId() == null || credential.getUnionId().isEmpty()) {
            throw new IOException("401 no credential, sign in first");
        }
        String token = credential.getAccessToken();
        if ((token == null || token.isEmpty()) && !credential.refreshToken()) {
            throw new IOException("401 no access token");
        }
        return credential.getUnionId();
    }

    public static class Builder {
        private final DriveCredential credential;
        private final Context context;

        public Builder(DriveCredential credential, Context context) {
            this.credential = credential;
            this.context = context;
        }

        public Drive build() {
            java.io.File root;
            String dir = System.getProperty("hinotes.huawei.drive.dir");
            if (dir != null && !dir.isEmpty()) {
                root = new java.io.File(dir);
            } else if (context != null && context.getFilesDir() != null) {
                root = new java.io.File(context.getFilesDir(), "huawei_drive");
            } else {
                root = new java.io.File(System.getProperty("java.io.tmpdir"), "hinotes-huawei-drive");
            }
            return new Drive(credential, new LocalDriveStore(root));
        }
    }

    /** The files resource. */
    public class Files {

        public List list() {
            return new List();
        }

        /** Creates a folder or an empty file from the metadata alone. */
        public Create create(File file) {
            return new Create(file, null);
        }

        public Create create(File file, FileContent content) {
            return new Create(file, content);
        }

        public Get get(String fileId) {
            return new Get(fileId);
        }

        /** Changes the non-null metadata fields and, when content is given, replaces the content. */
        public Update update(String fileId, File file, FileContent content) {
            return new Update(fileId, file, content);
        }

        public Delete delete(String fileId) {
            return new Delete(fileId);
        }

        /**
         * Lists files matching queryParam, sorted by orderBy, pageSize files per page; the next page
         * is asked with setCursor(nextCursor). All fields are returned whatever "fields" says, and
         * containers are not told apart.
         */
        public class List extends AbstractClientRequest<FileList> {
            private String queryParam;
            private Integer pageSize;
            private String orderBy;
            private String cursor;

            List() {
                super(null);
            }

            public List setQueryParam(String queryParam) {
                this.queryParam = queryParam;
                return this;
            }

            public List setPageSize(Integer pageSize) {
                this.pageSize = pageSize;
                return this;
            }

            public List setOrderBy(String orderBy) {
                this.orderBy = orderBy;
                return this;
            }

            public List setFields(String fields) {
                set("fields", fields);
                return this;
            }

            public List setContainers(String containers) {
                set("containers", containers);
                return this;
            }

            public List setCursor(String cursor) {
                this.cursor = cursor;
                return this;
            }

            @Override
            public FileList execute() throws IOException {
                // The nextCursor returned by this stub is the decimal offset of the next match in
                // the sorted list (for example "100" after a first page of 100). The Drive service
                // returns an opaque cursor token instead.
                return store.list(authorize(), queryParam, orderBy, pageSize, cursor);
            }
        }

        public class Create extends AbstractClientRequest<File> {
            private final File file;
            private final FileContent content;

            Create(File file, FileContent content) {
                super(content);
                this.file = file;
                this.content = content;
            }

            public Create setFields(String fields) {
                set("fields", fields);
                return this;
            }

            @Override
            public File execute() throws IOException {
                return store.create(authorize(), file == null ? new File() : file, content);
            }
        }

        public class Update extends AbstractClientRequest<File> {
            private final String fileId;
            private final File file;
            private final FileContent content;

            Update(String fileId, File file, FileContent content) {
                super(content);
                this.fileId = fileId;
                this.file = file;
                this.content = content;
            }

            @Override
            public File execute() throws IOException {
                return store.update(authorize(), fileId, file, content);
            }
        }

        /** Reads a file's content; the byte range is set on getMediaHttpDownloader(). */
        public class Get extends AbstractClientRequest<File> {
            private final String fileId;
            private final MediaHttpDownloader downloader = new MediaHttpDownloader();

            Get(String fileId) {
                super(null);
                this.fileId = fileId;
            }

            public MediaHttpDownloader getMediaHttpDownloader() {
                return downloader;
            }

            /** Writes the content into the stream, which is flushed and left open. */
            public void executeContentAndDownloadTo(OutputStream outputStream) throws IOException {
                store.download(authorize(), fileId, downloader.getFirstBytePos(), downloader.getLastBytePos(), outputStream);
            }

            /** The file's metadata. */
            @Override
            public File execute() throws IOException {
                String account = authorize();
                // This stub finds the metadata by listing every file of the account and comparing
                // IDs, whereas the service fetches the one file by its ID. An ID that matches
                // nothing gives a 404 IOException.
                for (File f : store.list(account, null, null, Integer.MAX_VALUE, null).getFiles()) {
                    if (f.getId().equals(fileId)) {
                        return f;
                    }
                }
                throw new IOException("404 file not found: " + fileId);
            }
        }

        public class Delete extends AbstractClientRequest<Void> {
            private final String fileId;

            Delete(String fileId) {
                super(null);
                this.fileId = fileId;
            }

            @Override
            public Void execute() throws IOException {
                store.delete(authorize(), fileId);
                return null;
            }
        }
    }

    /** The about resource: the account's storage quota. */
    public class About {

        public Get get() {
            return new Get();
        }

        public class Get extends AbstractClientRequest<com.huawei.cloud.services.drive.model.About> {

            Get() {
                super(null);
            }

            @Override
            public Get set(String name, Object value) {
                super.set(name, value);
                return this;
            }

            @Override
            public com.huawei.cloud.services.drive.model.About execute() throws IOException {
                String account = authorize();
                com.huawei.cloud.services.drive.model.About.StorageQuota quota =
                        new com.huawei.cloud.services.drive.model.About.StorageQuota();
                // In this stub userCapacity comes from the hinotes.huawei.drive.capacity property,
                // or else 5 GiB (5 × 1024³ = 5368709120 bytes). It is not the account's real quota
                // as the service reports it.
                quota.set("userCapacity", Long.valueOf(store.capacity()));
                quota.set("usedSpace", Long.valueOf(store.usedSpace(account)));
                com.huawei.cloud.services.drive.model.About about = new com.huawei.cloud.services.drive.model.About();
                about.set("storageQuota", quota);
                return about;
            }
        }
    }
}
