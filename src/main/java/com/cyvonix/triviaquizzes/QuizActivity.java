/*
 * Runs a timed quiz of up to ten questions drawn from the table named in the launching intent,
 * then hands the answers to ResultActivity. onCreate loads questions through DataBaseHelper, sizes
 * the views and shows the first question, and setQuestion_answer shuffles each correct answer with
 * two wrong ones and remembers which button holds it. MyCountDownTimer ticks once a second on a
 * Handler, writing the shared fields millisInFuture and sec. A tap stops that tick, scores 10
 * points plus sec and marks the buttons, and two seconds later shows the next question or opens
 * the results. The counters flag, firstresume and question_answered decide whether onResume
 * starts, resumes or skips the timer, while the rest of the activity wires banner, native and
 * interstitial ads, consent and analytics sessions.
 */
package com.cyvonix.triviaquizzes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.flurry.android.FlurryAgent;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;
import java.util.Collections;

public class QuizActivity extends AppCompatActivity {
    TextView questiontxt;
    DataBaseHelper dataBaseHelper;
    String tablename, category;
    ArrayList<String> question;
    ArrayList<String> answer;
    ArrayList<String> wronganswer1;
    ArrayList<String> wronganswer2;
    ArrayList<String> options;
    ArrayList<String> youranswer;
    ArrayList<String> correctanswer;
    Runnable counter;
    Context context;
    Handler handler, handler1;
    Runnable runnable;
    public static Typeface typeface;
    TextView answerbtn1, answerbtn2, answerbtn3;
    /**
     * Index into the parallel question lists of the question on screen; it advances only after a
     * tap, so the timer reaching zero leaves it unchanged.
     */
    int question_number = 0;
    TextView quecount, scoretxt, bonus, timesec;
    int score = 0;
    /**
     * Milliseconds the tick still has to count, shared by every MyCountDownTimer and read back by
     * onResume to restart a paused question from where it stopped.
     */
    public long millisInFuture;


    /**
     * Set to 10 for each question and not changed anywhere else in this class.
     */
    int time = 10;
    /**
     * Whole seconds last shown by the tick; a right answer adds this as bonus, and it is 0 once
     * the display has reached 00:00.
     */
    long sec;
    int no_of_right_ans_by_user = 0;
    LinearLayout queNans;
    RelativeLayout scorentime;
    /**
     * Counts onResume calls; while it is still 0, setQuestion_answer starts no timer because the
     * first onResume does that.
     */
    int firstresume = 0;
    /**
     * question_answered is true from a tap until the next question is set, which keeps onResume
     * from restarting the timer during the two-second pause between questions.
     */
    Boolean question_answered = false, onpause_wasquestionanswered = false;
    /**
     * Raised by setQuestion_answer and onPause and cleared when a timer starts; onResume restarts
     * the paused countdown only while it is non-zero.
     */
    int flag = 0;
    DisplayMetrics displayMetrics;
    int height;
    int width;
    public static AdView adView;
    public SharedPreferences sharedPreferencesAds;
    public SharedPreferences.Editor editorAds;
    private Ads_BannerAndNativeBanner ads_bannerAndNativeBanner;
    NativeAd nativeAd;
    AdLoader adLoader;
    AdRequest adRequest;
    ConsentInformation consentInformation;
    public long timeval;
    int nooftimes_resultviewd = 0;
    /**
     * Button holding the correct answer for the current question, picked in setQuestion_answer and
     * turned green and blinked after a wrong tap.
     */
    View right_ans_view;
    /**
     * Static, so it holds the "prefs" file opened by the most recently created instance;
     * sharedPreferencesAds points at the same file, so flags written through editorAds are read
     * back here.
     */
    static SharedPreferences sharedPreferences;
    static SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        MobileAds.initialize(this);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/DIMBO-REGULAR.TTF");
        context = this;
        Ads_Interstitial.INSTANCE.displayInterstitial(this);
        questiontxt = (TextView) findViewById(R.id.question);
        answerbtn1 = (Button) findViewById(R.id.answer1);
        answerbtn2 = (Button) findViewById(R.id.answer2);
        answerbtn3 = (Button) findViewById(R.id.answer3);
        quecount = (TextView) findViewById(R.id.quecount);
        scoretxt = (TextView) findViewById(R.id.score);
        timesec = (TextView) findViewById(R.id.timesec);
        bonus = (TextView) findViewById(R.id.bonus);
        queNans = (LinearLayout) findViewById(R.id.queNans);

        scorentime = (RelativeLayout) findViewById(R.id.scoreNtime);

        // getExtras() must be non-null: the activity needs both tablename and category from its
        // launching intent.
        tablename = getIntent().getExtras().getString("tablename");
        category = getIntent().getExtras().getString("category");

        question = new ArrayList<String>();
        answer = new ArrayList<String>();
        wronganswer1 = new ArrayList<String>();
        wronganswer2 = new ArrayList<String>();
        options = new ArrayList<String>();
        youranswer = new ArrayList<String>();
        correctanswer = new ArrayList<String>();

        // All three buttons share one listener, which detaches itself on each tap and is
        // reattached by the delayed step after the feedback.
        answerbtn1.setOnClickListener(onClickListener);
        answerbtn2.setOnClickListener(onClickListener);
        answerbtn3.setOnClickListener(onClickListener);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;


        // Each answer button is made one tenth of the screen height in pixels, e.g. 192 px on a
        // 1920 px tall display; the params are changed in place before the views are first laid
        // out.
        ViewGroup.LayoutParams params = answerbtn1.getLayoutParams();
        params.height = (int) (height * 0.10);


        ViewGroup.LayoutParams params2 = answerbtn2.getLayoutParams();
        params2.height = (int) (height * 0.10);


        ViewGroup.LayoutParams params3 = answerbtn3.getLayoutParams();
        params3.height = (int) (height * 0.10);

        sharedPreferencesAds = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        editorAds = sharedPreferencesAds.edit();

        sharedPreferences = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Counts how many times this screen has been created, stored under "count"; commit writes
        // it synchronously.
        nooftimes_resultviewd = sharedPreferences.getInt("count", 0);
        editor.putInt("count", nooftimes_resultviewd + 1);
        editor.commit();

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Lowers the current volume stream by one step each time the quiz opens, with the system's
        // feedback sound.
        audioManager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // The action bar shows a custom view whose title is the category in the quiz font; the
        // default title is set empty so only the custom text appears.
        LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.custom_actionbar_layout, null);

        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        TextView mTitleTextView = (TextView) v.findViewById(R.id.action_bar_title);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        mTitleTextView.setText(category);


        questiontxt.setTypeface(typeface);
        answerbtn1.setTypeface(typeface);
        answerbtn2.setTypeface(typeface);
        answerbtn3.setTypeface(typeface);
        quecount.setTypeface(typeface);
        bonus.setTypeface(typeface);
        scoretxt.setTypeface(typeface);
        timesec.setTypeface(typeface);
        mTitleTextView.setTypeface(typeface);

        dataBaseHelper = new DataBaseHelper(this);
        // Any exception from creating the database or loading the questions for tablename is
        // dropped here, so the lists taken from the helper below hold whatever it filled before
        // the failure.
        try {
            dataBaseHelper.createDatabse();
            dataBaseHelper.get_random_10_quiz_question(tablename);
        } catch (Exception e) {

        }

        timesec.setText("00:10");
        // These assignments replace the empty lists made above with the helper's own list objects;
        // the size logs show whether loading filled them.
        question = dataBaseHelper.question;
        Log.e("***", "" + question.size());
        answer = dataBaseHelper.answer;
        Log.e("***", "" + answer.size());
        wronganswer1 = dataBaseHelper.wronganswer1;
        Log.e("***", "" + wronganswer1.size());
        wronganswer2 = dataBaseHelper.wronganswer2;
        Log.e("***", "" + wronganswer2.size());
        scoretxt.setText("Score: " + score);
        // Must run after the lists are loaded; it fills question 1 but starts no timer yet, since
        // firstresume is still 0.
        setQuestion_answer();

        // extra large screens
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            // Text sizes are chosen once, from the first question's length, and later questions
            // keep them; the screen bucket comes from the configuration's size mask.
            if (questiontxt.getText().toString().length() > 120) {
                questiontxt.setTextSize(36);
            } else {
                questiontxt.setTextSize(45);
            }
            answerbtn1.setTextSize(34);
            answerbtn2.setTextSize(34);
            answerbtn3.setTextSize(34);

            scoretxt.setTextSize(30);
            quecount.setTextSize(30);
            bonus.setTextSize(30);
            timesec.setTextSize(30);

            ViewGroup.LayoutParams params4 = questiontxt.getLayoutParams();
            params4.height = (int) (height * 0.25);

        }  // large screens
        else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            if (questiontxt.getText().toString().length() > 120) {
                questiontxt.setTextSize(28);
            } else {
                questiontxt.setTextSize(38);
            }
            answerbtn1.setTextSize(30);
            answerbtn2.setTextSize(30);
            answerbtn3.setTextSize(30);

            scoretxt.setTextSize(28);
            quecount.setTextSize(28);
            bonus.setTextSize(28);
            timesec.setTextSize(28);
            ViewGroup.LayoutParams params4 = questiontxt.getLayoutParams();
            params4.height = (int) (height * 0.22);


        } else {
            // On other screens a question of 120 or more characters gets 15sp, one of 91 to 119
            // gets 18sp and anything shorter 22sp; e.g. a 100-character question shows at 18sp.
            if (questiontxt.getText().toString().length() >= 120) {
                questiontxt.setTextSize(15);
            } else if (questiontxt.getText().toString().length() > 90 && questiontxt.getText().length() < 120) {
                questiontxt.setTextSize(18);
            } else {
                questiontxt.setTextSize(22);
            }
            answerbtn1.setTextSize(22);
            answerbtn2.setTextSize(22);
            answerbtn3.setTextSize(22);

            scoretxt.setTextSize(20);
            quecount.setTextSize(20);
            bonus.setTextSize(20);
            timesec.setTextSize(20);


            ViewGroup.LayoutParams params4 = questiontxt.getLayoutParams();
            // The question box takes 18% of the screen height here, against 22% on large and 25%
            // on extra large screens; e.g. 1920 px gives 345 px.
            params4.height = (int) (height * 0.18);

        }


        //adding banner
        adView = new AdView(this);
        // Adaptive banner size for the current width; adView is configured with it and the banner
        // unit id, while loading into the two containers is handed to Ads_BannerAndNativeBanner.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.setAdUnitId(MyApplication.AD_UNIT_ID_BANNER);
        LinearLayout ads = (LinearLayout) findViewById(R.id.adsLayout);
        FrameLayout fl_adplaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        ads_bannerAndNativeBanner = new Ads_BannerAndNativeBanner();
        ads_bannerAndNativeBanner.LoadNativeANDBannerAds(this, ads, fl_adplaceholder);


    }


    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Setting question_answered and removing the tick stops the countdown and tells
            // onResume not to restart it; dropping the listeners means only the first tap on a
            // question counts.
            question_answered = true;
            handler.removeCallbacks(counter);
            answerbtn1.setOnClickListener(null);
            answerbtn2.setOnClickListener(null);
            answerbtn3.setOnClickListener(null);

            String youranswer_str = ((Button) v).getText().toString();

            // Only the first ten questions are scored, matching the fixed "/10" shown in the
            // counter.
            if (question_number < 10) {
                // Right and wrong are decided by comparing the button text with the stored answer,
                // so a wrong option with identical text would also count as right.
                if (youranswer_str.equals(answer.get(question_number))) {
                    try {
                        // Each tap creates its own MediaPlayer at 20% volume and releases it when
                        // the sound finishes; a failure to create or start it is only logged.
                        final MediaPlayer mpintro = MediaPlayer.create(QuizActivity.this, R.raw.right);
                        mpintro.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {


                                mp.reset();
                                mp.release();

                            }

                        });
                        mpintro.setVolume(.2f, .2f);
                        mpintro.start();


                    } catch (Exception ee) {
                        Log.e("AAAAAAA", "" + ee.getMessage().toString());
                    }
                    System.gc();
                    score = score + 10;
                    Log.e("time", "***" + time);
                    // time is 10 here since setQuestion_answer sets it, so the bonus is sec:
                    // answering while 00:07 shows gives 10 + 7 = 17, before the first tick 20, and
                    // after 00:00 only 10.
                    if (time > 0) {
                        score = score + (int) (sec);
                    }
                    scoretxt.setText("Score: " + score);
                    v.setBackground(context.getResources().getDrawable(R.drawable.roundedquizbtngreen));
                    no_of_right_ans_by_user++;
                } else {
                    try {
                        final MediaPlayer mpintro = MediaPlayer.create(QuizActivity.this, R.raw.wrong);
                        mpintro.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.reset();
                                mp.release();

                            }

                        });
                        mpintro.setVolume(.2f, .2f);
                        mpintro.start();


                    } catch (Exception ee) {
                        Log.e("AAAAAAA", "" + ee.getMessage().toString());
                    }
                    System.gc();
                    // A wrong tap turns the chosen button red and the right one green, then blinks
                    // the right one between 30% and full opacity every 300 ms until the delayed
                    // step clears the animation.
                    v.setBackground(context.getResources().getDrawable(R.drawable.roundedquizbtnred));
                    right_ans_view.setBackground(context.getResources().getDrawable(R.drawable.roundedquizbtngreen));


                    Animation anim = new AlphaAnimation(0.3f, 1.0f);
                    anim.setDuration(300);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    anim.setInterpolator(new LinearInterpolator());
                    right_ans_view.startAnimation(anim);


                }

                // The index equals each list's current size, as one entry is added per scored
                // question in order, so these calls append and keep both lists aligned with
                // question by index.
                youranswer.add(question_number, youranswer_str);
                correctanswer.add(question_number, answer.get(question_number));

                Log.e("Score", "***" + score);

                // Advanced before the delay so the delayed step already sees the next index.
                question_number++;
                // After two seconds the feedback is cleared and either the next question is shown
                // or, once question_number reaches question.size(), the results screen opens with
                // the three lists, the count of right answers, the score and the category.
                handler1 = new Handler();
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        right_ans_view.clearAnimation();
                        right_ans_view.setBackgroundColor(context.getResources().getColor(R.color.yellow));

                        if (question_number < question.size()) {
                            question_answered = false;
                            // These values are overwritten at once: setQuestion_answer resets sec
                            // and, because firstresume is non-zero by now, starts a new
                            // MyCountDownTimer that sets millisInFuture to 10000.
                            millisInFuture = 9000;
                            sec = 10;

                            setQuestion_answer();
                            // The yellow colour set a few lines up is replaced here, as all three
                            // buttons return to their default background for the next question.
                            answerbtn1.setBackground(context.getResources().getDrawable(R.drawable.roundedquizbtn));
                            answerbtn2.setBackground(context.getResources().getDrawable(R.drawable.roundedquizbtn));
                            answerbtn3.setBackground(context.getResources().getDrawable(R.drawable.roundedquizbtn));

                        } else {


                            Intent a = new Intent(QuizActivity.this, ResultActivity.class);
                            a.putStringArrayListExtra("question", question);
                            a.putStringArrayListExtra("correctanswer", correctanswer);
                            a.putStringArrayListExtra("youranswer", youranswer);
                            a.putExtra("no_of_right_ans_by_user", no_of_right_ans_by_user);
                            a.putExtra("score", score);
                            a.putExtra("category", category);

                            startActivity(a);

                        }

                        // Listeners come back only after the two-second delay, which is what
                        // blocks taps while the feedback is shown.
                        answerbtn1.setOnClickListener(onClickListener);
                        answerbtn2.setOnClickListener(onClickListener);
                        answerbtn3.setOnClickListener(onClickListener);


                    }
                };
                // Delay in milliseconds; onDestroy removes this runnable so it cannot fire after
                // the activity is gone.
                handler1.postDelayed(runnable, 2000);

            }

        }
    };

    /**
     * Pads one-digit values with a leading zero: 7 gives "07", 12 gives "12".
     */
    public String checkDigit(int number) {
        return number <= 9 ? "0" + number : String.valueOf(number);
    }


    /**
     * Shows the question at question_number, resetting sec and time to 10 and the label to 00:10;
     * it throws if question_number is past the end of any of the four lists.
     */
    public void setQuestion_answer() {
        sec = 10;
        if (sec > 9) {
            timesec.setText("00:" + sec);
        } else {
            timesec.setText("00:0" + sec);
        }
        time = 10;
        questiontxt.setText(question.get(question_number));

        // The correct answer and both wrong answers are shuffled into a fresh order; the loop then
        // finds where the correct text landed and records that button, keeping the last match if
        // texts repeat.
        options.clear();

        options.add(answer.get(question_number));
        options.add(wronganswer1.get(question_number));
        options.add(wronganswer2.get(question_number));


        Collections.shuffle(options);

        for (int a = 0; a < options.size(); a++) {
            if (options.get(a).equals(answer.get(question_number))) {
                if (a == 0) {
                    right_ans_view = answerbtn1;
                } else if (a == 1) {
                    right_ans_view = answerbtn2;
                } else if (a == 2) {
                    right_ans_view = answerbtn3;
                }
                Log.e("Right ans", "view" + right_ans_view + " " + a);
            }
        }


        answerbtn1.setText(options.get(0));


        answerbtn2.setText(options.get(1));

        answerbtn3.setText(options.get(2));

        // The total shown is a fixed 10, not question.size().
        quecount.setText("Question: " + (question_number + 1) + "/" + 10);
        // Raised here and cleared only when this method starts a timer; the very first question is
        // timed by onResume instead, which leaves flag raised.
        flag++;
        if (firstresume != 0) {
            // A 10000 ms timer first ticks one second in and shows 00:10 again, so later questions
            // hold 00:10 for two seconds before counting 9 down to 0.
            new MyCountDownTimer(10000, 1000).Start();
            flag = 0;
            Log.e("calledfrom", "1");

        }
    }


    /**
     * The action bar's up arrow is handled like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The activity is finished before the interstitial is shown over it, then the default back
        // handling runs.
        finish();
        Ads_Interstitial.INSTANCE.displayInterstitial(this);
        super.onBackPressed();
    }


    @Override
    public void onPause() {
        // Stopping the tick leaves millisInFuture at the time still to run. Raising flag makes the
        // next onResume restart from that value, unless the question was already answered.
        handler.removeCallbacks(counter);
        flag++;
        IronSource.onPause(this);
        Ads_Interstitial.INSTANCE.adsOnPause(this);

        super.onPause();
    }


    @Override
    public void onDestroy() {
        // Removing the pending next-question step stops it from touching views or starting
        // ResultActivity after the activity is destroyed.
        if (handler1 != null) {
            handler1.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        Ads_Interstitial.INSTANCE.adsOnResume(this);

        // On the first resume the countdown for question 1 starts at 9000 ms, since
        // setQuestion_answer already shows 00:10 and the first tick, a second later, shows 00:09.
        if (firstresume == 0) {
            new MyCountDownTimer(9000, 1000).Start();
            Log.e("calledfrom", "2");

        } else {

            // An unanswered question resumes from millisInFuture: paused just after 00:06 showed,
            // it holds 5000, so the first tick a second after resuming shows 00:05. Otherwise only
            // sec is reset, leaving the delayed step to start the next timer.
            if (flag != 0 && !question_answered) {
                new MyCountDownTimer(millisInFuture, 1000).Start();
                Log.e("calledfrom", "3");
                flag = 0;
            } else {
                sec = 10;
            }

        }

        firstresume++;

    }


    /**
     * Holds only the tick interval; remaining time lives in the activity's millisInFuture, so each
     * new timer overwrites it for all others and onResume reads whatever the latest one left, with
     * timeval keeping its starting value.
     */
    class MyCountDownTimer {
        private long countDownInterval;

        public MyCountDownTimer(long mmillisInFuture, long countDownInterval) {
            millisInFuture = mmillisInFuture;
            this.countDownInterval = countDownInterval;
            timeval = millisInFuture;
        }

        /**
         * Each call makes a new Handler and runnable and stores them in handler and counter, which
         * onPause and onClick use to cancel the latest tick; the first run comes one interval
         * after Start.
         */
        public void Start() {
            handler = new Handler();
            Log.v("status", "starting");
            counter = new Runnable() {
                public void run() {
                    // At zero the runnable stops reposting itself and sets sec to 0, which removes
                    // the bonus for a later right answer.
                    if (millisInFuture <= 0) {
                        Log.v("status", "done");
                        //make it explicitly display 00:00
                        timesec.setText("00:00");
                        sec = 0;

                    } else {
                        // Integer division floors, so 9000 ms shows 00:09 and 9500 ms would too;
                        // values below 10 get the extra zero.
                        sec = millisInFuture / 1000;
                        Log.v("status", Long.toString(sec) + " seconds remain");

                        if (sec > 9) {
                            timesec.setText("00:" + sec);
                        } else {
                            timesec.setText("00:0" + sec);
                        }

                        millisInFuture -= countDownInterval;

                        //relaunch the timer
                        handler.postDelayed(this, countDownInterval);
                    }
                }
            };
            handler.postDelayed(counter, countDownInterval);
        }
    }

    /**
     * A Flurry session is built and started on each onStart and ended in onStop, so it spans the
     * time the screen is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        new FlurryAgent.Builder().build(this, MyApplication.Flurry_APIKEY);
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixel width divided by density gives the width in dp the adaptive banner expects, e.g.
        // 1080 px at density 2.625 gives 411.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * True only when an active network exists and reports itself connected; a null active network
     * counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Every path ends in Req_Admob(val); the consent lookup only decides whether the
     * "googleads_consent_np" flag is stored first. It asks ConsentInformation for an update with
     * MyApplication.publisherIds only when neither stored flag is set and the location is in the
     * EEA or unknown.
     */
    public void EUCONSENT_DEMO1(final int val) {

        consentInformation = ConsentInformation.getInstance(getApplicationContext());
        String[] publisherIds = MyApplication.publisherIds;

        if (!sharedPreferences.getBoolean("googleads_consent_np", false) && !sharedPreferences.getBoolean("googleads_consent", false)) {
            if (!consentInformation.isRequestLocationInEeaOrUnknown()) {
                Req_Admob(val);
            } else {


                consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                    @Override
                    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                        // User's consent status successfully updated.
                        if (consentStatus.equals(ConsentStatus.UNKNOWN)) {

                            // An unknown status with the location still in the EEA or unknown
                            // stores the flag with commit, which writes synchronously before
                            // Req_Admob reads it through sharedPreferences, so the request built
                            // next takes the extras branch.
                            if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                                editorAds.putBoolean("googleads_consent_np", true);
                                editorAds.commit();
                                consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                Req_Admob(val);

                            } else {
                                Req_Admob(val);
                            }
                        } else {
                            Req_Admob(val);
                        }
                    }

                    // A failed update still builds the request, using whatever flags were stored
                    // before.
                    @Override
                    public void onFailedToUpdateConsentInfo(String errorDescription) {
                        Req_Admob(val);
                        // User's consent status failed to update.
                    }
                });


            }
        } else {
            Req_Admob(val);
        }

    }

    /**
     * Loads with the request Req_Admob built last; adLoader has to be assigned before this runs.
     */
    void Req_AdmobNative() {
        adLoader.loadAd(adRequest);
    }

    /**
     * Rebuilds adRequest on each call: a plain request, or one carrying the "npa" extras bundle
     * for AdMobAdapter when "googleads_consent_np" is stored. Only val 1 goes on to load a native
     * ad; other values just leave adRequest ready.
     */
    void Req_Admob(final int val) {

        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            adRequest = new AdRequest.Builder().build();
            Log.e("AAAAAAAA", "ADS********************_P");

        } else {

            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            Log.e("AAAAAAAA", "ADS********************NON_P");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        if (val == 1) {
            Req_AdmobNative();
        }

    }
}
