package stubserver;

/** Attendance, absence notes and meals. */
class AttendanceMethods {

    static void register(SchoolServer server) {
    }
}
