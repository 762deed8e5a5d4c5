// Part of the stand-in for the school's web service (see SchoolServer.java).
package stubserver;

import static stubserver.Data.row;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Holidays, tests, bus location, the profile and the school picker. */
class SchoolMethods {

    static final String[] PROFILE = {"admissiondate", "birthdate", "classid", "classname", "currentaddress",
            "divisionid", "divisionname", "emailid", "firstname", "lastname", "middlename", "phoneno", "photoname",
            "primarymobile", "Sex"};

    static void register(SchoolServer server) {
        Data data = server.data;

        // {"TemplateList":[{HolidayName, StartDate, EndDate, TotalDays}]}, dates MM/dd/yyyy.
        server.add("Mobile_GetHolidayDetails", request -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> row : data.rows("holidays", row -> same(row, request, "schoolid", "yearid"))) {
                long days = Math.round((Data.day(row.get("end")).getTime()
                        - Data.day(row.get("start")).getTime()) / 86400000.0) + 1;
                rows.add(row("HolidayName", row.get("name"), "StartDate", Data.format(row.get("start"), "MM/dd/yyyy"),
                        "EndDate", Data.format(row.get("end"), "MM/dd/yyyy"), "TotalDays", String.valueOf(days)));
            }
            return Soap.text("Mobile_GetHolidayDetails", list("TemplateList", rows));
        });

        // Class tests ("1": set by the teacher for the student's class) or the student's own tests ("0").
        server.add("Mobile_GetClassTestDetails", request -> {
            Map<String, String> student = Methods.student(data, request.get("studentid"));
            String teacher = request.get("isTeachaerParent");
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> row : data.rows("exams", row -> same(row, request, "schoolid", "yearid")
                    && row.get("teacher").equals(teacher) && (teacher.equals("1")
                    ? row.get("classid").equals(student.get("classid")) : same(row, request, "studentid")))) {
                rows.add(row("classid", row.get("classid"), "IsTeacherPaper", row.get("teacher"), "examType",
                        row.get("examType"), "examid", row.get("examid"), "classname", student.get("classname"),
                        "setexamid", row.get("setexamid"), "date", Data.format(row.get("date"), "MM/dd/yyyy"),
                        "time", row.get("time"), "subid", row.get("subid"), "subjectname", row.get("subjectname")));
            }
            return Soap.text("Mobile_GetClassTestDetails", list("ClassExamDetails", rows));
        });

        // The questions of a test set, each with the test's time and duration.
        server.add("Mobile_StartSelectedclassTest", request -> {
            Map<String, String> exam = data.first("exams", row -> same(row, request, "setexamid", "schoolid"));
            List<String> rows = new ArrayList<>();
            for (Map<String, String> q : exam == null ? List.<Map<String, String>>of()
                    : data.rows("questions", row -> same(row, request, "setexamid"))) {
                Map<String, String> row = question(data, q, rows.size() + 1);
                row.put("setQuesId", q.get("setexamid"));
                row.put("testHour", exam.get("time").split(":")[0]);
                row.put("testMin", exam.get("time").split(":")[1]);
                row.put("testDuration", exam.get("hours"));
                row.put("testDurationMin", exam.get("mins"));
                row.put("IsTeacherParent", exam.get("teacher"));
                rows.add(withOptions(row, q));
            }
            return Soap.text("Mobile_StartSelectedclassTest", "{\"StartClassTests\":[" + String.join(",", rows) + "]}");
        });

        // The choices of the practice screen: the subjects of the student's class, complexities, types, counts.
        server.add("Mobile_GetPracticeTestDetail", request -> {
            String classId = Methods.student(data, request.get("studentid")).get("classid");
            return Soap.text("Mobile_GetPracticeTestDetail", "{\"PracticeTestDetail\":[{\"PracticeTestForSubject\":"
                    + Soap.jsonArray(data.rows("subjects", row -> row.get("classid").equals(classId)))
                    + ",\"PracticeComplexity\":" + Soap.jsonArray(data.table("complexities"))
                    + ",\"PracticeQuestionType\":" + Soap.jsonArray(data.table("question_types"))
                    + ",\"PracticeQuesNo\":" + Soap.jsonArray(data.table("practice_counts")) + "}]}");
        });

        // Up to count questions of the subject (one of the student's class), complexity and type asked.
        server.add("Mobile_ExtractQuesForPractice", request -> {
            String classId = Methods.student(data, request.get("studentid")).get("classid");
            boolean taught = data.first("subjects", row -> row.get("subjectid").equals(request.get("subid"))
                    && row.get("classid").equals(classId)) != null;
            List<String> rows = new ArrayList<>();
            for (Map<String, String> q : data.rows("questions", row -> taught && same(row, request, "subid")
                    && row.get("complexity").equals(request.get("complexityid"))
                    && row.get("type").equals(request.get("Qtid")))) {
                if (rows.size() < Integer.parseInt(request.get("count"))) {
                    rows.add(withOptions(question(data, q, rows.size() + 1), q));
                }
            }
            return Soap.text("Mobile_ExtractQuesForPractice",
                    "{\"QuestionforParactice\":[" + String.join(",", rows) + "]}");
        });

        // The student's bus as DataSet cells; no result element at all when the student has no bus.
        server.add("BusTrackingByStudent", request -> {
            Map<String, String> bus = data.first("buses", row -> same(row, request, "StudentId", "schoolid"));
            if (bus == null) {
                return Soap.HEAD + "<BusTrackingByStudentResponse xmlns=\"http://tempuri.org/\" />" + Soap.TAIL;
            }
            Map<String, String> row = new LinkedHashMap<>(bus);
            row.remove("StudentId");
            row.remove("schoolid");
            row.put("TDate", Data.format(bus.get("TDate"), "MM/dd/yyyy"));
            return Soap.table("BusTrackingByStudent", List.of(row));
        });

        // {"JourneyResult":[{Journey_Type, End_Time, lstinner:[{Latitude, Logitude}]}]}
        server.add("getReachedJourneyinfo", request -> {
            List<String> rows = new ArrayList<>();
            for (Map<String, String> journey : data.rows("journeys",
                    row -> same(row, request, "studentid", "schoolid"))) {
                List<Map<String, String>> points = new ArrayList<>();
                for (Map<String, String> point : data.rows("journey_points",
                        row -> row.get("journeyid").equals(journey.get("journeyid")))) {
                    points.add(row("Latitude", point.get("lat"), "Logitude", point.get("lng")));
                }
                String head = Soap.jsonObject(row("Journey_Type", journey.get("type"), "End_Time",
                        Data.format(journey.get("date"), "MM/dd/yyyy") + " " + journey.get("time")));
                rows.add(head.substring(0, head.length() - 1) + ",\"lstinner\":" + Soap.jsonArray(points) + "}");
            }
            return Soap.text("getReachedJourneyinfo", "{\"JourneyResult\":[" + String.join(",", rows) + "]}");
        });

        // The StudentInformation cells: the profile's, the class and division from the student row.
        server.add("mobile_GetStudentProfileInfo", request -> {
            Map<String, String> student = data.first("students",
                    row -> same(row, request, "studentid", "schoolid", "branchid", "yearid"));
            Map<String, String> profile = student == null ? null : profile(data, student.get("studentid"));
            List<Map<String, String>> rows = new ArrayList<>();
            if (profile != null) {
                Map<String, String> row = new LinkedHashMap<>();
                for (String column : PROFILE) {
                    row.put(column, profile.containsKey(column) ? profile.get(column) : student.get(column));
                }
                rows.add(row);
            }
            return Soap.table("mobile_GetStudentProfileInfo", rows);
        });

        server.add("EditParentProfile", request -> {
            Map<String, String> profile = profile(data, request.get("ParentId"));
            if (profile == null) {
                return Soap.text("EditParentProfile", "Failed");
            }
            profile.put("emailid", request.get("email"));
            profile.put("currentaddress", request.get("address"));
            profile.put("primarymobile", request.get("primary_mob"));
            return Soap.text("EditParentProfile", "Success");
        });

        // The new photo (base64 JPEG) is kept with the student's id.
        server.add("UpdateStudentTeacherProfilePic", request -> {
            if (profile(data, request.get("student_teacherid")) == null) {
                return Soap.text("UpdateStudentTeacherProfilePic", "error");
            }
            data.table("profile_photos").add(row("studentid", request.get("student_teacherid"),
                    "is_student", request.get("is_student"), "image", request.get("imgStream")));
            return Soap.text("UpdateStudentTeacherProfilePic", "success");
        });

        server.add("GetAllSchoolName", request -> Soap.table("GetAllSchoolName", data.table("schools")));

        server.add("GetAllBranches", request -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> row : data.rows("branches", row -> same(row, request, "schoolid"))) {
                rows.add(row("Name", row.get("Name"), "branchId", row.get("branchId")));
            }
            return Soap.table("GetAllBranches", rows);
        });
    }

    /** Whether the row's cells equal the request's parameters of the same names. */
    static boolean same(Map<String, String> row, Soap.Request request, String... columns) {
        for (String column : columns) {
            if (!row.get(column).equals(request.get(column))) {
                return false;
            }
        }
        return true;
    }

    static Map<String, String> profile(Data data, String studentId) {
        return data.first("profiles", row -> row.get("studentid").equals(studentId));
    }

    /** The cells every question reply has, numbered from 1. */
    static Map<String, String> question(Data data, Map<String, String> q, int number) {
        return row("SrNo", String.valueOf(number), "quesId", q.get("quesid"), "quesTypeId", q.get("type"),
                "queTypeName", data.first("question_types", row -> row.get("Questypeid").equals(q.get("type")))
                        .get("questypename"), "question", q.get("question"), "answer", q.get("answer"),
                "mark", q.get("mark"));
    }

    /** A question's JSON object with its ClassTestOption array ("a;b;c" in the data, "-" for none). */
    static String withOptions(Map<String, String> row, Map<String, String> q) {
        List<Map<String, String>> options = new ArrayList<>();
        for (String option : q.get("options").equals("-") ? new String[0] : q.get("options").split(";")) {
            options.add(row("option", option));
        }
        String json = Soap.jsonObject(row);
        return json.substring(0, json.length() - 1) + ",\"ClassTestOption\":" + Soap.jsonArray(options) + "}";
    }

    static String list(String key, List<Map<String, String>> rows) {
        return "{\"" + key + "\":" + Soap.jsonArray(rows) + "}";
    }
}
