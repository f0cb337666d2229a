/*
 * Robolectric tests of the result screen and of what back does from it. Every result is built by
 * result() from a made-up round of ten questions, so the expected texts follow from the number of
 * right answers. The back-press tests preset the 'prefs' counters to reach each branch: the in-app
 * review on the first result, the rate dialog, or a plain return to the categories.
 */
package com.cyvonix.triviaquizzes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {
    /**
     * The preferences file the app itself reads and writes, used here to preset and check its
     * counters.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);

    /** The result of ten questions, the first {@code right} of them answered right. */
    private static ResultActivity result(int right) {
        // The first right given answers match and the rest are 'Wrong i'. The score is right × 15,
        // so 3 right gives 45.
        ArrayList<String> questions = new ArrayList<>(), answers = new ArrayList<>(), given = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            questions.add("Question " + i);
            answers.add("Answer " + i);
            given.add(i < right ? "Answer " + i : "Wrong " + i);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putStringArrayListExtra("question", questions).putStringArrayListExtra("correctanswer", answers)
                .putStringArrayListExtra("youranswer", given).putExtra("no_of_right_ans_by_user", right)
                .putExtra("score", right * 15).putExtra("category", "Science");
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    @Test
    public void rowsShowEachAnswerUnderTheScoreHeader() {
        // With 3 right, the first row carries the header with 45 points and 3/10, and the fourth
        // row hides it. Row 4 is the first wrong one, showing 'Answer 3' against 'Wrong 3'.
        ResultActivity result = result(3);
        ListView list = result.findViewById(R.id.list);
        shadowOf(list).populateItems();
        View first = list.getChildAt(0), fourth = list.getChildAt(3);
        assertEquals("45\npoints", ((TextView) first.findViewById(R.id.score)).getText().toString());
        assertEquals("You answered 3/10 answers correctly\nYour Result:",
                ((TextView) first.findViewById(R.id.you_answered)).getText().toString());
        assertEquals(View.GONE, fourth.findViewById(R.id.score).getVisibility());
        // Rows are numbered from 1, so question 0 shows as '1)'.
        assertEquals("1)Question 0", ((TextView) first.findViewById(R.id.que)).getText().toString());
        assertEquals("Right Ans: Answer 3", ((TextView) fourth.findViewById(R.id.ranstxt)).getText().toString());
        assertEquals("Your Ans: Wrong 3", ((TextView) fourth.findViewById(R.id.yanstxt)).getText().toString());
        assertEquals(R.drawable.correct_png, imageOf(first));
        assertEquals(R.drawable.wrong_png, imageOf(fourth));
    }

    private static int imageOf(View row) {
        // Gives the drawable resource that the row's icon was created from.
        return shadowOf(((ImageView) row.findViewById(R.id.img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void headingFollowsThePercentBands() {
        String[] headings = {"You could have done better!", "Try harder next time!", "Not bad. Better luck next time!",
                "Wow, that is a good score!", "Bravo! That's impressive!"};
        // band × 2 + 1 gives 1, 3, 5, 7 and 9 right, one per heading in order; for example, 5
        // right shows 'Not bad. Better luck next time!'. None of these starts the sound.
        for (int band = 0; band < 5; band++) {
            ResultActivity result = result(band * 2 + 1);
            assertEquals(headings[band], ((TextView) result.findViewById(R.id.scardheading)).getText().toString());
            assertNull(result.mp);
        }
    }

    @Test
    public void allTenRightPlaysTheAchievement() {
        // All ten right starts the sound and logs the achievement event with its category.
        ResultActivity result = result(10);
        assertTrue(result.mp.isPlaying());
        assertTrue(AppHost.logged("Flurry", "logEvent: All correct answers - Achievement Achieved {Category Achieved =Science}"));
    }

    @Test
    public void backAfterTheFirstResultRunsTheInAppReview() {
        // Building the first result sets inappreview to 1. Back then runs the review flow, starts
        // the category screen and finishes this one.
        ResultActivity result = result(5);
        assertEquals(1, prefs.getInt("inappreview", 0));
        result.onBackPressed();
        AppHost.idle(100);
        assertTrue(AppHost.logged("ReviewManager", "launchReviewFlow: ResultActivity"));
        assertEquals(MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    /** Back from a result that is neither the first nor due for the in-app review. */
    private ResultActivity backFromALaterResult(int rateagain) {
        // With inappreview and applaunched preset to 1, back from this result takes the branch
        // that rateagain picks.
        prefs.edit().putInt("inappreview", 1).putInt("rateagain", rateagain).putInt("applaunched", 1).commit();
        ResultActivity result = result(5);
        result.onBackPressed();
        return result;
    }

    @Test
    public void rateDialogComesOnceRateagainPassesEight() {
        // Starting from rateagain 8, back shows the rate dialog. Rate us closes it, opens the
        // app's store link and sets rateagain back to 1.
        ResultActivity result = backFromALaterResult(8);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ratemsg),
                ((TextView) rate.findViewById(R.id.displayads_text)).getText().toString());

        rate.findViewById(R.id.btnrateus).performClick();
        assertFalse(rate.isShowing());
        assertEquals(MyApplication.appurl, shadowOf(result).getNextStartedActivity().getDataString());
        assertEquals(1, prefs.getInt("rateagain", 0));
    }

    @Test
    public void rateLaterReturnsToTheCategories() {
        ResultActivity result = backFromALaterResult(8);
        // Later also sets rateagain back to 1 and goes to the category screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnlater).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, prefs.getInt("rateagain", 0));
    }

    @Test
    public void otherwiseBackReturnsToTheCategories() {
        // From rateagain 2 there is no dialog and the count rises to 3. The category screen starts
        // in a new task with the old one cleared, so back cannot return to this result.
        ResultActivity result = backFromALaterResult(2);
        assertNull(ShadowDialog.getLatestDialog());
        Intent main = shadowOf(result).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertEquals(3, prefs.getInt("rateagain", 0));
    }
}
