// Part of the stand-in for the school's web service (see SchoolServer.java).
package stubserver;

import static stubserver.Data.row;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Timetable, events, alerts, the daily diary and evaluations. */
class DiaryMethods {

    /** Event and alert times: the date in four words, the time in the last eight characters. */
    static final String STAMP = "EEE, dd MMM yyyy hh:mm a";
    /** Diary times: seven words, the seventh (and the last seven characters) the time. */
    static final String DIARY_STAMP = "EEE, dd MMM yyyy 'Time :' hh:mmaa";
    static final String FILES = "http://api.example/files/";

    static void register(SchoolServer server) {
        Data data = server.data;

        // One Table a period; a free period sends no cells for its day (the app reads them as NULL).
        server.add("mobile_GetStudentTimeTable", request -> {
            Map<String, String> student = student(data, request);
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> period : data.rows("timetable", row -> inClass(row, student))) {
                Map<String, String> cells = new LinkedHashMap<>();
                cells.put("TimePeriod", period.get("period"));
                for (String day : new String[] {"mon", "tue", "wed", "thu", "fri", "sat"}) {
                    String[] lesson = period.get(day).split("/");
                    if (!lesson[0].isEmpty()) {
                        cells.put(day, lesson[0]);
                    }
                    if (lesson.length > 1) {
                        cells.put(day + "staff", lesson[1]);
                    }
                }
                rows.add(cells);
            }
            return Soap.table("mobile_GetStudentTimeTable", rows);
        });

        // Events of the student's class starting between Sdate and Edate (yyyy-MM-dd).
        server.add("mobile_GetStudentEvent", request -> {
            Map<String, String> student = student(data, request);
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> event : data.rows("events", row -> inClass(row, student)
                    && inRange(row.get("start"), request))) {
                rows.add(row("EventID", event.get("eventid"), "Title", event.get("title"), "CatID", event.get("catid"),
                        "description", event.get("description"), "CategoryName", event.get("category"),
                        "addedon", stamp(event.get("added"), STAMP), "StartEvent", stamp(event.get("start"), STAMP),
                        "EndEvent", stamp(event.get("end"), STAMP), "postedBy", staff(data, event).get("name")));
            }
            return Soap.table("mobile_GetStudentEvent", rows);
        });

        // Alerts of the student's class added between Sdate and Edate; the AlertList table's columns.
        server.add("mobile_GetStudentAlert", request -> {
            Map<String, String> student = student(data, request);
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> alert : data.rows("alerts", row -> inClass(row, student)
                    && inRange(row.get("added"), request))) {
                rows.add(row("AddedOn1", stamp(alert.get("added"), STAMP), "alertid", alert.get("alertid"),
                        "categoryid", alert.get("categoryid"), "categoryname", alert.get("category"),
                        "classid", alert.get("classid"), "comment", alert.get("comment"),
                        "divisionid", alert.get("divisionid"), "postedBy", staff(data, alert).get("name"),
                        "staffid", alert.get("staffid"), "yearid", student.get("yearid")));
            }
            return Soap.table("mobile_GetStudentAlert", rows);
        });

        // Diary entries of the student's class added between Sdate and Edate; imgurl is the attachment or "".
        server.add("mobile_GetStudentDiaryInfo", request -> {
            Map<String, String> student = student(data, request);
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> entry : data.rows("diary", row -> inClass(row, student)
                    && inRange(row.get("added"), request))) {
                Map<String, String> staff = staff(data, entry);
                String photo = staff.get("photo");
                rows.add(row("diaryid", entry.get("diaryid"), "CatID", entry.get("catid"),
                        "CategoryName", entry.get("category"), "Title", entry.get("title"),
                        "addedon", stamp(entry.get("added"), DIARY_STAMP), "staffid", entry.get("staffid"),
                        "classid", entry.get("classid"), "divisionid", entry.get("divisionid"),
                        "Column1", entry.get("comment"), "status1", "1",
                        "photoname", photo.substring(photo.lastIndexOf('/') + 1), "postedBy", staff.get("name"),
                        "imgurl", entry.get("attachment").isEmpty() ? "" : FILES + entry.get("attachment"),
                        "photoURL", photo));
            }
            return Soap.table("mobile_GetStudentDiaryInfo", rows);
        });

        // The student's evaluations, each with its rating picture.
        server.add("mobile_GetStudentEvalution", request -> {
            Map<String, String> student = student(data, request);
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> evaluation : data.rows("evaluations",
                    row -> row.get("studentid").equals(student.get("studentid")))) {
                rows.add(row("classname", student.get("classname"), "divisionname", student.get("divisionname"),
                        "evalutionid", evaluation.get("evalutionid"), "learningactivity", evaluation.get("activity"),
                        "ratingimage", FILES + evaluation.get("rating"), "studentname1", student.get("studentname"),
                        "addedDateTime", stamp(evaluation.get("added"), STAMP),
                        "staffname", staff(data, evaluation).get("name")));
            }
            return Soap.table("mobile_GetStudentEvalution", rows);
        });
    }

    /** The student the request names, in the school and branch it names. */
    static Map<String, String> student(Data data, Soap.Request request) {
        Map<String, String> student = Methods.student(data, request.get("studentid"));
        if (!student.get("schoolid").equals(request.get("schoolid"))
                || !student.get("branchid").equals(request.get("branchid"))) {
            throw new Soap.Fault("No student " + request.get("studentid") + " in this school");
        }
        return student;
    }

    static boolean inClass(Map<String, String> row, Map<String, String> student) {
        return row.get("classid").equals(student.get("classid")) && row.get("divisionid").equals(student.get("divisionid"));
    }

    /** Whether the day of a "day HH:mm" cell lies in the request's Sdate..Edate. */
    static boolean inRange(String cell, Soap.Request request) {
        return Data.between(cell.split(" ")[0], Data.parse(request.get("Sdate"), "yyyy-MM-dd"),
                Data.parse(request.get("Edate"), "yyyy-MM-dd"));
    }

    /** A "day HH:mm" cell in the pattern the app reads. */
    static String stamp(String cell, String pattern) {
        String[] parts = cell.split(" ");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Data.day(parts[0]));
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[1].substring(0, 2)));
        calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1].substring(3)));
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(calendar.getTime());
    }

    static Map<String, String> staff(Data data, Map<String, String> row) {
        return data.first("staff", staff -> staff.get("staffid").equals(row.get("staffid")));
    }
}
