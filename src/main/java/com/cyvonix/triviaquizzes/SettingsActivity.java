/*
 * Shows a two-row settings screen in a RecyclerView: one row opens a privacy web page in a
 * browser, the other opens a dialog where the user picks personalized or non-personalized ads.
 * onCreate fills the row list, reads preferences, loads the font and screen size, and wires up the
 * adapter; the inner adapter then reads those activity fields when it binds rows and builds the
 * dialog. A consent choice is first set on the consent SDK and then confirmed by a consent info
 * update request. Only when that request succeeds is the choice written to the "prefs"
 * SharedPreferences flags and reported to event analytics. Lifecycle callbacks pass pause and
 * resume to the ad helpers and open and close a Flurry session around onStart and onStop.
 */
package com.cyvonix.triviaquizzes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flurry.android.FlurryAgent;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Set to this activity in onCreate; the adapter reads it to find the screen size class.
     */
    Context context;
    Activity activity;

    /**
     * Row labels; click handling works by position, so index 0 must stay the policy row and index
     * 1 the consent row.
     */
    public ArrayList<String> items;

    /**
     * Loaded from assets in onCreate and applied to every row label and to both dialog buttons.
     */
    Typeface typeface;
    private RecyclerView recyclerView;
    private SettingsAdapter mAdapter;

    /**
     * Pixel size of the default display, read once in onCreate; the width sets the padding of the
     * dialog buttons.
     */
    int screenWidth, screenHeight;

    ConsentInformation consentInformation;
    /**
     * Copied from MyApplication in onCreate and passed to each consent info update request.
     */
    String[] publisherIds;
    /**
     * Holds the googleads_consent and googleads_consent_np flags, which are written after a
     * successful consent update; editor is kept for those writes.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);


        this.activity = this;


        // On any API above GINGERBREAD, swaps in a thread policy that permits all operations, so
        // StrictMode reports no thread violations for this thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        context = this;

        // The order matters: the click listener treats position 0 as the policy row and position 1
        // as the consent row.
        items = new ArrayList<>();
        items.add("Privacy Policy");
        items.add("Update Consent Status");
        Log.e("AAAAAAAAAAAA", "" + items);


        prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        editor = prefs.edit();

        // createFromAsset throws if the font file is not in assets, so this file must ship with
        // the app.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/DIMBO-REGULAR.TTF");


        // The width read here later gives 7% padding on the dialog buttons; for example, 1080 px
        // wide gives (int) 75.6 = 75 px.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;


        // Taps on the Up arrow arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setHomeButtonEnabled(true);


        getSupportActionBar().setTitle(context.getResources().getString(R.string.app_name));
        LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then shown as the custom action bar view next to the
        // standard title.
        View view = inflator.inflate(R.layout.custom_actionbar_layout, null);


        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView mTitle = (TextView) view.findViewById(R.id.action_bar_title);
        getSupportActionBar().setDisplayShowCustomEnabled(true);


        // Singleton consent object; the dialog buttons set its status and request updates through
        // it.
        consentInformation = ConsentInformation.getInstance(getApplicationContext());


        publisherIds = MyApplication.publisherIds;
        Log.e("AAAAAAAAAAAA", "***********" + consentInformation.isRequestLocationInEeaOrUnknown());


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // The adapter keeps the same list reference as items, so changes to items need a notify
        // call before they show.
        mAdapter = new SettingsAdapter(items);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // Draws a line between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(mAdapter);


    }



    /**
     * Binds each label to a TextView, sizes the text by screen size class and attaches the click
     * action for that position. It reads typeface, context, activity, prefs, editor and the
     * consent fields from the enclosing activity, so it works only as an inner class of a
     * SettingsActivity that has run onCreate.
     */
    public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.MyViewHolder> {

        private ArrayList<String> arrlist;


        /**
         * Holds the single label TextView of a settings_items row.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView text;


            public MyViewHolder(View view) {
                super(view);


                text = (TextView) view.findViewById(R.id.textsettings);


            }
        }


        /**
         * Keeps the caller's list reference, so changes to items show up here only after a notify
         * call.
         */
        public SettingsAdapter(ArrayList<String> arrlist) {
            this.arrlist = arrlist;

        }

        @Override
        public SettingsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent to get layout params but not attached, because RecyclerView
            // attaches item views itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.settings_items, parent, false);

            return new MyViewHolder(itemView);
        }


        /**
         * Sets the label and text size, then attaches a listener that captures the final position,
         * so each tap acts on the index the row was bound with.
         */
        @Override
        public void onBindViewHolder(final SettingsAdapter.MyViewHolder holder, final int position) {

            holder.text.setText(arrlist.get(position));
            // The screen size class picks the text size: xlarge gives 34 sp, large gives 26 sp,
            // and everything else, including small, normal and undefined, gives 18 sp; all use the
            // same font.
            if ((context.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                holder.text.setTypeface(typeface);
                holder.text.setTextSize(34f);
            } else if ((context.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                holder.text.setTypeface(typeface);
                holder.text.setTextSize(26f);
            } else {
                holder.text.setTypeface(typeface);
                holder.text.setTextSize(18f);
            }

            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Item 0 opens the privacy policy, item 1 the consent dialog
                    if (position == 0) {
                        Uri personalizedAds = Uri.parse("http://www.studio.example/privacy/");
                        Intent intent = new Intent(Intent.ACTION_VIEW, personalizedAds);
                        // An ACTION_VIEW intent for a web URI lets the system choose an app to
                        // open the page.
                        activity.startActivity(intent);

                        //For Analytics
                        String msg = "clicked";
                        String category = "Setting";
                        String action = "Privacy_Policy";
                        // Records the tap as a Setting event through the app's analytics helper.
                        MyApplication.eventAnalytics.trackEvent(category, msg, action, false, false);
                    } else if (position == 1) {


                        // A new dialog is built on every tap of the consent row; it has no title
                        // bar and the back key can dismiss it.
                        View customView = View.inflate(activity, R.layout.consent_dialog, null);
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(customView);
                        dialog.setCancelable(true);


                        // The explanatory text and the learn-more button are hidden, which leaves
                        // only the two choice buttons.
                        TextView displayads = (TextView) dialog.findViewById(R.id.displayads_text);
                        displayads.setTextColor(Color.BLACK);
                        displayads.setVisibility(View.GONE);

                        Button btn_lmore = (Button) dialog.findViewById(R.id.btn_lmore);
                        btn_lmore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Uri personalizedAds = Uri.parse("http://www.studio.example/privacy/");
                                Intent intent = new Intent(Intent.ACTION_VIEW, personalizedAds);
                                activity.startActivity(intent);
                            }
                        });
                        btn_lmore.setVisibility(View.GONE);


                        final Button btn_np = (Button) dialog.findViewById(R.id.btn_np);
                        btn_np.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The prefs flags and analytics event are written only in the
                                // success callback, so a failed request leaves the stored flags
                                // unchanged and shows a connection toast instead.
                                consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                Log.e("AAAAAAAAAAAA", "" + consentInformation.getConsentStatus());

                                consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                                    @Override
                                    public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                                        Log.e("AAAAAAAAAAAA", "consentStatus = '" + consentStatus);


                                        // Non-personalized sets consent to true and np to true;
                                        // the next dialog reads googleads_consent_np to decide
                                        // which button to highlight.
                                        editor.putBoolean("googleads_consent_np", true);
                                        // commit writes synchronously, and each put here is
                                        // committed on its own.
                                        editor.commit();
                                        editor.putBoolean("googleads_consent", true);
                                        editor.commit();
                                        dialog.cancel();


                                        // For Analytics


                                        String msg = "Update_Consent";
                                        String category = "Setting";
                                        String action = "Update_Consent_NonPersonalised";
                                        MyApplication.eventAnalytics.trackEvent(category, msg, action, false, false);


                                    }

                                    @Override
                                    public void onFailedToUpdateConsentInfo(String errorDescription) {
                                        // On failure the dialog is closed without saving anything;
                                        // the user can tap the row again to retry.
                                        Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
                                        dialog.cancel();

                                    }
                                });

                            }
                        });


                        final Button btn_p = (Button) dialog.findViewById(R.id.btn_p);
                        btn_p.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Same flow as the non-personalized button, but sets PERSONALIZED
                                // on the SDK.
                                consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
                                Log.e("AAAAAAAAAAAA", "" + consentInformation.getConsentStatus());

                                consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                                    @Override
                                    public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                                        Log.e("AAAAAAAAAAAA", "consentStatus = '" + consentStatus);


                                        // Personalized sets consent to true and np to false, the
                                        // reverse of the other button, so the next dialog
                                        // highlights btn_p.
                                        editor.putBoolean("googleads_consent", true);
                                        editor.commit();
                                        editor.putBoolean("googleads_consent_np", false);
                                        editor.commit();
                                        dialog.cancel();


                                        // For Analytics


                                        String msg = "Update_Consent";
                                        String category = "Setting";
                                        String action = "Update_Consent_Personalised";
                                        MyApplication.eventAnalytics.trackEvent(category, msg, action, false, false);



                                    }

                                    @Override
                                    public void onFailedToUpdateConsentInfo(String errorDescription) {
                                        Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
                                        dialog.cancel();

                                    }
                                });

                            }
                        });


                        // Button text follows the same size classes as the rows but a little
                        // smaller: 32, 24 or 18 sp.
                        if ((context.getResources().getConfiguration().screenLayout &
                                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                            btn_np.setTypeface(typeface);
                            btn_np.setTextSize(32f);
                            btn_p.setTypeface(typeface);
                            btn_p.setTextSize(32f);
                        } else if ((context.getResources().getConfiguration().screenLayout &
                                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                            btn_np.setTypeface(typeface);
                            btn_np.setTextSize(24f);
                            btn_p.setTypeface(typeface);
                            btn_p.setTextSize(24f);
                        } else {
                            btn_np.setTypeface(typeface);
                            btn_np.setTextSize(18f);
                            btn_p.setTypeface(typeface);
                            btn_p.setTextSize(18f);
                        }

                        // Equal padding on all four sides of 7% of the screen width, cut to an
                        // int; for example, 720 px gives 50.4, which becomes 50 px.
                        btn_p.setPadding((int) (screenWidth * .07), (int) (screenWidth * .07), (int) (screenWidth * .07), (int) (screenWidth * .07));
                        btn_np.setPadding((int) (screenWidth * .07), (int) (screenWidth * .07), (int) (screenWidth * .07), (int) (screenWidth * .07));


                        // Highlight the currently stored consent choice
                        if (!prefs.getBoolean("googleads_consent_np", false))
                        {
                            // When the np flag was never saved, the default of false makes the
                            // personalized button the highlighted one.
                            btn_p.setBackgroundResource(R.drawable.bgsettingsconsentads);
                        }
                        else  {
                            btn_np.setBackgroundResource(R.drawable.bgsettingsconsentads);
                        }

                        // Showing a dialog on an activity that is finishing can throw, so the
                        // dialog is shown only while the activity is still live.
                        if (!activity.isFinishing()) {
                            dialog.show();
                        }


                    }
                }
            });

        }

        /**
         * The count comes straight from the shared list, which gives two rows on this screen.
         */
        @Override
        public int getItemCount() {
            Log.e("AAAAAAAAAAAA", "" + arrlist.size());
            return arrlist.size();
        }
    }


    /**
     * Lets the interstitial helper resume its ad state for this activity after the activity itself
     * resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        Ads_Interstitial.INSTANCE.adsOnResume(SettingsActivity.this);
    }

    /**
     * The ad helpers are paused before super.onPause, the reverse of onResume, which calls its
     * helper after super.
     */
    @Override
    public void onPause() {
        Ads_Interstitial.INSTANCE.adsOnPause(SettingsActivity.this);
        IronSource.onPause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Builds the Flurry agent with the app key on every start, then opens a session that onStop
     * ends.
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

    /**
     * The Up button acts as Back and finishes this screen; the result of super is returned for
     * every item, home included.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }



}
