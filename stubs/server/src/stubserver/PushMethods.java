package stubserver;

/** Device registration for notifications. */
class PushMethods {

    static void register(SchoolServer server) {
    }
}
