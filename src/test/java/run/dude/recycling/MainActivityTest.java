/*
 * Robolectric tests that build MainActivity through its full start-up sequence and then drive it
 * the way a user would: they switch panels with the radio buttons, type into the search box, tap
 * and fling the category tags, and tap the share and version entries. The results are read back
 * from the views, the list adapter, the clipboard and the latest toast. Each test gets a fresh
 * activity from start(), so no test depends on another's clicks.
 */
package run.dude.recycling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Starts MainActivity as the app does and replays a person's actions on it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Tag views in the index order that highlighted() returns and that the colour arrays in the
     * tag test follow; fling wrapping runs between index 0 and index 3.
     */
    private static final int[] TAGS = {R.id.residual, R.id.household, R.id.recyclable, R.id.hazardous};

    private MainActivity activity;

    @Before
    public void start() {
        // setup() drives the activity through create, start, resume and visible, so views and
        // fragments exist before any test runs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startsOnTheSearchPanel() {
        assertNull(activity.getSupportActionBar());
        assertTrue(((RadioButton) activity.findViewById(R.id.btn_0)).isChecked());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_search) instanceof SearchFragment);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_types) instanceof TypeFragment);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_my) instanceof MyFragment);
        // The hidden panels are expected to be INVISIBLE rather than GONE.
        assertPanels(View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
    }

    @Test
    public void radioButtonsSwitchPanels() {
        check(R.id.btn_1);
        assertPanels(View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
        check(R.id.btn_2);
        assertPanels(View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
        check(R.id.btn_0);
        assertPanels(View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
    }

    @Test
    public void listShowsEveryItemWithItsLabel() {
        List<String> expected = new ArrayList<>();
        // Passing null is expected to return the whole catalogue, and its order must match the
        // adapter's row order exactly.
        for (Item item : MainActivity.getItems(null)) {
            expected.add(item.title + ": [" + item.getTypeTxt() + "]");
        }
        assertTrue(expected.size() > 4);
        assertTrue(expected.contains("塑料瓶: [可回收物]"));
        // The rows come from String.valueOf on each adapter item, so each item's string form must
        // be "title: [type label]".
        assertEquals(expected, rows());
    }

    @Test
    public void searchShowsMatchesOrTheNoMatchRow() {
        SearchView search = activity.findViewById(R.id.searchview);
        search.setQuery("纸", false);
        assertEquals(List.of("用过的纸巾: [干垃圾]", "旧报纸: [可回收物]", "纸箱: [可回收物]"), rows());
        search.setQuery("电池", false);
        assertEquals(List.of("废电池: [有害垃圾]"), rows());
        // Clearing the query is expected to leave the previous result in place rather than restore
        // the full list.
        search.setQuery("", false);
        assertEquals(List.of("废电池: [有害垃圾]"), rows());
        search.setQuery("手机", false);
        // When nothing matches, the list still holds exactly one row, which is the no-match
        // message.
        assertEquals(List.of("没有找到相关的垃圾分类名称"), rows());
    }

    @Test
    public void nativeLibraryAnswers() {
        assertFalse(activity.stringFromJNI().isEmpty());
    }

    @Test
    public void unknownTypeIsLabelledUnknown() {
        Item item = new Item();
        item.type = 7;
        // Both an index above the known types and a negative index must fall back to the same
        // label.
        assertEquals("未知", item.getTypeTxt());
        item.type = -1;
        assertEquals("未知", item.getTypeTxt());
    }

    @Test
    public void tappingATagHighlightsItAndShowsItsPicture() {
        check(R.id.btn_1);
        int[] tagColors = {R.color.residual_tag, R.color.household_tag, R.color.recyclable_tag, R.color.hazardous_tag};
        int[] bgColors = {R.color.residual_bg, R.color.household_bg, R.color.recyclable_bg, R.color.hazardous_bg};
        // Walking from the last tag down to the first makes every click move the highlight off the
        // tag clicked just before.
        for (int i = 3; i >= 0; i--) {
            TextView tag = activity.findViewById(TAGS[i]);
            tag.performClick();
            assertEquals(i, highlighted());
            int expected = color(tagColors[i]);
            assertEquals(expected, ((ColorDrawable) tag.getBackground()).getColor());
            assertEquals(Color.WHITE, tag.getCurrentTextColor());
            // For i = 2, 1 and 0 this neighbour is the tag clicked in the previous pass, so this
            // checks that the old tag's text went back to black. For i = 3 it is tag 0, which has
            // not been clicked yet.
            TextView other = activity.findViewById(TAGS[(i + 1) % 4]);
            assertEquals(Color.BLACK, other.getCurrentTextColor());
            assertEquals(color(bgColors[i]), ((ColorDrawable) activity.findViewById(R.id.imgLayout).getBackground()).getColor());
            ImageView img = activity.findViewById(R.id.img);
            Bitmap picture = ((BitmapDrawable) img.getDrawable()).getBitmap();
            int centre = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
            // The picture is expected to be tinted with the tag colour, so each channel of the
            // centre pixel may differ from it by at most 7.
            assertTrue(Math.abs(Color.red(centre) - Color.red(expected)) < 8
                    && Math.abs(Color.green(centre) - Color.green(expected)) < 8
                    && Math.abs(Color.blue(centre) - Color.blue(expected)) < 8);
        }
    }

    @Test
    public void flingsStepThroughTheTagsAndWrap() {
        check(R.id.btn_1);
        View panel = activity.findViewById(R.id.fragment_types);
        // A leftward fling (negative dx) moves forward from tag 0 to tag 1, and a rightward fling
        // moves back. A further rightward fling from 0 wraps to 3.
        fling(panel, -300);
        assertEquals(1, highlighted());
        fling(panel, 300);
        assertEquals(0, highlighted());
        fling(panel, 300);
        assertEquals(3, highlighted());
        fling(panel, 200);
        fling(panel, -200);
        // The ±200 pair is only checked for its net effect, so the highlight must end where it
        // started.
        assertEquals(3, highlighted());
        fling(panel, -300);
        // A leftward fling from the last tag wraps to the first.
        assertEquals(0, highlighted());
        activity.findViewById(TAGS[3]).performClick();
        // Flinging after a tap continues from the tapped tag (3 to 0), so taps and flings must
        // share one current index.
        fling(panel, -300);
        assertEquals(0, highlighted());
    }

    @Test
    public void shareCopiesTheLinkAndToasts() {
        check(R.id.btn_2);
        activity.findViewById(R.id.share).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard entry is read as a URI, not as plain text.
        assertEquals("http://www.app.example/rubblish", clipboard.getPrimaryClip().getItemAt(0).getUri().toString());
        assertEquals("分享地址复制成功,马上分享给朋友吧！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionToastsTheManifestVersion() {
        check(R.id.btn_2);
        activity.findViewById(R.id.message).performClick();
        // The toast text must include the version declared in the manifest.
        assertEquals("当前版本:1.0", ShadowToast.getTextOfLatestToast());
    }

    private void check(int button) {
        ((RadioButton) activity.findViewById(button)).setChecked(true);
    }

    /**
     * Arguments are the expected visibility constants for the search, types and my panels, in that
     * order.
     */
    private void assertPanels(int search, int types, int my) {
        assertEquals(search, activity.findViewById(R.id.fragment_search).getVisibility());
        assertEquals(types, activity.findViewById(R.id.fragment_types).getVisibility());
        assertEquals(my, activity.findViewById(R.id.fragment_my).getVisibility());
    }

    private List<String> rows() {
        ListView list = activity.findViewById(R.id.listview);
        List<String> rows = new ArrayList<>();
        // The adapter is read directly, so rows that are not on screen are still counted.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    private int color(int id) {
        // The colour resource is resolved through the activity's resources, so the theme and
        // configuration match what the views used.
        return activity.getResources().getColor(id);
    }

    /** The one tag with a coloured background, or -1. */
    private int highlighted() {
        // A tag with a null background, or a white one, counts as not highlighted.
        int found = -1;
        for (int i = 0; i < TAGS.length; i++) {
            ColorDrawable background = (ColorDrawable) activity.findViewById(TAGS[i]).getBackground();
            if (background != null && background.getColor() != Color.WHITE) {
                // Fails the test if a second tag is coloured, so exactly zero or one highlight is
                // allowed.
                assertEquals(-1, found);
                found = i;
            }
        }
        return found;
    }

    private static void fling(View view, float dx) {
        // Builds one horizontal gesture of down, move and up events. It starts at x 400, passes
        // halfway at t + 10 and ends at 400 + dx at t + 20, with no vertical movement.
        long t = SystemClock.uptimeMillis();
        // The events go straight to the panel's dispatchTouchEvent, so the panel's own touch
        // handling must recognise the fling.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 400 + dx / 2, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 400 + dx, 300, 0));
    }
}
