/*
 * Checks VoteResultView built from a PoVote that Gson parses from JSON. result() wraps the fixed
 * OPTIONS with an expiration and a server time in seconds. The test reads the per-option rows, the
 * list of the user's own votes, and the end-time line, whose wording depends on how expiration
 * compares with server time.
 */
package com.evnotra.Pregnant1.communitys;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.entity.PoVote;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class VoteResultViewTest {

    /**
     * Three options: 能 with 5 votes (62.5%), 不能 with 3 (37.5%) and 不确定 with 0 (0%). pollvoter
     * holds the option this user voted for.
     */
    private static final String OPTIONS = "\"polloptions\":[{\"polloption\":\"能\",\"votes\":5,\"percent\":\"62.5%\"},"
            + "{\"polloption\":\"不能\",\"votes\":3,\"percent\":\"37.5%\"},{\"polloption\":\"不确定\",\"votes\":0,\"percent\":\"0%\"}],"
            + "\"pollvoter\":[{\"polloption\":\"不能\"}]";

    /** The HTTP client is a process-wide singleton bound to this test's application: leave none behind. */
    @After
    public void dropHttpClient() throws Exception {
        ReflectionHelpers.setStaticField(Class.forName("com.evnotra.Pregnant1.https.CrazyHttpClientImpl"), "instance", null);
    }

    private static View result(Activity activity, long expiration, long serverTime) {
        PoVote vote = new Gson().fromJson("{\"data\":{\"expiration\":" + expiration + ",\"server_time\":" + serverTime
                + "," + OPTIONS + "}}", PoVote.class);
        return new VoteResultView(activity, vote).getView();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEachOptionsShareTheVotedOptionsAndWhenTheVoteEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = result(activity, 1500000000L, 1600000000L);
        ListView options = root.findViewById(R.id.listview);
        assertEquals(3, options.getAdapter().getCount());
        View first = options.getAdapter().getView(0, null, options);
        assertEquals("62.5%", text(first, R.id.vote_result_percent_txt));
        assertEquals("1. 能", text(first, R.id.vote_result_content_txt));
        assertEquals("5票", text(first, R.id.vote_result_votes_txt));
        // The percent string "62.5%" gives progress 62; the fraction is dropped.
        assertEquals(62, ((ProgressBar) first.findViewById(R.id.vote_result_progressbar)).getProgress());
        // an option nobody chose still shows a sliver
        View none = options.getAdapter().getView(2, null, options);
        assertEquals("0%", text(none, R.id.vote_result_percent_txt));
        // A 0% option gets progress 1 instead of 0.
        assertEquals(1, ((ProgressBar) none.findViewById(R.id.vote_result_progressbar)).getProgress());

        ListView voted = root.findViewById(R.id.voted_listview);
        // The voted list is numbered from 1 like the option list, and it holds the single option
        // in pollvoter.
        assertEquals("1. 不能", text(voted.getAdapter().getView(0, null, voted), R.id.voted_content_txt));

        // Seconds are multiplied by 1000 for Date. The default time zone and pattern are used,
        // which the view's text must match.
        String end = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1500000000L * 1000));
        assertEquals("投票已于" + end + "结束", text(root, R.id.vote_result_end_time_txt));
        // Expiration 1500000000 before server time 1600000000 reads "已于…结束" (ended). With server
        // time 1400000000 it reads "将于…结束" (will end). An expiration of 0 leaves the line empty.
        assertEquals("投票将于" + end + "结束", text(result(activity, 1500000000L, 1400000000L), R.id.vote_result_end_time_txt));
        assertEquals("", text(result(activity, 0, 1400000000L), R.id.vote_result_end_time_txt));
    }
}
