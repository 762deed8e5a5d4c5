// Part of the stand-in for the school's web service (see SchoolServer.java).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Gallery, photo likes and the School Diary timeline. */
class GalleryMethods {

    /** Days of the timeline on one page. */
    static final int DAYS_A_PAGE = 2;

    static void register(SchoolServer server) {
        Data data = server.data;

        // The albums of the school and branch, with the likes of all their photos.
        server.add("Mobile_GetFrontAlbumForManageGallery", request -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> album : data.rows("albums", row -> row.get("schoolid").equals(
                    request.get("schoolid")) && row.get("branchid").equals(request.get("branchid")))) {
                Map<String, String> row = cells(album, "albumid", "title", "albumCategoryId", "albumcategory",
                        "imagename1");
                row.put("ondate1", Data.format(album.get("ondate"), "dd MMM yyyy"));
                row.put("Albumlikecount", String.valueOf(data.rows("photo_likes", like -> data.first("album_photos",
                        photo -> photo.get("photoid").equals(like.get("photoid")))
                        .get("albumid").equals(album.get("albumid"))).size()));
                rows.add(row);
            }
            return Soap.table("Mobile_GetFrontAlbumForManageGallery", rows);
        });

        // The album's photos; PhotoUrl is "<url>,<whether the student likes it>" as PhotosList keeps it.
        server.add("mobile_GetAlbumPhotosWithLikebyID", request -> {
            album(data, request);
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> photo : data.rows("album_photos",
                    row -> row.get("albumid").equals(request.get("albumid")))) {
                Map<String, String> row = cells(photo, "title", "photoid");
                row.put("PhotoUrl", photo.get("url") + ","
                        + (like(data, photo.get("photoid"), request.get("studentid")) != null));
                rows.add(row);
            }
            return Soap.table("mobile_GetAlbumPhotosWithLikebyID", rows);
        });

        // isLove is the photo's state after the tap: "true" likes it, "false" takes the like back.
        server.add("mobile_LikeUnlikeAlbumPhotobyID", request -> {
            album(data, request);
            String photoId = request.get("photoid");
            if (data.first("album_photos", row -> row.get("photoid").equals(photoId)
                    && row.get("albumid").equals(request.get("albumid"))) == null) {
                throw new Soap.Fault("No photo " + photoId);
            }
            data.table("photo_likes").remove(like(data, photoId, request.get("studentid")));
            if (request.get("isLove").equals("true")) {
                data.table("photo_likes").add(Map.of("photoid", photoId, "studentid", request.get("studentid")));
            }
            return Soap.text("mobile_LikeUnlikeAlbumPhotobyID", "success");
        });

        // One page of the student's timeline as JSON: a TemplateList entry a day, its activities in "lst".
        server.add("Mobile_getTimelinedatebyParentId", request -> {
            Map<String, String> student = Methods.student(data, request.get("parentid"));
            List<Map<String, String>> rows = data.rows("timeline", row -> row.get("studentid").equals(
                    student.get("studentid")) && row.get("yearid").equals(request.get("yearid"))
                    && student.get("schoolid").equals(request.get("schoolid")));
            rows.sort(Comparator.comparing((Map<String, String> row) -> Data.day(row.get("day"))).reversed());
            List<String> days = new ArrayList<>();
            rows.forEach(row -> {
                if (!days.contains(row.get("day"))) {
                    days.add(row.get("day"));
                }
            });
            int page = Integer.parseInt(request.get("pagenumber"));
            List<String> list = new ArrayList<>();
            for (String day : days.subList(Math.min(days.size(), (page - 1) * DAYS_A_PAGE),
                    Math.min(days.size(), page * DAYS_A_PAGE))) {
                List<Map<String, String>> lst = new ArrayList<>();
                for (Map<String, String> row : rows) {
                    if (row.get("day").equals(day)) {
                        Map<String, String> item = cells(row, "activityname", "islike", "activitytext",
                                "activityid", "rating_count", "attachment", "time", "WakeupTime", "file_text_type",
                                "Food_Percentage");
                        item.put("icon", row.get("activityname").toLowerCase());
                        item.put("TemplateId", row.get("activityname"));
                        lst.add(item);
                    }
                }
                Map<String, String> head = new LinkedHashMap<>();
                head.put("reportdate", Data.format(day, "MMM dd, yyyy"));
                head.put("studentname", student.get("studentname"));
                head.put("studentpic", data.first("diary_students",
                        row -> row.get("studentid").equals(student.get("studentid"))).get("studentpic"));
                head.put("total_pagecount", String.valueOf((days.size() + DAYS_A_PAGE - 1) / DAYS_A_PAGE));
                String json = Soap.jsonObject(head);
                list.add(json.substring(0, json.length() - 1) + ",\"lst\":" + Soap.jsonArray(lst) + "}");
            }
            return Soap.text("Mobile_getTimelinedatebyParentId", "{\"TemplateList\":[" + String.join(",", list) + "]}");
        });

        // flag "1" likes the activity, "0" takes the like back.
        server.add("Mobile_LikeUnlikeTimeline", request -> {
            activity(data, request.get("schoolid"), request.get("Activityid"))
                    .put("islike", request.get("flag").equals("1") ? "True" : "False");
            return Soap.text("Mobile_LikeUnlikeTimeline", "{\"TemplateList\":[{\"result\":\"success\"}]}");
        });

        server.add("Mobile_ParentLikeUnlike", request -> {
            activity(data, request.get("schoolId"), request.get("activityId"))
                    .put("islike", request.get("IsLikeUnlike").equals("1") ? "True" : "False");
            return Soap.text("Mobile_ParentLikeUnlike", "success");
        });
    }

    private static Map<String, String> cells(Map<String, String> row, String... names) {
        Map<String, String> cells = new LinkedHashMap<>();
        for (String name : names) {
            cells.put(name, row.get(name));
        }
        return cells;
    }

    /** The album the request names, in the school it sends; a fault otherwise. */
    private static void album(Data data, Soap.Request request) {
        if (data.first("albums", row -> row.get("albumid").equals(request.get("albumid"))
                && row.get("schoolid").equals(request.get("schoolid"))) == null) {
            throw new Soap.Fault("No album " + request.get("albumid"));
        }
    }

    private static Map<String, String> like(Data data, String photoId, String studentId) {
        return data.first("photo_likes",
                row -> row.get("photoid").equals(photoId) && row.get("studentid").equals(studentId));
    }

    /** A timeline activity of a student of the school; a fault otherwise. */
    private static Map<String, String> activity(Data data, String schoolId, String activityId) {
        Map<String, String> activity = data.first("timeline", row -> row.get("activityid").equals(activityId));
        if (activity == null || !Methods.student(data, activity.get("studentid")).get("schoolid").equals(schoolId)) {
            throw new Soap.Fault("No activity " + activityId);
        }
        return activity;
    }
}
