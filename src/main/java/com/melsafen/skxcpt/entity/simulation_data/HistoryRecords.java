/*
 * Serializable data holder for one person's history summary: profile text, running totals, one
 * most recent TaskForHistory entry and three separate lists of TaskForHistory entries. Every
 * accessor reads or writes a field directly, with no parsing, validation or defaults, so any field
 * stays null until its setter is called. toString joins all fields for logging.
 */
package com.melsafen.skxcpt.entity.simulation_data;

import java.io.Serializable;
import java.util.List;

public class HistoryRecords implements Serializable {
    private String name;
    private String gender;
    private String age;
    /**
     * Totals are kept as text, so callers must parse them before any arithmetic; a value such as
     * "12" is stored and returned exactly as given.
     */
    private String useTotalTime;
    private String uploadTotalPicture;
    private String findHiddenDangerTotal;
    /**
     * A single entry, unlike the three lists below; nothing here takes it from those lists or
     * keeps it in step with them.
     */
    private TaskForHistory latelyRecords;
    /**
     * The setters keep the caller's list reference, so later changes to that list show up through
     * the getters and in toString.
     */
    private List<TaskForHistory> regularHistoryRecords;
    private List<TaskForHistory> dailyHistoryRecords;
    private List<TaskForHistory> especiallyHistoryRecords;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getUseTotalTime() {
        return useTotalTime;
    }

    public void setUseTotalTime(String useTotalTime) {
        this.useTotalTime = useTotalTime;
    }

    public String getUploadTotalPicture() {
        return uploadTotalPicture;
    }

    public void setUploadTotalPicture(String uploadTotalPicture) {
        this.uploadTotalPicture = uploadTotalPicture;
    }

    public String getFindHiddenDangerTotal() {
        return findHiddenDangerTotal;
    }

    public void setFindHiddenDangerTotal(String findHiddenDangerTotal) {
        this.findHiddenDangerTotal = findHiddenDangerTotal;
    }

    public TaskForHistory getLatelyRecords() {
        return latelyRecords;
    }

    public void setLatelyRecords(TaskForHistory latelyRecords) {
        this.latelyRecords = latelyRecords;
    }

    public List<TaskForHistory> getRegularHistoryRecords() {
        return regularHistoryRecords;
    }

    public void setRegularHistoryRecords(List<TaskForHistory> regularHistoryRecords) {
        this.regularHistoryRecords = regularHistoryRecords;
    }

    public List<TaskForHistory> getDailyHistoryRecords() {
        return dailyHistoryRecords;
    }

    public void setDailyHistoryRecords(List<TaskForHistory> dailyHistoryRecords) {
        this.dailyHistoryRecords = dailyHistoryRecords;
    }

    public List<TaskForHistory> getEspeciallyHistoryRecords() {
        return especiallyHistoryRecords;
    }

    public void setEspeciallyHistoryRecords(List<TaskForHistory> especiallyHistoryRecords) {
        this.especiallyHistoryRecords = especiallyHistoryRecords;
    }

    @Override
    public String toString() {
        // Nested values print through their own toString, and null fields print as the word null,
        // e.g. name='null' when name was never set.
        return "HistoryRecords{" +
                "name='" + name + '\'' +
                ", gender='" + gender + '\'' +
                ", age='" + age + '\'' +
                ", useTotalTime='" + useTotalTime + '\'' +
                ", uploadTotalPicture='" + uploadTotalPicture + '\'' +
                ", findHiddenDangerTotal='" + findHiddenDangerTotal + '\'' +
                ", latelyRecords=" + latelyRecords +
                ", regularHistoryRecords=" + regularHistoryRecords +
                ", dailyHistoryRecords=" + dailyHistoryRecords +
                ", especiallyHistoryRecords=" + especiallyHistoryRecords +
                '}';
    }
}
