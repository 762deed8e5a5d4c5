// Part of the stand-in for the school's web service (see SchoolServer.java).
package stubserver;

import static stubserver.Data.row;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Attendance, absence notes and meals. */
class AttendanceMethods {

    static void register(SchoolServer server) {
        Data data = server.data;

        // The student's days from lastDate (the start) to currentDate (the end), both yyyy-MM-dd.
        server.add("mobile_GetStudentAttendanceInfo", request -> {
            Date from = Data.parse(request.get("lastDate"), "yyyy-MM-dd");
            Date to = Data.parse(request.get("currentDate"), "yyyy-MM-dd");
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> day : data.rows("attendance", row -> row.get("studentid")
                    .equals(request.get("studentid")) && Data.between(row.get("date"), from, to))) {
                rows.add(row("AddedOn", Data.format(day.get("date"), "dd-MM-yyyy"), "AttendanceStatus", day.get("status")));
            }
            return Soap.table("mobile_GetStudentAttendanceInfo", rows);
        });

        // Stores the note to an admin of the student's school; the app takes any reply as success.
        server.add("mobile_PostStudentAbsentee", request -> {
            Map<String, String> student = Methods.student(data, request.get("studentid"));
            admin(data, student, request.get("staffid"));
            List<Map<String, String>> notes = data.table("absentees");
            int id = notes.stream().mapToInt(note -> Integer.parseInt(note.get("absenteeid"))).max().orElse(0) + 1;
            notes.add(row("absenteeid", String.valueOf(id), "studentid", student.get("studentid"),
                    "parentname", request.get("parentname"), "staffid", request.get("staffid"),
                    "reason", request.get("comment"), "addedon", "today", "isread", "false"));
            return Soap.text("mobile_PostStudentAbsentee", "success");
        });

        // The student's notes, newest first; "Null" stands for an admin without a photo.
        server.add("Mobile_GetStudentAbsenteeList", request -> {
            Map<String, String> student = Methods.student(data, request.get("studentid"));
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> note : data.rows("absentees", row -> row.get("studentid")
                    .equals(student.get("studentid")))) {
                Map<String, String> admin = admin(data, student, note.get("staffid"));
                rows.add(0, row("absenteeid", note.get("absenteeid"), "studentid", student.get("studentid"),
                        "StudentName", student.get("studentname"), "classname", student.get("classname"),
                        "divisionname", student.get("divisionname"), "parentname", note.get("parentname"),
                        "teacherid", admin.get("staffid"), "Teacher", admin.get("name"), "reason", note.get("reason"),
                        "AddedOn", Data.format(note.get("addedon"), "dd-MM-yyyy"),
                        "photoname", admin.get("photo").isEmpty() ? "Null" : admin.get("photo"),
                        "isread", note.get("isread")));
            }
            return Soap.table("Mobile_GetStudentAbsenteeList", rows);
        });

        // The meal days of the student's class. A meal left empty is a null cell, which a DataSet
        // leaves out of its XML.
        server.add("mobile_GetStudentMealCalender", request -> {
            Map<String, String> student = Methods.student(data, request.get("studentid"));
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> day : data.rows("meals", row -> row.get("classid").equals(student.get("classid")))) {
                Map<String, String> meal = row("classId", day.get("classid"),
                        "Addedon1", Data.format(day.get("date"), "yyyy-MM-dd'T'00:00:00"));
                for (String name : new String[] {"brunch", "snacks", "lunch", "bfast", "dinner"}) {
                    if (!day.get(name).isEmpty()) {
                        meal.put(name, day.get(name));
                    }
                }
                rows.add(meal);
            }
            return Soap.table("mobile_GetStudentMealCalender", rows);
        });
    }

    /** An admin of the student's school and branch; a fault when there is none of that id. */
    private static Map<String, String> admin(Data data, Map<String, String> student, String staffId) {
        Map<String, String> admin = data.first("staff", row -> row.get("staffid").equals(staffId)
                && row.get("role").equals("admin") && row.get("schoolid").equals(student.get("schoolid"))
                && row.get("branchid").equals(student.get("branchid")));
        if (admin == null) {
            throw new Soap.Fault("No admin " + staffId);
        }
        return admin;
    }
}
