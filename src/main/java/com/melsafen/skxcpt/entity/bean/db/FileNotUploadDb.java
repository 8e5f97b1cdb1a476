package com.melsafen.skxcpt.entity.bean.db;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A recorded file kept on the device to be uploaded later. mediaId is the owner key the screen
 * builds (userId + taskId + safetyId, or userId + workId + indexId); fileType is one of the
 * DbCommon constants.
 */
@Table(name = "fileNotUploadDb")
public class FileNotUploadDb {
    private int _id;
    private String mediaId;
    private String fileName;
    private String filePath;
    private String fileType;

    public FileNotUploadDb() {
    }

    public FileNotUploadDb(String mediaId, String fileName, String filePath, String fileType) {
        this.mediaId = mediaId;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileType = fileType;
    }
}
