package com.melsafen.skxcpt.vo.request;

import com.melsafen.skxcpt.base.BaseRequest;

/**
 * addSafetyDoc.do (old server): files uploaded to object storage, added to a check item. Several
 * images go in one request with their paths and types joined by "|". The names of the document
 * fields are those of WorkDoc, which the reply's "data" holds.
 */
public class RequestAddSafetyDoc extends BaseRequest {
    private String apiKey;
    private String userId;
    private String safetyId;
    private String hostPath;
    private String path;
    private String type;
    /**
     * Always "100" at the call sites: the upload is complete.
     */
    private String progress;
    /**
     * Caption of the file, always "" at the call sites.
     */
    private String safetyName;
    /**
     * Length of a voice or video recording in ms.
     */
    private String times;

    public RequestAddSafetyDoc(String apiKey, String userId, String safetyId, String hostPath, String path,
                               String type, String progress, String safetyName) {
        this.apiKey = apiKey;
        this.userId = userId;
        this.safetyId = safetyId;
        this.hostPath = hostPath;
        this.path = path;
        this.type = type;
        this.progress = progress;
        this.safetyName = safetyName;
    }

    public RequestAddSafetyDoc(String apiKey, String userId, String safetyId, String hostPath, String path,
                               String type, String progress, String safetyName, String times) {
        this(apiKey, userId, safetyId, hostPath, path, type, progress, safetyName);
        this.times = times;
    }
}
