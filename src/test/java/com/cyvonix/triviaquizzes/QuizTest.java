/*
 * Robolectric tests of a quiz round and of the random question pick behind it. The round is
 * started directly with its extras and played on the main looper's clock. It is checked through
 * the quiz screen's fields and through the intent that screen sends to the result screen. The pick
 * is checked against the bundled database itself.
 */
package com.cyvonix.triviaquizzes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.animation.AlphaAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    @Test
    public void tenAnswersAreScoredAndHandedToTheResult() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class)
                .putExtra("tablename", "WorldGeography").putExtra("category", "World Geography");
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, start).setup().get();
        // The first question is numbered 1 of 10, and its three buttons carry three different
        // answers.
        assertEquals("Question: 1/10", quiz.quecount.getText().toString());
        assertEquals(3, new HashSet<>(Arrays.asList(quiz.answerbtn1.getText(),
                quiz.answerbtn2.getText(), quiz.answerbtn3.getText())).size());

        // After 3 seconds of a 10-second question the clock reads 00:07, and a right answer then
        // scores 17.
        AppHost.idle(3000);
        assertEquals("00:07", quiz.timesec.getText().toString());
        View right = quiz.right_ans_view;
        right.performClick();
        assertEquals("Score: 17", quiz.scoretxt.getText().toString());
        assertEquals(R.drawable.roundedquizbtngreen, shadowOf(right.getBackground()).getCreatedFromResId());
        // Two seconds after an answer the next question is shown, with its clock back at 00:10.
        AppHost.idle(2000);

        assertEquals("Question: 2/10", quiz.quecount.getText().toString());
        assertEquals("00:10", quiz.timesec.getText().toString());
        // Any button other than the right one is wrong: answerbtn2 when answerbtn1 is right,
        // otherwise answerbtn1.
        View wrong = quiz.right_ans_view == quiz.answerbtn1 ? quiz.answerbtn2 : quiz.answerbtn1;
        wrong.performClick();
        // A wrong answer leaves the score at 17 and marks the chosen button red and the right one
        // green. The right one blinks for the next two seconds.
        assertEquals("Score: 17", quiz.scoretxt.getText().toString());
        assertEquals(R.drawable.roundedquizbtnred, shadowOf(wrong.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.roundedquizbtngreen, shadowOf(quiz.right_ans_view.getBackground()).getCreatedFromResId());
        assertTrue(quiz.right_ans_view.getAnimation() instanceof AlphaAnimation);
        View blinking = quiz.right_ans_view;
        AppHost.idle(2000);
        assertNull(blinking.getAnimation());

        // Questions 3 to 10 are answered at once with 00:10 on the clock, so each adds 20. That
        // gives 17 + 8 × 20 = 177 in total, with 9 of 10 right.
        for (int n = 3; n <= 10; n++) {
            quiz.right_ans_view.performClick();
            AppHost.idle(2000);
        }
        Intent result = shadowOf(quiz).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // The result gets the same lists that DataBaseHelper holds, and the given answer for
        // question 2 differs from its right answer.
        assertEquals(DataBaseHelper.question, result.getStringArrayListExtra("question"));
        assertEquals(DataBaseHelper.answer, result.getStringArrayListExtra("correctanswer"));
        ArrayList<String> given = result.getStringArrayListExtra("youranswer");
        assertEquals(10, given.size());
        assertNotEquals(DataBaseHelper.answer.get(1), given.get(1));
        assertEquals(9, result.getIntExtra("no_of_right_ans_by_user", 0));
        assertEquals(17 + 8 * 20, result.getIntExtra("score", 0));
        assertEquals("World Geography", result.getStringExtra("category"));
    }

    @Test
    public void randomQuestionsKeepTheirRowsTogether() throws Exception {
        DataBaseHelper helper = new DataBaseHelper(RuntimeEnvironment.getApplication());
        helper.createDatabse();
        // The pick fills DataBaseHelper's static lists. Looking each question up again in the
        // Animals table, taking the first row with that text, shows that its answer and both wrong
        // answers kept the same index.
        helper.get_random_10_quiz_question("Animals");
        assertEquals(10, DataBaseHelper.question.size());
        for (int i = 0; i < 10; i++) {
            try (Cursor row = helper.getReadableDatabase().rawQuery(
                    "select answer, wronganswer1, wronganswer2 from Animals where question = ?",
                    new String[]{DataBaseHelper.question.get(i)})) {
                assertTrue(row.moveToFirst());
                assertEquals(row.getString(0), DataBaseHelper.answer.get(i));
                assertEquals(row.getString(1), DataBaseHelper.wronganswer1.get(i));
                assertEquals(row.getString(2), DataBaseHelper.wronganswer2.get(i));
            }
        }
        helper.close();
    }
}
