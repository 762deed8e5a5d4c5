package stubserver;

/** Timetable, events, alerts, the daily diary and evaluations. */
class DiaryMethods {

    static void register(SchoolServer server) {
    }
}
