/* Stand-in server data (no third-party library stood in for): the records the app's back-end server
 * keeps, as read with Gson from seed.json and then changed in memory by the requests. */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Seed {
    List<User> users = new ArrayList<>();
    List<Index> indexes = new ArrayList<>();
    List<River> rivers = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    List<Safety> safeties = new ArrayList<>();
    List<Version> versions = new ArrayList<>();
    List<Phone> phones = new ArrayList<>();

    static class User {
        String userId, userName, password, apiKey, name, phone;
    }

    /** A check item. A non-empty sonList makes a parent; a leaf lists the reasons offered under it. */
    static class Index {
        String id, indexName;
        List<Index> sonList = new ArrayList<>();
        List<Reason> reasons = new ArrayList<>();
    }

    static class Reason {
        String id, name;
    }

    /** A river (project); points are [latitude, longitude] pairs along it. */
    static class River {
        Integer projectId;
        String rvnm, rvcd, adnm;
        List<double[]> points = new ArrayList<>();
    }

    static class Order {
        String id, code, name, userId, status, workDate, planStartTime, planEndTime;
        String realStartTime, realEndTime, remarks, taskType, workpath;
        int from;
        Integer day, taskId, projectId;
        Map<String, Detail> details = new LinkedHashMap<>();
        /** Track batches by sessionKey, each point kept as received. */
        Map<String, List<JsonObject>> track = new LinkedHashMap<>();
        /** The old API's check bodies, name by taskbodyid; a body's items are the safeties of that taskbodyid. */
        Map<String, String> bodies = new LinkedHashMap<>();
        Cprl cprl;
        Event event;
    }

    /** One check item's inspection within an order. */
    static class Detail {
        String result, remarks, reason, longitude, latitude;
        List<Media> image = new ArrayList<>();
        List<Media> voice = new ArrayList<>();
        List<Media> video = new ArrayList<>();
    }

    /** filePath is an absolute URL, or a key of the object store (served from this server). */
    static class Media {
        String filePath, remark, inputTime;
    }

    /** The complaint behind a complaint order; images are object-store keys or URLs. */
    static class Cprl {
        String name, phone, address, qTypeName, level, describe;
        List<String> images = new ArrayList<>();
    }

    /** The event behind a temporary order. */
    static class Event {
        String title, levelStr, statusStr, describe, time;
        List<EventFile> files = new ArrayList<>();
    }

    static class EventFile {
        String fileName, fileUrl, fileSize;
        int fileType;
    }

    /** An inspection item of the old /xuncha API, with its documents. */
    static class Safety {
        String id, safetyId, safetyName, taskbodyid, result, remarks;
        List<Doc> doclist = new ArrayList<>();
    }

    static class Doc {
        String type, hostPath, path, safetyName, times;
    }

    static class Version {
        String androidVersion, androidSize, androidVersionNote, apkKey;
    }

    /** A phone number segment (first seven digits) for the attribution lookup. */
    static class Phone {
        String prefix, province, city, areacode, zip, company;
    }
}
