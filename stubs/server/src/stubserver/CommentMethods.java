package stubserver;

/** Teachers' comments, replies, feedback and sent files. */
class CommentMethods {

    static void register(SchoolServer server) {
    }
}
