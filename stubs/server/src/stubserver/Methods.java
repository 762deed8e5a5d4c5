// Part of the stand-in for the school's web service (see SchoolServer.java).
package stubserver;

import java.util.List;
import java.util.Map;

/**
 * Login, the year data, the notification counts and the school's admins. The other areas register
 * their own methods.
 */
class Methods {

    static void register(SchoolServer server) {
        Data data = server.data;
        PushMethods.register(server);
        AttendanceMethods.register(server);
        CommentMethods.register(server);
        DiaryMethods.register(server);
        GalleryMethods.register(server);
        SchoolMethods.register(server);

        // "studentid,yearid,planid,class,division,classid,divisionid", or why the login failed.
        server.add("GetParentLogin", request -> {
            Map<String, String> parent = data.first("parents", row ->
                    row.get("username").equals(request.get("username"))
                            && row.get("password").equals(request.get("password"))
                            && row.get("schoolid").equals(request.get("schoolid"))
                            && row.get("branchid").equals(request.get("branchid")));
            String result;
            if (parent == null) {
                result = "Invalid Data";
            } else if (!parent.get("status").equals("Active")) {
                result = "Inactive Student";
            } else {
                Map<String, String> student = student(data, parent.get("studentid"));
                result = String.join(",", student.get("studentid"), student.get("yearid"), student.get("planid"),
                        student.get("classname"), student.get("divisionname"), student.get("classid"),
                        student.get("divisionid"));
            }
            return Soap.text("GetParentLogin", result);
        });

        // "yearid,planid,divisionid,classid" of the student's current year.
        server.add("UpdateYearIdForParent", request -> {
            Map<String, String> student = data.first("students", row ->
                    row.get("studentid").equals(request.get("studentid"))
                            && row.get("schoolid").equals(request.get("schoolid"))
                            && row.get("branchid").equals(request.get("branched")));
            return Soap.text("UpdateYearIdForParent", student == null ? "" : String.join(",",
                    student.get("yearid"), student.get("planid"), student.get("divisionid"), student.get("classid")));
        });

        server.add("Mobile_GetNotificationCount", request -> {
            List<Map<String, String>> rows = data.rows("notifications", row ->
                    row.get("studentid").equals(request.get("studentid")));
            List<Map<String, String>> counts = new java.util.ArrayList<>();
            for (Map<String, String> row : rows) {
                counts.add(Data.row("modulename", row.get("modulename"),
                        "notificationCount", row.get("notificationCount")));
            }
            return Soap.table("Mobile_GetNotificationCount", counts);
        });

        server.add("Mobile_ClearNotificationCount", request -> {
            for (Map<String, String> row : data.rows("notifications", row ->
                    row.get("studentid").equals(request.params.get("studentid"))
                            && row.get("modulename").equals(request.params.get("moduleName")))) {
                row.put("notificationCount", "0");
            }
            return Soap.text("Mobile_ClearNotificationCount", "success");
        });

        // The school's staff as AllStaffList rows, and its admins as AdminStaffList rows.
        server.add("mobile_GetAllStaffList", request -> {
            List<Map<String, String>> rows = new java.util.ArrayList<>();
            for (Map<String, String> row : staff(data, request)) {
                rows.add(Data.row("staffid", row.get("staffid"), "StaffName", row.get("name"), "photoname", row.get("photo")));
            }
            return Soap.table("mobile_GetAllStaffList", rows);
        });
        server.add("mobile_GetAdminStaffDetails", request -> {
            List<Map<String, String>> rows = new java.util.ArrayList<>();
            for (Map<String, String> row : staff(data, request)) {
                if (row.get("role").equals("admin")) {
                    rows.add(Data.row("staffid", row.get("staffid"), "photoname", row.get("photo")));
                }
            }
            return Soap.table("mobile_GetAdminStaffDetails", rows);
        });

        // The admins of the school and branch, as JSON: {"AdminDetails":[{staffid, AdminName, ProfilPic, Result}]}.
        server.add("GetAllAdminDetalis", request -> {
            List<Map<String, String>> admins = new java.util.ArrayList<>();
            for (Map<String, String> row : staff(data, request)) {
                if (row.get("role").equals("admin")) {
                    admins.add(Data.row("staffid", row.get("staffid"), "AdminName", row.get("name"),
                            "ProfilPic", row.get("photo"), "Result", "success"));
                }
            }
            return Soap.text("GetAllAdminDetalis", "{\"AdminDetails\":" + Soap.jsonArray(admins) + "}");
        });
    }

    /** The staff of the school and branch a request names. */
    private static List<Map<String, String>> staff(Data data, Soap.Request request) {
        return data.rows("staff", row -> row.get("schoolid").equals(request.get("schoolid"))
                && row.get("branchid").equals(request.get("branchid")));
    }

    /** The student row of an id; a fault when there is none. */
    static Map<String, String> student(Data data, String studentId) {
        Map<String, String> student = data.first("students", row -> row.get("studentid").equals(studentId));
        if (student == null) {
            throw new Soap.Fault("No student " + studentId);
        }
        return student;
    }
}
