/*
 * Serializable state for one list row: a WorkSafety paired with the result, remarks, id and text
 * entered for it, its WorkDoc list, local image paths and two int counters for image count and
 * upload progress. Every field is changed only through its setter. Nothing here ties imageCount to
 * the size of imagePaths or keeps imageUploadProgress in any range, so callers must keep them
 * consistent.
 */
package com.melsafen.skxcpt.entity.bean.listitem;

import com.melsafen.skxcpt.entity.bean.WorkDoc;
import com.melsafen.skxcpt.entity.bean.WorkSafety;

import java.io.Serializable;
import java.util.List;

public class ListitemDataTaskStar implements Serializable {
    /**
     * Java serialization of this item only succeeds if WorkSafety and each WorkDoc are
     * Serializable too.
     */
    private WorkSafety workSafety;

    private String safetyResult;

    private String safetyRemarks;

    private String safetyId;

    private List<WorkDoc> workDocs;

    /**
     * imagePaths starts as null and both counters as 0.
     */
    private List<String> imagePaths;
    private int imageCount;
    private int imageUploadProgress;

    private String safetyString;

    public WorkSafety getWorkSafety() {
        return workSafety;
    }

    public void setWorkSafety(WorkSafety workSafety) {
        this.workSafety = workSafety;
    }

    public String getSafetyResult() {
        return safetyResult;
    }

    public void setSafetyResult(String safetyResult) {
        this.safetyResult = safetyResult;
    }

    public String getSafetyRemarks() {
        return safetyRemarks;
    }

    public void setSafetyRemarks(String safetyRemarks) {
        this.safetyRemarks = safetyRemarks;
    }

    public String getSafetyId() {
        return safetyId;
    }

    public void setSafetyId(String safetyId) {
        this.safetyId = safetyId;
    }

    public List<WorkDoc> getWorkDocs() {
        return workDocs;
    }

    public void setWorkDocs(List<WorkDoc> workDocs) {
        this.workDocs = workDocs;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this item.
     */
    public List<String> getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public int getImageUploadProgress() {
        return imageUploadProgress;
    }

    public void setImageUploadProgress(int imageUploadProgress) {
        this.imageUploadProgress = imageUploadProgress;
    }

    public String getSafetyString() {
        return safetyString;
    }

    public void setSafetyString(String safetyString) {
        this.safetyString = safetyString;
    }
}
