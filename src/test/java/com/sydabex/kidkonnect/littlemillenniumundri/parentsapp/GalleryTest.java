/*
 * Tests the gallery: the album list from the dashboard tile with its category filter, an album's
 * photo grid with its download and view actions, and photo likes in the full-screen pager. The
 * helpers chain from albums to open to pick, each one waiting on views that the previous screen
 * filled. Texts are read from the laid-out children of the list, grid or pager. Likes are checked
 * in two places: on the heart's drawable, and through stored in the photo_likes table of the
 * server fixture. So a like has to reach the server and show again when the album is reopened.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

public class GalleryTest extends AppTestBase {

    /** The albums from the dashboard's Gallery tile, once listed. */
    static GalleryListActivity albums() {
        GridViewActivity1 home = login();
        waitFor("the dashboard tiles", () -> home.findViewById(R.id.ll_Gallery) != null);
        home.findViewById(R.id.ll_Gallery).performClick();
        GalleryListActivity albums = follow(home, GalleryListActivity.class);
        // Waits on child views rather than the adapter, because titles reads the laid-out rows.
        waitFor("the albums", () -> ((ListView) albums.findViewById(R.id.gallerylist)).getChildCount() > 0);
        return albums;
    }

    static List<String> titles(GalleryListActivity albums) {
        ListView list = (ListView) albums.findViewById(R.id.gallerylist);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row reads as title|category|like count, for example "Annual Day|Events|3".
            titles.add(text(row, R.id.tv_title).getText() + "|" + text(row, R.id.tv_category).getText() + "|"
                    + text(row, R.id.tvLikeCount).getText());
        }
        return titles;
    }

    /** Taps the album at a row of the list and returns its photo grid, once filled. */
    static GalleryDiaplay_Activity open(GalleryListActivity albums, int row) {
        ListView list = (ListView) albums.findViewById(R.id.gallerylist);
        // Passes the laid-out row view, with the row index as both position and id.
        list.performItemClick(list.getChildAt(row), row, row);
        GalleryDiaplay_Activity album = follow(albums, GalleryDiaplay_Activity.class);
        // Stops waiting on a filled grid or on any toast, so an album with no photos also returns.
        waitFor("the photos", () -> ((GridView) album.findViewById(R.id.grid_view)).getChildCount() > 0
                || toast() != null);
        return album;
    }

    /** Taps a photo of the grid and picks an item of the dialog ("Download", "View Image"). */
    static void pick(GalleryDiaplay_Activity album, int photo, int item) {
        GridView grid = (GridView) album.findViewById(R.id.grid_view);
        grid.performItemClick(grid.getChildAt(photo), photo, photo);
        // clickOnItem acts on the latest alert dialog, so it relies on the grid tap having just
        // shown one.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** The heart of a photo's page in the full-screen pager. */
    static ImageView heart(FullScreenViewActivity full, String title) {
        ViewPager pager = (ViewPager) full.findViewById(R.id.pager);
        // Only pages the pager has created as children are searched; if the title is on none of
        // them the test fails.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), R.id.photoName).getText().toString().equals(title)) {
                return (ImageView) pager.getChildAt(i).findViewById(R.id.iv_like);
            }
        }
        throw new AssertionError("No page " + title);
    }

    static boolean liked(ImageView heart) {
        // A heart counts as liked when its drawable was created from heart_like.
        return shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.heart_like;
    }

    boolean stored(String photoId) {
        // Looks for a like of this photo by student 101; a null from first means there is none.
        return server.data.first("photo_likes",
                row -> row.get("photoid").equals(photoId) && row.get("studentid").equals("101")) != null;
    }

    /** The size of an image view's picture: the stand-in's photos are 6x4. */
    static String size(ImageView image) {
        // Until the picture has loaded the drawable may not be a bitmap, and that reads as an
        // empty size.
        if (!(image.getDrawable() instanceof BitmapDrawable)) {
            return "";
        }
        android.graphics.Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Test
    public void albumsOfTheSchoolAreListedFilteredAndOpened() {
        GalleryListActivity albums = albums();
        assertEquals(List.of("Annual Day|Events|3", "Sports Day|Sports|0", "Diwali Party|Events|0"), titles(albums));
        // Listing the albums sets the child's gallery notification count to "0".
        assertEquals("0", server.data.first("notifications", row -> row.get("studentid").equals("101")
                && row.get("modulename").equals("Gallary")).get("notificationCount"));

        ((Spinner) albums.findViewById(R.id.category_selection)).setSelection(1);
        waitFor("the filter", () -> titles(albums).size() == 2);
        assertEquals(List.of("Annual Day|Events|3", "Diwali Party|Events|0"), titles(albums));

        // Row 1 of the filtered list is the Diwali album, dated 20 days ago.
        GalleryDiaplay_Activity album = open(albums, 1);
        assertEquals(stubserver.Data.format("today-20", "dd MMM yyyy"),
                text(album, R.id.tv_dateAdded).getText().toString());
        assertEquals(2, ((GridView) album.findViewById(R.id.grid_view)).getAdapter().getCount());
    }

    @Test
    public void photoGridDownloadsAndOpensAPhoto() {
        GalleryDiaplay_Activity album = open(albums(), 0);
        GridView grid = (GridView) album.findViewById(R.id.grid_view);
        assertEquals(3, grid.getAdapter().getCount());
        waitFor("the first photo", () -> grid.getChildAt(0) instanceof ImageView
                && size((ImageView) grid.getChildAt(0)).equals("6x4"));

        pick(album, 1, 0);
        // The download is saved under ParentsApp on external storage, named after the photo, and
        // handed to the media scanner, whose paths the shadow records.
        File saved = new File(Environment.getExternalStorageDirectory(), "ParentsApp/Dance");
        waitFor("the download", () -> ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        assertTrue(saved.length() > 0);

        pick(album, 2, 1);
        FullScreenViewActivity full = follow(album, FullScreenViewActivity.class);
        // View Image on photo 2 opens the pager at that same index.
        assertEquals(2, ((ViewPager) full.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void albumWithoutPhotosSaysSo() {
        // Removes every photo of album 2, the album at row 1.
        server.data.table("album_photos").removeIf(row -> row.get("albumid").equals("2"));
        open(albums(), 1);
        assertEquals("No photos", toast());
    }

    @Test
    public void photoLikeIsStoredAndShownWhenTheAlbumOpensAgain() {
        GalleryDiaplay_Activity album = open(albums(), 0);
        pick(album, 0, 1);
        FullScreenViewActivity full = follow(album, FullScreenViewActivity.class);
        assertFalse(liked(heart(full, "Stage")));
        assertTrue(liked(heart(full, "Dance")));
        // Liking the page titled Stage must add a photo_likes row for photo 11.
        heart(full, "Stage").performClick();
        waitFor("the stored like", () -> stored("11"));

        album.onBackPressed();
        GalleryListActivity albums = follow(album, GalleryListActivity.class);
        waitFor("the albums", () -> titles(albums).size() == 3);
        // One more like raises the album's like count from 3 to 4.
        assertEquals("Annual Day|Events|4", titles(albums).get(0));
        GalleryDiaplay_Activity again = open(albums, 0);
        pick(again, 0, 1);
        FullScreenViewActivity reopened = follow(again, FullScreenViewActivity.class);
        assertTrue(liked(heart(reopened, "Stage")));
        heart(reopened, "Stage").performClick();
        // A second tap on a liked heart removes the stored like.
        waitFor("the like taken back", () -> !stored("11"));

        // With the albums table empty, tapping Dance's liked heart fails with the error toast, and
        // photo 12's earlier like stays stored.
        server.data.table("albums").clear();
        heart(reopened, "Dance").performClick();
        waitFor("the failure", () -> "Something went wrong".equals(toast()));
        assertTrue(stored("12"));
    }
}
