// Stand-in for Huawei Drive Kit's About model (com.huawei.cloud.services.drive.model, not served by
// any registry here): drive information read by field name, e.g. "storageQuota".
package com.huawei.cloud.services.drive.model;

import com.huawei.cloud.base.util.GenericData;

/** Drive information; "storageQuota" holds a StorageQuota. */
public class About extends GenericData {

    /** Space of the drive in bytes: "userCapacity" and "usedSpace" (Long). */
    public static class StorageQuota extends GenericData {
    }
}
