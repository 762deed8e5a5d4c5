package stubserver;

/** Gallery, photo likes and the School Diary timeline. */
class GalleryMethods {

    static void register(SchoolServer server) {
    }
}
