/*
 * Drives CommentActivity under Robolectric against the test server reached through
 * TestSupport.server(). Each test logs in, opens the screen for an order id with a hasComment
 * flag, and checks either the read-only display of a stored review or what a submission records on
 * the server. The helpers build the activity, read one radio row's selection, and set the stars
 * before pressing the action button. zeroStarsAndRadioOrder saves order 1018 and then reopens it
 * in read mode, to check that the radio answers come back to the same rows.
 */
package com.torsalia.driver;

import static com.torsalia.TestSupport.server;
import static com.torsalia.TestSupport.waitFor;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RatingBar;

import com.torsalia.AppTestRunner;
import com.torsalia.TestSupport;
import com.torsalia.driver.activity.CommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(AppTestRunner.class)
public class CommentTest {
    /**
     * setup runs create, start and resume, with the order id and the hasComment flag as extras;
     * the tests use 1 for an order that already has a review and 0 for a blank form.
     */
    private static CommentActivity open(String id, int hasComment) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("id", id).putExtra("hasComment", hasComment);
        return Robolectric.buildActivity(CommentActivity.class, i).setup().get();
    }

    /**
     * Each radio row is a layout holding its own radioGroup, so the row id narrows the search
     * before the shared R.id.radioGroup id; the result is the checked button's id, for example
     * R.id.radio_yes.
     */
    private static int checked(Activity a, int row) {
        return ((RadioGroup) a.findViewById(row).findViewById(R.id.radioGroup)).getCheckedRadioButtonId();
    }

    /**
     * The rating is set before the click so the click handler reads it; a rating of 0 takes the
     * refusal path.
     */
    private static void submit(Activity a, float stars) {
        ((RatingBar) a.findViewById(R.id.vRating)).setRating(stars);
        a.findViewById(R.id.btnAction).performClick();
    }

    /** A commented order is shown read-only from comment/getinfo; a new comment is saved by comment/vendorcomment. */
    @Test
    public void readAndSaveComment() throws Exception {
        TestSupport.login();
        CommentActivity seen = open("1016", 1);
        RatingBar stars = seen.findViewById(R.id.vRating);
        // The stored review arrives asynchronously, so the test waits for a non-zero rating before
        // it checks the note and the radios.
        waitFor(() -> stars.getRating() > 0);
        assertEquals(4.5f, stars.getRating(), 0);
        assertEquals("送货及时，服务好", ((EditText) seen.findViewById(R.id.comment_note)).getText().toString());
        assertEquals(R.id.radio_yes, checked(seen, R.id.rgTime));
        // In read mode the rating bar is disabled and the vBottom action area is gone.
        assertFalse(stars.isEnabled());
        assertEquals(View.GONE, seen.findViewById(R.id.vBottom).getVisibility());

        CommentActivity aty = open("1018", 0);
        ((EditText) aty.findViewById(R.id.comment_note)).setText("准时");
        submit(aty, 3);
        waitFor(() -> "评价成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The star rating is stored under "multi" as a string, so 3 stars reads back as "3".
        assertEquals("3", server().comment("1018").get("multi"));
        assertEquals("准时", server().comment("1018").get("note"));
    }

    /** Zero stars only asks for a rating; radios go out as location, time, undamaged and come back to the same rows. */
    @Test
    public void zeroStarsAndRadioOrder() throws Exception {
        TestSupport.login();
        CommentActivity aty = open("1018", 0);
        submit(aty, 0);
        assertEquals("亲，请给个总体评分吧！", ShadowToast.getTextOfLatestToast());

        aty.findViewById(R.id.rgLocation).findViewById(R.id.radio_no).performClick();
        aty.findViewById(R.id.rgTime).findViewById(R.id.radio_yes).performClick();
        aty.findViewById(R.id.rgUndamaged).findViewById(R.id.radio_no).performClick();
        submit(aty, 2);
        waitFor(() -> server().comment("1018") != null);
        Map<String, String> c = server().comment("1018");
        // Location no, time yes and undamaged no map to dest=0, time=1 and good=0; joining them as
        // "0/1/0" shows a swapped field order in a single assertion.
        assertEquals("0/1/0", c.get("dest") + "/" + c.get("time") + "/" + c.get("good"));

        CommentActivity seen = open("1018", 1);
        // Waiting for rating 2 ensures the fetched review has been applied before the radio rows
        // are checked.
        waitFor(() -> ((RatingBar) seen.findViewById(R.id.vRating)).getRating() == 2);
        assertEquals(R.id.radio_no, checked(seen, R.id.rgLocation));
        assertEquals(R.id.radio_yes, checked(seen, R.id.rgTime));
        assertEquals(R.id.radio_no, checked(seen, R.id.rgUndamaged));
    }
}
