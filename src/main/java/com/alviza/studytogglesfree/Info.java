/*
 * Shows a small panel of icons whose images reflect static toggle state, and sends each tap to a
 * notes list, a clipboard list, a settings screen, a calculator service or one of two services,
 * then restarts a timer. onCreate picks a layout from the smallest screen side in dp. It then
 * shows the notification and starts the overlay service, each only if its preference allows, loads
 * the icon state and binds the views. onStart starts analytics and, on the first launch only,
 * replaces fixed-id sample rows in two notes providers, then finishes once under a separate
 * first-close flag. onPause always calls finish, so the panel does not stay in the back stack
 * after losing the foreground.
 */
package com.alviza.studytogglesfree;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import nlist.NotesContract;

/**
 * Serves as its own click listener for all seven image buttons, so onClick tells them apart only
 * by view id.
 */
public class Info extends Activity implements View.OnClickListener {

    /**
     * Points at the package-named private preferences file; it is reassigned in onCreate and
     * onStart before each read.
     */
    SharedPreferences prefs;
    /**
     * Holds the background choice that onCreate reads from "com.alviza.backcolorint" (default 1);
     * it must be set before initViews runs, or it stays 0.
     */
    private int backgroundColor;

    /**
     * Writes one int with commit(), which saves synchronously, so the first-run flags are already
     * on disk before onStart goes on.
     */
    private void setPrefInt(String key, int value) {
        getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

// initial buttons and set images
    ImageView  volHighView,volLowView, volOffView,prefButtonView,
  notesButtonView , calcButtonView;


    /**
     * Requires setContentView to have run, since every findViewById here would return null
     * otherwise and the first setImageResource would throw.
     */
    private void initViews() {
        volHighView = (ImageView) findViewById(R.id.volhigh);
        volLowView = (ImageView) findViewById(R.id.vollow);
        volOffView = (ImageView) findViewById(R.id.voloff);
        prefButtonView =  (ImageView) findViewById(R.id.bpref);
        notesButtonView = (ImageView) findViewById(R.id.bnote);
        calcButtonView = (ImageView) findViewById(R.id.bcalc);

        // Each icon comes from a getter over the static state, so customIcon and alarmMode must be
        // loaded before this runs (onCreate does that first).
        volHighView.setImageResource(getCustomIconRes());
        volLowView.setImageResource(getClipIconRes());
        volOffView.setImageResource(getAlarmIconRes());
        prefButtonView.setImageResource(getMcIconRes());
        notesButtonView.setImageResource(getNcIconRes());
        calcButtonView.setImageResource(getBcIconRes());
        volHighView.setOnClickListener(this);
        volLowView.setOnClickListener(this);
        volOffView.setOnClickListener(this);
        prefButtonView.setOnClickListener(this);
        notesButtonView.setOnClickListener(this);
        calcButtonView.setOnClickListener(this);



        // Values 0, 1, 2 and 3 all select drawable b4; any other stored value leaves the layout's
        // own background untouched.
        LinearLayout backg = (LinearLayout) findViewById(R.id.backg);

        if (backgroundColor==0){

            backg.setBackgroundResource(R.drawable.b4);}
            if (backgroundColor==1){
                backg.setBackgroundResource(R.drawable.b4);}
            if (backgroundColor==2){

                backg.setBackgroundResource(R.drawable.b4);}
            if (backgroundColor==3){

                backg.setBackgroundResource(R.drawable.b4);}

    }

// changing close button style
    private void setupCloseButton() {
        // Shares the onClick handler with the icons; its id matches the info1bclose case.
        ImageView closeButton =  (ImageView) findViewById(R.id.info1bclose);
        closeButton.setOnClickListener(this);
        closeButton.setImageResource(R.drawable.close);
    }



// get Screen Size in Diping ( not in Pixel )
// it used to determinate screen resolution and chose what Layout
// it would work with
    private float getScreenSizeDp() {
        // Returns the shorter screen side in density-independent pixels, e.g. 1080x1920 px at
        // density 3.0 gives 360x640 dp, so 360 is returned; 1600x2560 px at density 2.0 gives 800
        // dp.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidthInPixels = dm.widthPixels;
        int screenHeightInPixels = dm.heightPixels;
        float scale = dm.density;
        float screenWidthInDp = screenWidthInPixels/scale;
        float screenHeightInDp = screenHeightInPixels/scale;
        // Taking the minimum makes the result independent of orientation, matching Android's
        // smallest-width idea.
        return Math.min(screenWidthInDp, screenHeightInDp);
    }

// starts the recall timer after a button was clicked
    public void startRecallTimer(){
        // Called at the end of every onClick, including taps that finish the activity; a new timer
        // is created each time with the values 100L and 3000L.
        new IconRefreshTimer(Info.this, 100L, 3*1000L).start();
    }

    /**
     * These statics are shared by every Info instance and by any code that reads them; onCreate
     * refreshes customIcon and alarmMode, while this class never assigns clipMode, mcOn, ncOn or
     * bcOn.
     */
    public static boolean customIcon = false;
public static int clipMode =0;
    public static boolean mcOn =false;
    public static boolean ncOn =false;
    public static boolean bcOn =false;

    /**
     * Maps the boolean straight to one of two drawables: true gives custom2, false gives custom.
     */
    public int getCustomIconRes() {
        return (customIcon ? R.drawable.custom2 : R.drawable.custom);
    }

    /**
     * Every clipMode value, including ones outside 0 to 2, yields clip1.
     */
    public int getClipIconRes() {
        if(clipMode == 0)
            return R.drawable.clip1;
        else if (clipMode == 1)
            return R.drawable.clip1;
        else if (clipMode == 2)
            return R.drawable.clip1;
        return R.drawable.clip1;
    }

    /**
     * Note the on state selects the "1" drawable and the off state the "2" drawable, and the same
     * holds for nc and bc below.
     */
    public int getMcIconRes() {
        return (mcOn ? R.drawable.mc1:R.drawable.mc2);
    }

    public int getNcIconRes() {
        return (ncOn ? R.drawable.nc1:R.drawable.nc2);
    }

    public int getBcIconRes() {
        return (bcOn ? R.drawable.bc1:R.drawable.bc2);
    }


    /**
     * Read by getAlarmIconRes; onCreate copies it from NotificationController.getAlarmIndex().
     */
    public static  int alarmMode=0;
    /**
     * Starts from alarmd so any index other than 1, 2 or 3 (including 0 and negatives) shows the
     * default icon; e.g. 2 gives alarml15.
     */
    public int getAlarmIconRes() {
        int res = R.drawable.alarmd;
        if (alarmMode == 0)
            res = R.drawable.alarmd;
        else if (alarmMode == 1)
            res = R.drawable.alarml1;
        else if (alarmMode == 2)
            res = R.drawable.alarml15;
        else if (alarmMode == 3)
            res = R.drawable.alarml30;
        return res;
    }

    /**
     * Rebuilt in every onCreate as an explicit intent for TestSerivce and kept static so other
     * code can reach the same intent.
     */
    public static Intent serviceIntent;
    /**
     * Defaults to true when the preference is missing, so the notification is shown at creation
     * only after the preference is explicitly set to false.
     */
    public static boolean notificationDisabled= false;

    @Override
    public void onClick(View v) {
        // Each case catches its own exception and reports it under a tag named after the button,
        // so one failed launch still reaches the timer restart below.
        switch (v.getId()) {
// if click on the close button , it pauses and finishes the activity
            case R.id.info1bclose: {
                try {
                    // The close button finishes; the onPause that follows runs the analytics stop.
                    finish();
                } catch (Exception e) {
                    (new ReportSender()).sendCatchReport(getApplicationContext(), "Info", "info1bclose", null, null);
                }
            }
                break;
// if click on pencil button , it will open the Notes Activity
                 case R.id.bnote: {
                try {
                    Intent openNew = new Intent();
                    // Resolves the target by class name string, so a renamed class fails only at
                    // runtime and lands in the catch block.
                    openNew.setClassName(this.getApplicationContext(),"nlist.NotesList");
                    // Starting an activity from the application context rather than the activity
                    // requires FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
                    openNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getApplicationContext().startActivity(openNew);
                    // Finishing after the launch leaves only the new screen visible; the later
                    // onPause would also finish this activity.
                    finish();
                } catch (Exception e) {
                    (new ReportSender()).sendCatchReport(getApplicationContext(), "Info", "bnote", null, null);
                }
            }
                break;
// if click on calculator button , it will start the calculator.Cserver service
          case R.id.bcalc: {
                try {
                    Intent openNew = new Intent();
                    openNew.setClassName(this.getApplicationContext(), "calculator.Cserver");
                    openNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Starts the calculator as a service, not an activity, then closes the panel.
                    this.getApplicationContext().startService(openNew);
                    finish();
                } catch (Exception e) {
                    (new ReportSender()).sendCatchReport(getApplicationContext(), "Info", "bcalc", null, null);
                }
            }
                break;

// if click on Control button , it will start main preference Activity

          case R.id.bpref: {
                try {
                    Intent openNew = new Intent();
                    openNew.setClassName(this.getApplicationContext(),"com.alviza.studytogglesfree.MyPrefs");
                    openNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getApplicationContext().startActivity(openNew);
                    finish();
                } catch (Exception e) {
                    (new ReportSender()).sendCatchReport(getApplicationContext(), "Info", "bpref", null, null);
                }
            }
                break;

// if click on the alarm icon , it starts Nserivce and refreshes the notification
            case R.id.voloff: {
                try        {

                // Unlike most other launch cases, this one and volhigh do not call finish, so the
                // panel stays open after the tap.
                Intent startService = new Intent();
                startService.setClassName(this.getApplicationContext(),"com.alviza.studytogglesfree.Nserivce");
                startService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getApplicationContext().startService(startService);
                    // Passes null as the second argument and rebuilds the notification so it
                    // reflects the service just started.
                    new NotificationController().showNotification(getApplicationContext(), null);
                } catch (Exception e) {
                    (new ReportSender()).sendCatchReport(getApplicationContext(), "Info", "voloff", null, null);
                }
            }
                break;
// if click on the clipboard icon , it opens the clipboard list
            case R.id.vollow: {
                try {
                    Intent startActivity = new Intent();
                    startActivity.setClassName(this.getApplicationContext(),"clip.ClipList");
                    startActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getApplicationContext().startActivity(startActivity);
                    // Refreshes the notification before finishing, so the refresh still runs with
                    // a live application context.
                    new NotificationController().showNotification(getApplicationContext(), null);
                    finish();
                } catch (Exception e) {
                    (new ReportSender()).sendCatchReport(getApplicationContext(), "Info", "vollow", null, null);
                }
            }
                break;
// if click on the custom icon , it starts Nserivce2 and refreshes the notification
            case R.id.volhigh: {
                try        {

                    Intent startService = new Intent();
                    startService.setClassName(this.getApplicationContext(), "com.alviza.studytogglesfree.Nserivce2");
                    startService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getApplicationContext().startService(startService);
                    // Same pattern as voloff but starts Nserivce2; the panel stays open.
                    new NotificationController().showNotification(getApplicationContext(), null);
                } catch (Exception e) {
                    (new ReportSender()).sendCatchReport(getApplicationContext(), "Info", "volhigh", null, null);
                }
            }
                break;

        }

        // Runs for every click, even an id that matches no case, and its failure is reported
        // without affecting the switch above.
        try {
            startRecallTimer();
        } catch(Exception e) {
            (new ReportSender()).sendCatchReport(getApplicationContext(), "Info", "TimeToReCall", null, null);
        }


    } // end of onClick


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        float smallestWidthDp = getScreenSizeDp();
        // Both wide branches pick info7, so any smallest width above 550 dp (e.g. 800) uses info7
        // and 550 or less (e.g. 360) uses info.
        if(smallestWidthDp > 720) // Tablets with high resolution
            setContentView(R.layout.info7);
        else if(smallestWidthDp > 550)
            setContentView(R.layout.info7);
        else
            setContentView(R.layout.info);

// show the notification and start the overlay Service unless they are disabled
        prefs  = getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        // Built before the overlay check so the static intent is available even when the service
        // is not started.
        serviceIntent =  new Intent(this, TestSerivce.class);
        notificationDisabled =  prefs.getBoolean("DisableNotifiNew", true);
        // Missing preference means false, so the overlay service starts by default until the user
        // disables it.
        boolean overlayDisabled = prefs.getBoolean("DisableOverlayNew", false);
        if (!notificationDisabled) {try {new NotificationController().showNotification(getApplicationContext(), null);}
        catch (Exception e) {(new ReportSender()).sendCatchReport(getApplicationContext(), "MangeService", "NotifiMe", null, null);}
                }
         // This runs after the notification step and before the views are bound, so a failing
         // service start is reported and the screen still loads.
         if (!overlayDisabled) {
             try{startService(serviceIntent);}
             catch (Exception e) {(new ReportSender()).sendCatchReport(getApplicationContext(), "MangeService", "startService", null, null);}}

// Calling all Needed Fuctions
        try {setupCloseButton();} catch (Exception e) {(new ReportSender()).sendCatchReport(getApplicationContext(), "Info", "T3reaf", null, null);}

        // Reloads the same preferences file; the value read next is needed by initViews.
        prefs = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        backgroundColor = prefs.getInt( "com.alviza.backcolorint", 1);
// load settings of the notification  again
        NotificationController notificationController = new NotificationController();
        // Loads the toggle state that the icon getters use; this must precede initViews so the
        // first images match the notification.
        customIcon = notificationController.isCustomIconActive();
        alarmMode = notificationController.getAlarmIndex();

 // If binding fails, the exception is reported and the activity still starts, possibly with
 // default icons or none clickable.
 try{ initViews();  } catch (Exception e) {(new ReportSender()).sendCatchReport(getApplicationContext(), "Info", "setVariable", null, null);}
        (new ReportSender()).sendReport(getApplicationContext(), "Info", "started", null, null);

    } // end of onCreate

    @Override
    protected void onPause() {
        super.onPause();
// google Analytics
        try {EasyTracker.getInstance(this).activityStop(this);}
        catch (Exception e) {(new ReportSender()).sendCatchReport(getApplicationContext(), "Info", "EasyTracker finish", null, null);}

        // Finishing on every pause means that leaving the panel (home, another activity, screen
        // off) ends it rather than keeping it in the back stack.
        finish();
    }


    /**
     * Analytics tracking starts here and stops in onPause, pairing each start with a stop for this
     * activity.
     */
    @Override
    public void onStart() {
        super.onStart();
        // google Analytics
        try {EasyTracker.getInstance(this).activityStart(this);
        }catch (Exception e) {(new ReportSender()).sendCatchReport(getApplicationContext(), "Info", "EasyTracker start", null, null);}


        prefs = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        // A missing key reads as 0, so this branch runs only on a fresh install or after the app
        // data is cleared.
        if((prefs.getInt("com.alviza.first_run", 0) == 0))
        {
            // The flags are set before seeding, so if any insert below throws, the seeding is not
            // retried on the next start.
            setPrefInt("com.alviza.first_run", 1);
            setPrefInt("com.alviza.first_run_2.20_ver", 1);

            try{
                // Reuses the launching intent only to hold the target URI; setData changes the
                // activity's own intent, which getIntent later returns.
                Intent getNote = getIntent();

                getNote.setData(clip.NotesContract.notesUri);

                ContentValues values = new ContentValues();

                // Deletes ids 3, 2 and 1 first so the following inserts with the same explicit _id
                // values do not collide with leftover rows.
                Uri rowUri = ContentUris.withAppendedId(getNote.getData(), 3);
                getContentResolver().delete(rowUri, null, null);
                 rowUri = ContentUris.withAppendedId(getNote.getData(), 2);
                getContentResolver().delete(rowUri, null, null);
                 rowUri = ContentUris.withAppendedId(getNote.getData(), 1);
                getContentResolver().delete(rowUri, null, null);

                String sDate = null;
                // The pattern gives month/day/year and a 12-hour time with an AM/PM marker; this
                // text fills both studentnum and favcolour.
                sDate = new SimpleDateFormat( "MM/dd/yyyy , hh:mm:ss a" ).format( Calendar.getInstance().getTime());
                Long Vdate = System.currentTimeMillis();
                // The same ContentValues object is reused for all three clipboard rows; every key
                // is overwritten each time, so no field carries over.
                values.put("_id", "3");
                values.put("created", Vdate);
                values.put("modified", Vdate);
                values.put("title", "3: Back to Clipboard Manager");
                values.put("studentnum", sDate);
                values.put("favcolour", sDate);

                // Rows are inserted in descending id order (3, 2, 1), each with its own timestamp
                // taken just before its insert.
                getContentResolver().insert(getNote.getData(), values);

                sDate = new SimpleDateFormat( "MM/dd/yyyy , hh:mm:ss a" ).format( Calendar.getInstance().getTime());
                Vdate = System.currentTimeMillis();
                values.put("_id", "2");
                values.put("created", Vdate);
                values.put("modified", Vdate);
                values.put("title", "2: Copy any Text");
                values.put("studentnum", sDate);
                values.put("favcolour", sDate);

                getContentResolver().insert(getNote.getData(), values);

                sDate = new SimpleDateFormat( "MM/dd/yyyy , hh:mm:ss a" ).format( Calendar.getInstance().getTime());
                Vdate = System.currentTimeMillis();
                values.put("_id", "1");
                values.put("created", Vdate);
                values.put("modified", Vdate);
                values.put("title", "1: Turn On Clipboard Monitor");
                values.put("studentnum", sDate);
                values.put("favcolour", sDate);

                getContentResolver().insert(getNote.getData(), values);

                // Switches the held URI to the notes list provider for the three instruction notes
                // that follow.
                getNote.setData(NotesContract.CONTENT_URI);

                 // Clears ids 50003, 50002 and 50001 for the same reason as above, so reruns after
                 // a data reset do not create duplicates.
                 rowUri = ContentUris.withAppendedId(getNote.getData(), 50003);
                getContentResolver().delete(rowUri, null, null);
                rowUri = ContentUris.withAppendedId(getNote.getData(), 50002);
                getContentResolver().delete(rowUri, null, null);
                rowUri = ContentUris.withAppendedId(getNote.getData(), 50001);
                getContentResolver().delete(rowUri, null, null);


                sDate = new SimpleDateFormat( "MM/dd/yyyy , hh:mm:ss a" ).format( Calendar.getInstance().getTime());
                 Vdate = System.currentTimeMillis();
                // A new ContentValues is used per note because these rows also carry note and
                // colorint, keeping each note's fields separate.
                ContentValues valuesz = new ContentValues();
                valuesz.put("_id", "50003");
                valuesz.put("created", Vdate);
                valuesz.put("modified",Vdate);
                // Titles and bodies are stored as HTML markup, so the reader must render them as
                // HTML for the tags to display as styling.
                valuesz.put("title","<b>Instructions</b>");
                valuesz.put("note","Hello, welcome to <b><i>Study Toggles</i></b>! You are currently reading the first note in your Notebook ." +
                        "  In the note editor here, you can:<br/><br/>" +
                        " \u2022 <b>Edit Note</b> with the Pen button<br/>(<i>icon at the bottom</i>)<br/><br/> \u2022 <b>Save Note</b> with the Menu button" +
                        "<br/>(<i>icon is visible after clicking Pen button</i>)<br/><br/> \u2022 <b>Delete Note</b> with the Menu button<br/>(<i>icon is visible" +
                        " after clicking Pen button</i>)<br/><br/> \u2022 <b>Sort Order</b> with the Sort button<br/>(<i>first icon at the top in Notes List</i>)<br/><br/>" +
                        "  Long-clicking a note title in Notes List can expand the menu.<br/><br/>" +
                        "   you can open it in the read-only mode.<br/><br/> For general functions like settings, you can find them in the main menu."

                      );

                valuesz.put("studentnum", sDate);
                valuesz.put("favcolour", sDate);
                // colorint selects the note colour: 4 for this note, 5 and 2 for the next two.
                valuesz.put("colorint", 4 );

                getContentResolver().insert(getNote.getData(), valuesz);

                sDate = new SimpleDateFormat( "MM/dd/yyyy , hh:mm:ss a" ).format( Calendar.getInstance().getTime());
                Vdate = System.currentTimeMillis();
                valuesz = new ContentValues();
                valuesz.put("_id", "50002");
                valuesz.put("created", Vdate);
                valuesz.put("modified",Vdate);
                valuesz.put("title","<b>More Instructions</b>");
                valuesz.put("note",
                                "In the <b>Note Editor</b>, you can apply styles (e.g. <i><b>bold</b></i>) with the style button at the bottom (visible after clicking Pen button)." +
                                "<br> you can first select some text and then click a style button to apply the style to it.<br><br>The fourth button in the" +
                                " Style button menu is used to change text color (e.g. <font color =\"#dc2121\">red</font>) :<br>" +
                                "&#8226; first select some text and then click a style button to apply the style to it.<br>&#8226; you can change the color of text&#160;" +
                                " by clicking Color button at the bottom<br><br>You can customize the note colors and font sizes in the<b> </b>" +
                                "<font color =\"#33923c\"><font color =\"#317bc0\"><font color =\"#317bc0\"><b>P</b></font></font></font><font color =\"#31c0b4\">" +
                                "<font color =\"#317bc0\"><font color =\"#317bc0\"><b>r</b></font></font></font><font color =\"#317bc0\"><font color =\"#317bc0\"><b>" +
                                "o</b></font></font><font color =\"#317bc0\"><b> </b></font><font color =\"#317bc0\"><b>Edition</b></font><font color =\"#317bc0\"> " +
                                "</font>of this app." +
                                " <br><br>Remember to save the note after your edit by clicking the <b>Save</b> button at the menu botton.<br><br>"



                );
                valuesz.put("studentnum", sDate);
                valuesz.put("favcolour", sDate);
                valuesz.put("colorint", 5 );

getContentResolver().insert(getNote.getData(), valuesz);

                sDate = new SimpleDateFormat( "MM/dd/yyyy , hh:mm:ss a" ).format( Calendar.getInstance().getTime());
                Vdate = System.currentTimeMillis();
                valuesz = new ContentValues();
                valuesz.put("_id", "50001");
                valuesz.put("created", Vdate);
                valuesz.put("modified",Vdate);
                valuesz.put("title"," <b><font color =\"#e93f3f\">Support</font></b> ");
              valuesz.put("note",
                      "<b>Hope you like Study Toggles Enjoy!</b><br><br><font color =\"#bf1e1e\"><font color =\"#e93f3f\"><b>If</b></font></font><font color =\"#bf1e1e\"><font color =\"#e93f3f\"><b> </b></font></font><font color =\"#bf1e1e\"><font color =\"#e93f3f\"><b>you</b></font></font><font color =\"#bf1e1e\"><font color =\"#e93f3f\"><b> </b></font></font><font color =\"#bf1e1e\"><font color =\"#e93f3f\"><b>like</b></font></font><font color =\"#bf1e1e\"><font color =\"#e93f3f\"><b> </b></font></font><font color =\"#bf1e1e\"><font color =\"#e93f3f\"><b>this</b></font></font><font color =\"#bf1e1e\"><font color =\"#e93f3f\"><b> </b></font></font><font color =\"#bf1e1e\"><font color =\"#e93f3f\"><b>app</b></font></font><font color =\"#bf1e1e\"><font color =\"#e93f3f\"><b> </b></font></font><font color =\"#bf1e1e\"><font color =\"#e93f3f\"><b>please</b></font></font><font color =\"#bf1e1e\"><font color =\"#e93f3f\"><b> </b></font></font><font color =\"#bf1e1e\"><font color =\"#e93f3f\"><b>support</b></font></font><font color =\"#bf1e1e\"><font color =\"#e93f3f\"><b> </b></font></font><font color =\"#bf1e1e\"><font color =\"#e93f3f\"><b>at</b></font></font><font color =\"#bf1e1e\"><font color =\"#e93f3f\"><b> </b></font></font><font color =\"#bf1e1e\"><font color =\"#e93f3f\"><b>by</b></font></font><font color =\"#bf1e1e\"><font color =\"#e93f3f\"><b> </b></font></font><font color =\"#bf1e1e\"><font color =\"#e93f3f\"><b>rating</b></font></font><font color =\"#bf1e1e\"><font color =\"#e93f3f\"><b> </b></font></font><font color =\"#bf1e1e\"><font color =\"#e93f3f\"><b>at</b></font></font><font color =\"#bf1e1e\"><font color =\"#e93f3f\"><b> 5 </b></font></font><font color =\"#bf1e1e\"><font color =\"#e93f3f\"><b>Stars</b></font></font><font color =\"#c4b400\"><font color =\"#fcf903\"><font color =\"#c5c311\"><font color =\"#bf1e1e\"><font color =\"#e93f3f\"><b></b></font></font></font></font></font><br><br>");

                valuesz.put("studentnum", sDate);
                valuesz.put("favcolour", sDate);
                valuesz.put("colorint", 2 );

                getContentResolver().insert(getNote.getData(), valuesz);


            }catch (Exception e)
          {

         // Failures here are logged to the stack trace and logcat and also reported, and onStart
         // then goes on to the close check.
         e.printStackTrace();
             Log.e("Add notes at INFO", "ERROR INFO", e);
              (new ReportSender()).sendCatchReport(getApplicationContext(), "Info", "Add notes", null, null);

         }
        }
        // Uses a separate flag so the panel closes itself once on its first start after the
        // seeding, independent of whether seeding succeeded.
        if((prefs.getInt("com.alviza.first_run_close", 0) == 0))
        {
            setPrefInt("com.alviza.first_run_close", 1);
            // finish here ends the activity before it is shown for long; later starts skip this
            // because the flag is already 1.
            try {finish();} catch (Exception e) {(new ReportSender()).sendCatchReport(getApplicationContext(), "Info", "finish", null, null);}
        }

    }

}
