// Part of the stand-in for the school's web service (see SchoolServer.java).
package stubserver;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Teachers' comments, replies, feedback and sent files. */
class CommentMethods {

    static void register(SchoolServer server) {
        Data data = server.data;

        // The student's comments between Sdate and Edate (yyyy-MM-dd), as StudentPersonalComments rows.
        server.add("mobile_GetStudentPersonalComment", request -> {
            Map<String, String> student = student(data, request);
            Date from = Data.parse(request.get("Sdate"), "yyyy-MM-dd");
            Date to = Data.parse(request.get("Edate"), "yyyy-MM-dd");
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> comment : data.rows("personal_comments", row ->
                    row.get("studentid").equals(student.get("studentid")) && Data.between(row.get("added"), from, to))) {
                Map<String, String> staff = staff(data, comment.get("staffid"), request);
                Map<String, String> row = Data.row("commentid", comment.get("commentid"),
                        "staffname", staff.get("name"),
                        "addedon1", Data.format(comment.get("added"), "EEEE, MMMM dd, yyyy") + " " + comment.get("time"),
                        "studentname1", student.get("studentname"),
                        "classname", student.get("classname"),
                        "divisionname", student.get("divisionname"),
                        "photoname", photo(data, student.get("studentid")),
                        "comment", comment.get("comment"),
                        "staffid", staff.get("staffid"),
                        "photoURL", staff.get("photo"));
                rows.add(row);
            }
            return Soap.table("mobile_GetStudentPersonalComment", rows);
        });

        // The replies to one comment, as CommentsFromPersonalCommentTable rows; "true" marks the parent's.
        server.add("mobile_GetCommentsfromPersonalComment", request -> {
            Map<String, String> comment = comment(data, request.get("comentid"), request.get("staffid"));
            Map<String, String> student = Methods.student(data, comment.get("studentid"));
            Map<String, String> teacher = staff(data, comment.get("staffid"), request);
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> reply : data.rows("comment_replies", row ->
                    row.get("commentid").equals(comment.get("commentid")))) {
                boolean parent = reply.get("sender").equals("parent");
                Map<String, String> row = Data.row("PCNotificationId", reply.get("replyid"),
                        "PCcomment", reply.get("text"),
                        "staffname", parent ? student.get("studentname") : teacher.get("name"),
                        "staffid", teacher.get("staffid"),
                        "staffphotoName", parent ? photo(data, student.get("studentid")) : teacher.get("photo"),
                        "commentid", comment.get("commentid"),
                        "ComentStatus", String.valueOf(parent),
                        "addedDate", Data.format(reply.get("added"), "dd-MM-yyyy"));
                rows.add(row);
            }
            return Soap.table("mobile_GetCommentsfromPersonalComment", rows);
        });

        // A parent's reply to a comment on their child; stored in the thread.
        server.add("mobile_PostCommentsReply", request -> {
            Map<String, String> comment = comment(data, request.get("comentid"), request.get("staffid"));
            if (!comment.get("studentid").equals(request.get("studentid"))) {
                throw new Soap.Fault("Comment " + comment.get("commentid") + " is not for this student");
            }
            Map<String, String> reply = Data.row("replyid", String.valueOf(5001 + data.table("comment_replies").size()),
                    "commentid", comment.get("commentid"),
                    "sender", "parent",
                    "added", "today",
                    "text", request.get("strComment"));
            data.table("comment_replies").add(reply);
            return Soap.text("mobile_PostCommentsReply", "SUCCESS");
        });

        // The teachers of the student's class, as StudentAllocatedTeacher rows.
        server.add("mobile_GetStudentAllocatedTeacher", request -> {
            Map<String, String> student = student(data, request);
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> staff : data.rows("staff", row -> row.get("role").equals("teacher")
                    && row.get("classid").equals(student.get("classid"))
                    && row.get("schoolid").equals(student.get("schoolid"))
                    && row.get("branchid").equals(student.get("branchid")))) {
                Map<String, String> row = Data.row("staffid", staff.get("staffid"),
                        "StaffName", staff.get("name"),
                        "photoname", staff.get("photo"));
                rows.add(row);
            }
            return Soap.table("mobile_GetStudentAllocatedTeacher", rows);
        });

        server.add("mobile_PostStudentFeedback", request -> {
            store(data, "feedback", request);
            return Soap.text("mobile_PostStudentFeedback", "success");
        });

        // A comment with an optional Base64 JPEG (imageUrl) to a staff member of the school.
        server.add("mobile_SendFile", request -> {
            store(data, "sent_files", request);
            return Soap.text("mobile_SendFile", "success");
        });
    }

    /** The student a request names, checked against its school and branch. */
    private static Map<String, String> student(Data data, Soap.Request request) {
        Map<String, String> student = Methods.student(data, request.get("studentid"));
        if (!student.get("schoolid").equals(request.get("schoolid"))
                || !student.get("branchid").equals(request.get("branchid"))) {
            throw new Soap.Fault("Student " + student.get("studentid") + " is not in this school");
        }
        return student;
    }

    /** A staff member of the request's school and branch; a fault when there is none. */
    private static Map<String, String> staff(Data data, String staffId, Soap.Request request) {
        Map<String, String> staff = data.first("staff", row -> row.get("staffid").equals(staffId)
                && row.get("schoolid").equals(request.get("schoolid"))
                && row.get("branchid").equals(request.get("branchid")));
        if (staff == null) {
            throw new Soap.Fault("No staff " + staffId);
        }
        return staff;
    }

    private static Map<String, String> comment(Data data, String commentId, String staffId) {
        Map<String, String> comment = data.first("personal_comments", row ->
                row.get("commentid").equals(commentId) && row.get("staffid").equals(staffId));
        if (comment == null) {
            throw new Soap.Fault("No comment " + commentId + " from staff " + staffId);
        }
        return comment;
    }

    private static String photo(Data data, String studentId) {
        Map<String, String> row = data.first("student_photos", photo -> photo.get("studentid").equals(studentId));
        return row == null ? "" : row.get("photo");
    }

    /** Stores what a parent sent to a staff member of the student's school, with the day it came. */
    private static void store(Data data, String table, Soap.Request request) {
        student(data, request);
        staff(data, request.get("staffid"), request);
        Map<String, String> row = new LinkedHashMap<>(request.params);
        row.put("added", "today");
        data.table(table).add(row);
    }
}
