package stubserver;

/** Holidays, tests, bus location, the profile and the school picker. */
class SchoolMethods {

    static void register(SchoolServer server) {
    }
}
