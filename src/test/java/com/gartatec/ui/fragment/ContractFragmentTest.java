/*
 * Hosts ContractFragment in a bare AppCompatActivity and checks its supplier list. The list starts
 * empty and is filled after a 200 ms delay with provinces grouped by pinyin initial, and a title
 * band is drawn above each new group. A side index bar shows a hint and jumps to a letter's group,
 * the current initial sticks at the top while scrolling, and an add button opens the new supplier
 * screen. The helpers idle the main looper before reading rows and send touch events to the centre
 * of a letter's cell on the bar. A second test removes the fragment before the delayed fill runs.
 */
package com.gartatec.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gartatec.R;
import com.gartatec.Screens;
import com.gartatec.bean.Contract;
import com.gartatec.ui.activity.NewSupplierActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContractFragmentTest extends Screens {

    /** No screen hosts the fragment yet: a plain activity does. */
    public static class Host extends AppCompatActivity {
        /**
         * Created together with the activity, so a test can reach this same instance later, as the
         * removal test does.
         */
        ContractFragment fragment = new ContractFragment();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            // The frame gets R.id.content so that the fragment transaction has a container to add
            // into.
            frame.setId(R.id.content);
            setContentView(frame);
            // commit() only schedules the transaction; it has run by the time setup() returns,
            // because the tests look up the fragment's views right after.
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        }
    }

    private static String rowText(View row) {
        return ((TextView) row.findViewById(R.id.tvContract)).getText().toString();
    }

    private static String topRow(RecyclerView list) {
        // Idling first lets a scroll requested by the index bar or by scrollBy be laid out before
        // child 0 is read.
        shadowOf(getMainLooper()).idle();
        return rowText(list.getChildAt(0));
    }

    /** Touches the index bar at the middle of the letter's cell (letters spread over the bar's height, centred). */
    private static void touch(View bar, int action, List<String> letters, String letter) {
        // The cell height is the bar's height shared among the letters, capped at 20 dp. For
        // example, a 600 px bar with 20 letters at density 2 gives min(30, 40) = 30 px.
        float cell = Math.min(bar.getHeight() / (float) letters.size(), 20 * bar.getResources().getDisplayMetrics().density);
        // The spare height is split evenly above and below the cells, then index plus half a cell
        // gives the centre. With 600 px, 20 letters and 30 px cells the offset is 0, and the
        // letter at index 3 sits at 105. A letter that is not in the list (index -1) lands half a
        // cell above the first cell.
        float y = (bar.getHeight() - cell * letters.size()) / 2 + cell * (letters.indexOf(letter) + 0.5f);
        long now = SystemClock.uptimeMillis();
        // x is the bar's horizontal middle and the meta state is 0; the event is recycled once it
        // has been dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, bar.getWidth() / 2f, y, 0);
        bar.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void provincesFillTheIndexedListAndTheAddButtonOpensNewSupplier() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RecyclerView list = host.findViewById(R.id.rv_contract);
        View bar = host.findViewById(R.id.indexBar);
        TextView hint = host.findViewById(R.id.tvSideBarHint);
        assertEquals("供应商", ((TextView) host.findViewById(R.id.title)).getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());

        // After the 200 ms delay: every province, sorted by pinyin, grouped under its initial.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(34, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("安徽", "澳门", "北京"),
                Arrays.asList(rowText(list.getChildAt(0)), rowText(list.getChildAt(1)), rowText(list.getChildAt(2))));
        // The title band is 30 dp converted to pixels and rounded; the first row starts just below
        // one band.
        int title = Math.round(30 * host.getResources().getDisplayMetrics().density);
        assertEquals(title, list.getChildAt(0).getTop());
        // Between rows of one group only the divider; a new group adds its title band.
        int divider = list.getChildAt(1).getTop() - list.getChildAt(0).getBottom();
        assertTrue(divider < title);
        assertEquals(divider + title, list.getChildAt(2).getTop() - list.getChildAt(1).getBottom());

        List<String> letters = new ArrayList<>();
        // Initials are collected from the adapter data in first-seen order. The touch helper
        // assumes the bar draws them in this order, so this is what maps a letter to its cell.
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            String tag = ((Contract) row).getBaseIndexTag();
            if (!letters.contains(tag)) letters.add(tag);
        }
        assertTrue(letters.containsAll(Arrays.asList("A", "B", "H", "S")));

        // Touching a letter shows it and puts its group on top; moving on follows; letting go hides the hint.
        touch(bar, MotionEvent.ACTION_DOWN, letters, "H");
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("H", hint.getText().toString());
        assertEquals("海南", topRow(list));
        touch(bar, MotionEvent.ACTION_MOVE, letters, "S");
        assertEquals("S", hint.getText().toString());
        // Any of the three S provinces may come first, since the test does not fix their order
        // within the group.
        assertTrue(topRow(list).matches("山东|山西|陕西"));
        touch(bar, MotionEvent.ACTION_UP, letters, "S");
        assertEquals(View.GONE, hint.getVisibility());

        // Mid-group the group's initial stays stuck at the top of the list.
        touch(bar, MotionEvent.ACTION_DOWN, letters, "H");
        assertEquals("海南", topRow(list));
        // Scrolling past the first row plus 10 px leaves the H group on top but part-way through,
        // which is the case where the sticky initial has to be drawn.
        list.scrollBy(0, list.getChildAt(0).getBottom() + 10);
        assertEquals("河北", topRow(list));
        final List<String> drawn = new ArrayList<>();
        final List<Float> ys = new ArrayList<>();
        // The Canvas subclass records every drawText call instead of drawing, so the test learns
        // which strings the list paints and at which baseline.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
                ys.add(y);
            }
        });
        int h = drawn.lastIndexOf("H");
        // H must be painted exactly once, with its baseline above the first band's height, so the
        // top band still shows the current initial after the group's own band has scrolled away.
        assertTrue(drawn.toString(), h >= 0 && h == drawn.indexOf("H") && ys.get(h) < title);

        // The add button opens the new supplier screen.
        click(host.findViewById(R.id.right));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(NewSupplierActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aFragmentRemovedBeforeTheDelayedFillIsLeftAlone() {
        // Removed before its 200 ms delayed fill runs, the fragment has no views or context to fill.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow removes the fragment synchronously, before the looper reaches the 200 ms
        // callback.
        host.getSupportFragmentManager().beginTransaction().remove(host.fragment).commitNow();
        // Idling 300 ms lets the delayed fill run on the removed fragment; the test passes as long
        // as nothing throws.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
