/*
 * Runs a handball scoreboard on one screen: a game clock that counts up through two halves and two
 * extra-time periods, a shot clock that counts down, two scores and a period label. The game clock
 * is driven by a Handler runnable that reads SystemClock.uptimeMillis against StartTime and
 * TimeBuff, while the shot clock is a CountDownTimer that is rebuilt on every start and carries
 * its remaining time in tempTime24Run. Settings and running values are stored through
 * Utils.SaveKey and read back in onStart and onResume by getDefaultData, then getSavedData, then
 * updateUI, and that order matters because each step overwrites the one before. All sounds share
 * one MediaPlayer, and the shot clock side chosen with btn14 or btn24 is kept in timeOutTurn.
 */
package com.alrivo.handball.scoreboard.scoreboardhandball;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {
    Context ctx;

    String mode = "Full";
    /**
     * Set in updateUI to true only when the stored "autoSC" value is the string "1".
     */
    boolean autoStartSC = false;

    boolean beginTimer = true;

    //Main Timer Variable
    int primaryTimeState = 0; //0=stop,1=running,2=pause
    /**
     * getDefaultData replaces this with the stored duration plus 1000 ms, so a 30 minute half is
     * held as 1801000; every later formula takes that extra second back out.
     */
    long primaryTimeSettingValue = 1800000; //Default 30 Minutes
    /**
     * Also padded by 1000 ms in getDefaultData, so 20 minutes becomes 1201000.
     */
    long extraTimeSettingValue = 1200000; //Default 20 Minutes
    /**
     * Cumulative game time, in padded milliseconds, at which the current period ends; the runnable
     * stops once elapsed time reaches this value minus 1000. With default settings the values are
     * 1801000, 3601000, 4801000 and 6001000 for periods 1 to 4, which stop the clock at 30:00,
     * 60:00, 80:00 and 100:00.
     */
    long tempPrimaryTimeRun = 0;

    //Main Score
    int LScore = 0, RScore = 0;

    //Period
    int Period = 1;

    /**
     * Elapsed game time that has built up before the latest resume. Added to MsTime to get the
     * time shown, and reset to 0 on a fresh start because the start offset is then put into
     * StartTime instead.
     */
    long TimeBuff = 0; //elapsed time stored on pause
    /**
     * Milliseconds since StartTime, rewritten on every runnable pass and added into TimeBuff by
     * processTimer when the clock is paused.
     */
    long MsTime;
    long StartTime;
    /**
     * Created in onCreate on the main thread, so the runnable it posts can update views directly.
     */
    Handler handler;
    /**
     * 0 also occurs and means stopped; the side buttons and processShotClock treat 0 as the state
     * in which a new run begins.
     */
    int timer24State = 0; //1=running,2=pause
    /**
     * Padded by 1000 ms in getDefaultData, so a 60 second shot clock is held as 61000.
     */
    long timer24SettingValue = 60000; //default 60 second
    /**
     * Remaining shot clock time in padded milliseconds. It is updated by every onTick, so a pause
     * followed by a restart, or a save and restore, continues from the last tick.
     */
    long tempTime24Run = 0; //used for temporary shot clock value

    /**
     * A CountDownTimer cannot be paused, so timer24 is cancelled on pause and a new one is built
     * from tempTime24Run when the shot clock resumes.
     */
    CountDownTimer timer, timer24;
    /**
     * One player shared by the buzzer, the whistle and the horn. Each sound checks isPlaying
     * first, then releases the old player and creates a new one, so sounds never overlap.
     */
    MediaPlayer mp;

    //textview
    TextView tvPeriod, tvPrimaryTime, tvPrimaryTime2, tvSecondaryTime11, tvSecondaryTime12;
    TextView tvLScore11, tvLScore12, tvRScore11, tvRScore12, tvHome, tvVisitor;
    TextView tvPrimaryTimeBg, tvSecondaryTimeBg, tvLScoreBg, tvRScoreBg;

    //button
    Button btn14, btn24;
    /**
     * "" means no side is chosen, "L" or "R" marks the side picked with btn14 or btn24. It is
     * cleared when the shot clock finishes, when the period ends and by Reset All, and it decides
     * whether taps on the shot clock digits do anything.
     */
    String timeOutTurn = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; the action bar is requested and
        // then hidden, which leaves a full-screen layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getSupportActionBar().hide();
        setContentView(R.layout.activity_main);

        // Used as the context for every MediaPlayer.create call in the sound handlers.
        ctx = this.getBaseContext();
        handler = new Handler();

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Loads the banner; the listener only shows a toast when the ad is closed and otherwise
        // defers to the base class.
        AdView ads = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        ads.loadAd(adRequest);
        ads.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Toast.makeText(getApplicationContext(), "Iklan ditutup...", Toast.LENGTH_SHORT).show();
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });


        // Views are bound before getDefaultData runs, because that method writes team names and
        // clock text into them.
        tvPrimaryTime = findViewById(R.id.tvPrimaryTime);
        tvPrimaryTime2 = findViewById(R.id.tvPrimaryTime2);
        tvPrimaryTimeBg = findViewById(R.id.tvPrimaryTimeBg);
        tvSecondaryTime11 = findViewById(R.id.tvSecondaryTime11);
        tvSecondaryTime12 = findViewById(R.id.tvSecondaryTime12);
        tvSecondaryTimeBg = findViewById(R.id.tvSecondaryTimeBg);
        tvHome = findViewById(R.id.tvHome);
        tvVisitor = findViewById(R.id.tvVisitor);

        tvPeriod = findViewById(R.id.tvPeriod);

        tvLScore11 = findViewById(R.id.tvLScore11);
        tvLScore12 = findViewById(R.id.tvLScore12);
        tvRScore11 = findViewById(R.id.tvRScore11);
        tvRScore12 = findViewById(R.id.tvRScore12);
        tvLScoreBg = findViewById(R.id.tvLScoreBg);
        tvRScoreBg = findViewById(R.id.tvRScoreBg);

        // Empty player so that the first isPlaying and release calls in any sound handler have an
        // object to act on.
        mp = new MediaPlayer();

        Button btnLMin = findViewById(R.id.btnLMin);
        Button btnRMin = findViewById(R.id.btnRMin);
        Button btnReset = findViewById(R.id.btnReset);
        Button btnMenu = findViewById(R.id.btnMenu);
        Button btnWhistle = findViewById(R.id.btnWhistle);
        Button btnPeriodMin = findViewById(R.id.btnPeriodMin);
        Button btnPeriodPlus = findViewById(R.id.btnPeriodPlus);
        // Kept as fields because the shot clock finish, the period end and Reset All swap their
        // arrow drawables.
        btn14 = findViewById(R.id.btn14);
        btn24 = findViewById(R.id.btn24);

        //set default data, change run time data if have save time
        getDefaultData();
        // Shows the defaults from getDefaultData. onStart and onResume repeat the load afterwards
        // and add the saved running values.
        updateUI();
        getPeriod();
        // The shot clock shows 0 until a side is picked, and picking a side shows the full value.
        updateShotClockText(0);

        //for the main timer
        tvPrimaryTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap moves the game clock through stop, run and pause, as handled by
                // processTimer.
                processTimer();
            }
        });

        // The background behind the clock digits does the same as a tap on the digits.
        tvPrimaryTimeBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processTimer();
            }
        });

        //for the shot clock
        tvSecondaryTime11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the digits toggle the shot clock only after a side has been picked; the
                // shot clock value and the scores are saved after each toggle.
                if (timeOutTurn != "") {
                    processShotClock();
                    saveDataTimeOut();
                }
            }
        });

        tvSecondaryTime12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeOutTurn != "") {
                    processShotClock();
                    saveDataTimeOut();
                }
            }
        });

        tvSecondaryTimeBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the background toggles the shot clock even when no side is picked.
                processShotClock();
                saveDataTimeOut();
            }
        });

        //add hit button
        btnLMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scores never go below zero, and a minus press at zero still saves and redraws.
                if (LScore > 0) {
                    LScore--;
                }
                // Each score change is saved at once, because onStart and onResume reload the
                // scores from storage and would otherwise replace the values held in memory.
                updateLScore();
                saveDataScore();
            }
        });

        btnRMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RScore > 0) {
                    RScore--;
                }
                updateRScore();
                saveDataScore();

            }
        });

        tvLScore11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on a team's digits or background adds one point, with no upper limit.
                // The display shows only the last two digits, so 105 appears as "05".
                LScore++;
                updateLScore();
                saveDataScore();
            }
        });

        tvLScore12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LScore++;
                updateLScore();
                saveDataScore();
            }
        });

        tvRScore11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RScore++;
                updateRScore();
                saveDataScore();
            }
        });

        tvRScore12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RScore++;
                updateRScore();
                saveDataScore();
            }
        });

        tvLScoreBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LScore++;
                updateLScore();
                saveDataScore();
            }
        });

        tvRScoreBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RScore++;
                updateRScore();
                saveDataScore();
            }
        });

        //for changing time out
        btn14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A side can be picked only while the shot clock is stopped and no side is chosen
                // yet; otherwise the press does nothing.
                if (timer24State == 0) {
                    tvSecondaryTime11.setTextColor(getResources().getColor(R.color.greyStopTimer));
                    tvSecondaryTime12.setTextColor(getResources().getColor(R.color.redStopTimer));

                    //kalau bukan pakai time out-counter
                    if (timeOutTurn.equals("")) {
                        // Removes the padding and converts to seconds, for example (61000 - 1000)
                        // / 1000 = 60, so the full shot clock is shown.
                        long updateSCValue = (timer24SettingValue - 1000) / 1000;
                        updateShotClockText(updateSCValue);

                        timeOutTurn = "L";
                        // Loads the full padded shot clock so that the next start in
                        // processShotClock runs the whole period.
                        tempTime24Run = timer24SettingValue;

                        // The isPlaying check lets only one sound play at a time. A press during
                        // another sound stays silent, and each new sound releases and replaces mp.
                        if (!mp.isPlaying()) {
                            mp.release();
                            mp = MediaPlayer.create(ctx, R.raw.buzzer2second);
                            mp.start();
                        }

                        // Turns the left arrow green to mark the chosen side. The new drawable
                        // takes the bounds of the current top drawable (index 1 of left, top,
                        // right, bottom) so its size stays the same.
                        Drawable top = getResources().getDrawable(R.drawable.arrow_left_green);
                        top.setBounds(btn14.getCompoundDrawables()[1].getBounds());
                        btn14.setCompoundDrawables(null, top, null, null);
                    }
                }
            }
        });

        btn24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer24State == 0) {
                    tvSecondaryTime11.setTextColor(getResources().getColor(R.color.greyStopTimer));
                    tvSecondaryTime12.setTextColor(getResources().getColor(R.color.redStopTimer));

                    //kalau bukan pakai time out
                    if (timeOutTurn.equals("")) {
                        long updateSCValue = (timer24SettingValue - 1000) / 1000;
                        updateShotClockText(updateSCValue);

                        // Same as the left button, but it marks side "R" with the right arrow.
                        timeOutTurn = "R";
                        tempTime24Run = timer24SettingValue;

                        if (!mp.isPlaying()) {
                            mp.release();
                            mp = MediaPlayer.create(ctx, R.raw.buzzer2second);
                            mp.start();
                        }
                        Drawable top = getResources().getDrawable(R.drawable.arrow_right_green);
                        top.setBounds(btn24.getCompoundDrawables()[1].getBounds());
                        btn24.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                    }
                }
            }
        });


        //other button
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the settings screen and saves the running values. On return, onStart and
                // onResume read the possibly changed settings through getDefaultData and then put
                // back these saved values.
                Intent intent = new Intent(MainActivity.this, SetActivity.class);
                startActivity(intent);

                saveData();
                saveDataTimeOut();
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset button opens a popup whose entries choose how much of the state to
                // clear.
                PopupMenu popup = new PopupMenu(MainActivity.this, v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_reset, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            // Stops both clocks and restores the full period and shot clock
                            // values. Also clears the side and its arrows, scores, team names and period,
                            // then saves.
                            case R.id.menuResetAll:
                                // Stored team names go back to the defaults so that getDefaultData
                                // shows them on the next load.
                                Utils.SaveKey(MainActivity.this, "Home", "Home");
                                Utils.SaveKey(MainActivity.this, "Visitor", "Visitor");
                                tvHome.setText(getResources().getString(R.string.strHome));
                                tvVisitor.setText(getResources().getString(R.string.strVisitor));

                                Period = 1;
                                getPeriod();

                                primaryTimeState = 0;
                                timer24State = 0;
                                timeOutTurn = "";

                                beginTimer = true;
                                // Stops the game clock runnable before the state is rewritten, so
                                // a pending pass cannot redraw the old time.
                                handler.removeCallbacks(runnable);

                                if (timer != null) {
                                    timerPause();
                                }

                                if (timer24 != null) {
                                    timer24Pause();
                                }

                                // The end point goes back to period 1 (for example 1801000), and
                                // setUIZeroTime then shows 00:00.
                                tempPrimaryTimeRun = primaryTimeSettingValue;
                                tempTime24Run = timer24SettingValue;
                                setUIZeroTime();

                                tvSecondaryTime11.setTextColor(getResources().getColor(R.color.redStopTimer));
                                tvSecondaryTime12.setTextColor(getResources().getColor(R.color.redStopTimer));
                                updateShotClockText(0);

                                //set color of time-out selection button
                                Drawable top = getResources().getDrawable(R.drawable.arrow_left_grey);
                                // Both side arrows go back to grey because timeOutTurn has just
                                // been cleared.
                                top.setBounds(btn14.getCompoundDrawables()[1].getBounds());
                                btn14.setCompoundDrawables(null, top, null, null);
                                top = getResources().getDrawable(R.drawable.arrow_right_grey);
                                top.setBounds(btn24.getCompoundDrawables()[1].getBounds());
                                btn24.setCompoundDrawables(null, top, null, null);

                                LScore = 0;
                                RScore = 0;
                                updateLScore();
                                updateRScore();

                                // Persists the cleared clock, shot clock, scores and period, so
                                // the next onResume does not bring back the old values.
                                saveData();
                                break;
                            // Clears only the scores in memory and on screen; they are stored with
                            // the next save, such as the one in onPause.
                            case R.id.menuResetScore:
                                LScore = 0;
                                RScore = 0;
                                updateLScore();
                                updateRScore();
                                break;
                            case R.id.menuResetTeamName:
                                Utils.SaveKey(MainActivity.this, "Home", "Home");
                                Utils.SaveKey(MainActivity.this, "Visitor", "Visitor");
                                tvHome.setText(getResources().getString(R.string.strHome));
                                tvVisitor.setText(getResources().getString(R.string.strVisitor));
                                break;
                            // Stops both clocks and rewinds to the start of the current period.
                            // The period, scores, team names and chosen side are kept.
                            case R.id.menuResetTimer:
                                primaryTimeState = 0;
                                timer24State = 0;

                                beginTimer = true;
                                handler.removeCallbacks(runnable);

                                if (timer != null) {
                                    timerPause();
                                }

                                if (timer24 != null) {
                                    timer24Pause();
                                }

                                // End point of each period, built from the padded settings. Each
                                // later period subtracts one more 1000 because each padded setting
                                // carries its own extra second; with defaults, period 3 gives
                                // 2*1801000 + 1201000 - 2000 = 4801000.
                                if (Period == 1) {
                                    tempPrimaryTimeRun = primaryTimeSettingValue;
                                } else if (Period == 2) {
                                    tempPrimaryTimeRun = (2 * primaryTimeSettingValue) - 1000;
                                } else if (Period == 3) {
                                    tempPrimaryTimeRun = (2 * primaryTimeSettingValue) + extraTimeSettingValue - 2000;
                                } else {
                                    tempPrimaryTimeRun = (2 * primaryTimeSettingValue) + (2 * extraTimeSettingValue) - 3000;
                                }
                                tempTime24Run = timer24SettingValue;
                                setUIZeroTime();

                                tvSecondaryTime11.setTextColor(getResources().getColor(R.color.redStopTimer));
                                tvSecondaryTime12.setTextColor(getResources().getColor(R.color.redStopTimer));
                                updateShotClockText(0);

                                break;

                        }

                        return true;
                    }
                });

                popup.show();

            }
        });

        // Plays the whistle unless another sound is already playing.
        btnWhistle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mp.isPlaying()) {
                    mp.release();
                    mp = MediaPlayer.create(ctx, R.raw.whistle);
                    mp.start();
                }
            }
        });

        // Period is kept between 1 and 4 and changes only while the game clock is stopped. The end
        // point and the start time shown are recomputed on every press, including a press at the
        // limit.
        btnPeriodMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //period can only be changed while the timer is stopped
                if (primaryTimeState == 0) {
                    if (Period > 1) {
                        Period--;
                    }
                }
                getPeriod();

                // Same end point table as Reset Timer; setUIZeroTime then shows the time at which
                // the chosen period starts.
                if (Period == 1) {
                    tempPrimaryTimeRun = primaryTimeSettingValue;
                } else if (Period == 2) {
                    tempPrimaryTimeRun = (2 * primaryTimeSettingValue) - 1000;
                } else if (Period == 3) {
                    tempPrimaryTimeRun = (2 * primaryTimeSettingValue) + extraTimeSettingValue - 2000;
                } else {
                    tempPrimaryTimeRun = (2 * primaryTimeSettingValue) + (2 * extraTimeSettingValue) - 3000;
                }
                setUIZeroTime();
                saveDataScore();
            }
        });

        btnPeriodPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //period can only be changed while the timer is stopped
                if (primaryTimeState == 0) {
                    if (Period < 4) {
                        Period++;
                    }
                }
                getPeriod();

                if (Period == 1) {
                    tempPrimaryTimeRun = primaryTimeSettingValue;
                } else if (Period == 2) {
                    tempPrimaryTimeRun = (2 * primaryTimeSettingValue) - 1000;
                } else if (Period == 3) {
                    tempPrimaryTimeRun = (2 * primaryTimeSettingValue) + extraTimeSettingValue - 2000;
                } else {
                    tempPrimaryTimeRun = (2 * primaryTimeSettingValue) + (2 * extraTimeSettingValue) - 3000;
                }
                setUIZeroTime();
                saveDataScore();
            }
        });

        //cek terhubung ke internet atau tidak
        if (!Utils.isNetworkConnected(this)) {
            aletNoInternet("Perangkat internet tidak akftif.");
        }
    }

    /**
     * Splits the score into a tens digit (tvLScore11) and a units digit (tvLScore12) by reversing
     * its decimal string. 7 gives "" and "7", 23 gives "2" and "3", and digits beyond the tens
     * place are dropped.
     */
    void updateLScore() {
        String p = String.valueOf(LScore);
        StringBuilder c = new StringBuilder();
        c.append(p.toCharArray());
        String reversedString = c.reverse().toString();
        char[] scoreValue = reversedString.toCharArray();
        if (scoreValue.length > 1) {
            tvLScore11.setText(String.valueOf(scoreValue[1]));
        } else
            tvLScore11.setText("");

        tvLScore12.setText(String.valueOf(scoreValue[0]));
    }

    /**
     * Same two-digit split as updateLScore, applied to the right score.
     */
    void updateRScore() {
        String p = String.valueOf(RScore);
        StringBuilder c = new StringBuilder();
        c.append(p.toCharArray());
        String reversedString = c.reverse().toString();
        char[] scoreValue = reversedString.toCharArray();
        if (scoreValue.length > 1) {
            tvRScore11.setText(String.valueOf(scoreValue[1]));
        } else tvRScore11.setText("");

        tvRScore12.setText(String.valueOf(scoreValue[0]));
    }

    //angka ditaro disini
    void updateUI() {
        updateLScore();
        updateRScore();

        // Minutes and seconds of the period end point; for example tempPrimaryTimeRun = 3601000
        // gives min = 60 and sec = 3600 - 3600 = 0. The period 1 stopped case shows only the
        // minutes, with seconds fixed at 00.
        long min = tempPrimaryTimeRun / 60000;
        long sec = tempPrimaryTimeRun - 1000;
        sec = (sec / 1000) - (min * 60);

        if (Period == 1) {
            if (primaryTimeState == 0) {
                tvPrimaryTime.setText(String.format("%02d", min) + ":" + String.format("%02d", 0));
            } else if (primaryTimeState == 2) {
                // A paused clock shows the stored elapsed time; for example TimeBuff = 754000
                // gives 12 minutes and 754 - 720 = 34 seconds, shown as 12:34.
                long updateTimeValue = TimeBuff / 1000;
                long updateMinValue = TimeBuff / 60000;
                updateTimeValue = updateTimeValue - (updateMinValue * 60);
                tvPrimaryTime.setText(String.format("%02d", updateMinValue) + ":" + String.format("%02d", updateTimeValue));
            }
        } else {
            //kalau pause
            if (primaryTimeState == 2) {
                long updateTimeValue = TimeBuff / 1000;
                long updateMinValue = TimeBuff / 60000;
                updateTimeValue = updateTimeValue - (updateMinValue * 60);
                tvPrimaryTime.setText(String.format("%02d", updateMinValue) + ":" + String.format("%02d", updateTimeValue));
            }
            //kalau belum run run
            else {
                tvPrimaryTime.setText(String.format("%02d", min) + ":" + String.format("%02d", sec));
            }
        }

        //shot clock
        sec = (tempTime24Run - 1000) / 1000; //convert to be seconds without 2 digit milisecond

        updateShotClockText(sec);

        tvPeriod.setText(String.format("%s %d", getResources().getString(R.string.strPeriod), Period));
        // getPeriod replaces the numbered label just written with the name of the half or
        // extra-time period.
        getPeriod();

        autoStartSC = Utils.LoadKey(MainActivity.this, "autoSC", "0").equals("1");
    }

    /**
     * Reads the settings and adds the 1000 ms padding, then resets the running values to the start
     * of period 1 with a full shot clock. getSavedData must follow it to restore a game in
     * progress. Long.valueOf throws NumberFormatException if a stored value is not numeric.
     */
    void getDefaultData() {
        mode = Utils.LoadKey(MainActivity.this, "Mode", "Full");
        primaryTimeSettingValue = Long.valueOf(Utils.LoadKey(MainActivity.this, "primeTime", "1800000")) + 1000;
        extraTimeSettingValue = Long.valueOf(Utils.LoadKey(MainActivity.this, "extraTime", "1200000")) + 1000;
        timer24SettingValue = Long.valueOf(Utils.LoadKey(MainActivity.this, "Time24", "60000")) + 1000;

        tempPrimaryTimeRun = primaryTimeSettingValue;
        tempTime24Run = timer24SettingValue;

        tvHome.setText(Utils.LoadKey(MainActivity.this, "Home", "Home"));
        tvVisitor.setText(Utils.LoadKey(MainActivity.this, "Visitor", "Visitor"));

        setUIZeroTime();
        // Shows the full shot clock in seconds, for example 60 when the padded value is 61000.
        updateShotClockText((timer24SettingValue - 1000) / 1000);
        getPeriod();
    }

    /**
     * Restores the running values saved by saveData, saveDataTimeOut and saveDataScore. When a key
     * is missing, the defaults are the current padded settings, scores of 0 and period 1.
     */
    void getSavedData() {
        tempPrimaryTimeRun = Utils.LoadKey(MainActivity.this, "runningPrimaryClock", primaryTimeSettingValue);
        Log.d("gSDb: tempTime24Run", String.valueOf(tempTime24Run));

        tempTime24Run = Utils.LoadKey(MainActivity.this, "shotClock", timer24SettingValue);
        Log.d("gSDa: tempTime24Run", String.valueOf(tempTime24Run));


        LScore = Utils.LoadKey(MainActivity.this, "LeftScore", 0);
        RScore = Utils.LoadKey(MainActivity.this, "RightScore", 0);

        Period = Utils.LoadKey(MainActivity.this, "Period", 1);
        getPeriod();
    }

    //saving for main setting closing or OnPause
    void saveData() {
        Utils.SaveKey(MainActivity.this, "runningPrimaryClock", tempPrimaryTimeRun);
        Log.e("gSDb: saveData", String.valueOf(tempPrimaryTimeRun));

        Utils.SaveKey(MainActivity.this, "shotClock", tempTime24Run);
        saveDataScore();
    }

    /**
     * Stores only the shot clock remainder along with the scores and period, and leaves the game
     * clock end point as it was.
     */
    void saveDataTimeOut() {
        Utils.SaveKey(MainActivity.this, "shotClock", tempTime24Run);
        saveDataScore();
    }

    /**
     * Scores and period are stored separately so that score and period buttons can save them
     * without touching the clock values.
     */
    void saveDataScore() {
        Utils.SaveKey(MainActivity.this, "LeftScore", LScore);
        Utils.SaveKey(MainActivity.this, "RightScore", RScore);
        Utils.SaveKey(MainActivity.this, "Period", Period);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Reloads settings, then saved values, then redraws; onResume repeats this same sequence right
     * afterwards.
     */
    @Override
    public void onStart() {
        super.onStart();

        getDefaultData();
        getSavedData();
        updateUI();
    }

    /**
     * Runs after onStart and on every return to the foreground, so settings changed in SetActivity
     * take effect here.
     */
    @Override
    public void onResume() {
        super.onResume();

        getDefaultData();
        getSavedData();
        updateUI();
        // The running game clock counts from StartTime, so it goes on from where it stands.
        if (primaryTimeState == 1) {
            handler.postDelayed(runnable, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Running clock, shot clock, scores and period are stored here so that onStart and
        // onResume can restore them. The game clock's runnable stops until onResume.
        saveData();
        handler.removeCallbacks(runnable);
    }

    /**
     * Cancels the game clock timer only if one exists and turns the clock text red.
     */
    public void timerPause() {
        if (timer != null) {
            timer.cancel();

            tvPrimaryTime.setTextColor(getResources().getColor(R.color.redStopTimer));
        }
    }

    //shot clock
    public void timer24Start(long TimeLengthMilli) {
        timer24 = new CountDownTimer(TimeLengthMilli, 10) {
            public void onTick(long milliSecond) {
                tempTime24Run = milliSecond;

                milliSecond = milliSecond - 1000;
                long min = milliSecond / 60000;
                long sec = (milliSecond / 1000) - (min * 60);

                updateShotClockText(sec);

                //play sound effect when text change to 0
                if (sec == 0 && milliSecond - (1000 * sec) > 700) {
                    tvSecondaryTime11.setTextColor(getResources().getColor(R.color.greyStopTimer));
                    tvSecondaryTime12.setTextColor(getResources().getColor(R.color.redStopTimer));

                    if (!mp.isPlaying()) {
                        mp.release();
                        mp = MediaPlayer.create(ctx, R.raw.buzzer2second);
                        mp.start();
                    }
                }
            }

            // At the end the shot clock shows 0, clears the chosen side and returns to state 0, so
            // a new side must be picked before the digits react again.
            public void onFinish() {
                tvSecondaryTime11.setText(getString(R.string.str0));
                tvSecondaryTime12.setText(getString(R.string.str0));

                tvSecondaryTime11.setTextColor(getResources().getColor(R.color.greyStopTimer));
                tvSecondaryTime12.setTextColor(getResources().getColor(R.color.redStopTimer));

                timeOutTurn = "";
                timer24State = 0;

                //set color of time-out selection button
                Drawable top = getResources().getDrawable(R.drawable.arrow_left_grey);
                top.setBounds(btn14.getCompoundDrawables()[1].getBounds());
                btn14.setCompoundDrawables(null, top, null, null);
                top = getResources().getDrawable(R.drawable.arrow_right_grey);
                top.setBounds(btn14.getCompoundDrawables()[1].getBounds());
                btn24.setCompoundDrawables(null, top, null, null);
            }
        }.start();
    }

    /**
     * Cancels the countdown if one exists and turns the digits red; tempTime24Run keeps the value
     * from the last tick for the next start.
     */
    public void timer24Pause() {
        if (timer24 != null) {
            timer24.cancel();
            tvSecondaryTime11.setTextColor(getResources().getColor(R.color.redStopTimer));
            tvSecondaryTime12.setTextColor(getResources().getColor(R.color.redStopTimer));
        }
    }

    /**
     * Shows a non-cancelable dialog whose only button closes this activity.
     */
    public void aletNoInternet(String Message) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("Internet")
                .setMessage(Message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setIcon(R.mipmap.ic_launcher)
                .show();
    }

    /**
     * Shows the game time at which the current period starts, computed from the unpadded
     * durations. With defaults, periods 1 to 4 give 0, 1800000, 3600000 and 3600000 + 1200000,
     * shown as 00:00, 30:00, 60:00 and 80:00.
     */
    public void setUIZeroTime() {
        //update text
        long timeNow = 0;
        if (Period < 4) {
            // For periods 1 to 3, whole halves alone make up the earlier time; period 3 starts
            // after two halves.
            timeNow = ((Period - 1) * (primaryTimeSettingValue - 1000));
        } else {
            // For period 4, (Period - 2) counts the two halves and (Period - 3) counts the one
            // extra-time period already played.
            timeNow = ((Period - 2) * (primaryTimeSettingValue - 1000));
            timeNow += ((Period - 3) * (extraTimeSettingValue - 1000));
        }
        long min = timeNow / 60000;
        long sec = (timeNow / 1000) - (min * 60);
        tvPrimaryTime.setText(String.format("%02d:%02d", min, sec));
    }

    //timer start - pause
    void processTimer() {
        if (primaryTimeState == 0) //jika stop, diset running
        {
            primaryTimeState = 1;
            // An end point of 0 means none is set, so one is derived from the period.
            if (tempPrimaryTimeRun == 0) {
                if (Period == 1) {
                    tempPrimaryTimeRun = primaryTimeSettingValue - 1000;
                } else if (Period == 2) {
                    tempPrimaryTimeRun = (2 * primaryTimeSettingValue) - 1000;
                } else if (Period == 3) {
                    tempPrimaryTimeRun = (2 * primaryTimeSettingValue) + extraTimeSettingValue - 2000;
                } else {
                    tempPrimaryTimeRun = (2 * primaryTimeSettingValue) + (2 * extraTimeSettingValue) - 3000;
                }
            }

            tvPrimaryTime.setTextColor(getResources().getColor(R.color.md_light_green_A400));

            //hitung ulang waktu startnya jika periode berubah
            if (Period < 3) {
                StartTime = SystemClock.uptimeMillis() - (Period - 1) * (primaryTimeSettingValue - 1000);
            } else if (Period == 3) {
                StartTime = SystemClock.uptimeMillis() - 2 * (primaryTimeSettingValue - 1000);
            } else {
                StartTime = SystemClock.uptimeMillis() - (2 * (primaryTimeSettingValue - 1000) + (extraTimeSettingValue - 1000));
            }
            // The offset is already held in StartTime, so any leftover pause buffer has to be
            // dropped here or it would be counted twice.
            TimeBuff = 0;
            handler.postDelayed(runnable, 0);
        } else if (primaryTimeState == 1) //jika running, diset pause
        {
            primaryTimeState = 2;
            tvPrimaryTime.setTextColor(getResources().getColor(R.color.redStopTimer));
            // MsTime from the last pass holds all the time since StartTime, so TimeBuff becomes
            // the total elapsed time up to this pause.
            TimeBuff += MsTime;
            handler.removeCallbacks(runnable);
        } else {
            //jika sedang pause, diset running
            primaryTimeState = 1;
            tvPrimaryTime.setTextColor(getResources().getColor(R.color.md_light_green_A400));
            // Resuming restarts MsTime from 0 while TimeBuff keeps the earlier total, so the time
            // paused is not counted.
            StartTime = SystemClock.uptimeMillis();
            handler.postDelayed(runnable, 0);
        }
    }

    /**
     * Recomputes the elapsed game time on every pass and posts itself again with no delay, so it
     * runs on each loop of the main thread until removed. It stops the clock once the period end
     * point is reached.
     */
    public Runnable runnable = new Runnable() {
        public void run() {
            MsTime = SystemClock.uptimeMillis() - StartTime;
            long UpdateTime = TimeBuff + MsTime;
            // Converts elapsed milliseconds to mm:ss; for example 1834500 gives 1834 seconds,
            // shown as 30:34.
            int Seconds = (int) (UpdateTime / 1000);
            int Minutes = Seconds / 60;
            Seconds = Seconds % 60;

            if (primaryTimeState == 1) {
                tvPrimaryTime.setText(String.format("%02d:%02d", Minutes, Seconds));
            }


            // Posted again before the end check; the removeCallbacks call inside the check cancels
            // this pending pass when the period ends.
            handler.postDelayed(this, 0);

            //period time reached: stop the main timer and reset the shot clock
            if (UpdateTime >= tempPrimaryTimeRun - 1000) {
                if (primaryTimeState == 1) {
                    if (!mp.isPlaying()) {
                        mp.release();
                        mp = MediaPlayer.create(ctx, R.raw.air_horn_finish);
                        mp.start();
                    }

                    tvPrimaryTime.setTextColor(getResources().getColor(R.color.redStopTimer));
                    // The clock returns to stopped, so the next tap starts it with a newly
                    // computed StartTime for the current period.
                    primaryTimeState = 0;

                    //time out division
                    if (timer24 != null) {
                        timer24Pause();
                    }

                    timer24State = 0;
                    timeOutTurn = "";
                    beginTimer = true;

                    // The shot clock gets its full value back but shows 0 until a side is picked
                    // again.
                    tempTime24Run = timer24SettingValue;

                    setUIZeroTime();
                    tvSecondaryTime11.setTextColor(getResources().getColor(R.color.redStopTimer));
                    tvSecondaryTime12.setTextColor(getResources().getColor(R.color.redStopTimer));
                    updateShotClockText(0);

                    //set color of time-out selection button
                    Drawable top = getResources().getDrawable(R.drawable.arrow_left_grey);
                    top.setBounds(btn14.getCompoundDrawables()[1].getBounds());
                    btn14.setCompoundDrawables(null, top, null, null);
                    top = getResources().getDrawable(R.drawable.arrow_right_grey);
                    top.setBounds(btn24.getCompoundDrawables()[1].getBounds());
                    btn24.setCompoundDrawables(null, top, null, null);
                    handler.removeCallbacks(runnable);

                    // Saves the end-of-period state right away so that onResume does not restore
                    // the running values from before.
                    saveData();
                    saveDataTimeOut();
                }
            }
        }
    };

    /**
     * Moves the shot clock from stopped to running, from running to paused, and from paused back
     * to running. Both start paths build a new countdown from tempTime24Run.
     */
    void processShotClock() {
        if (timer24State == 0) //jika stop, diset running
        {
            timer24State = 1;
            // A remainder of 0 gets the full padded setting, so a start never begins from an empty
            // count.
            if (tempTime24Run == 0) {
                tempTime24Run = timer24SettingValue;
            }

            // The digits are turned green only if they are not green already.
            if (tvSecondaryTime11.getCurrentTextColor() != getResources().getColor(R.color.md_light_green_A400)) {
                tvSecondaryTime11.setTextColor(getResources().getColor(R.color.md_light_green_A400));
                tvSecondaryTime12.setTextColor(getResources().getColor(R.color.md_light_green_A400));
            }

            Log.d("pSC: tempTime24Run", String.valueOf(tempTime24Run));

            timer24Start(tempTime24Run);
        } else if (timer24State == 1) //jika running, diset pause
        {
            // Only the state and the colour change here; tempTime24Run already holds the remainder
            // from the last tick.
            timer24State = 2;
            timer24Pause();
        } else { //jika pause diset running
            timer24State = 1;

            if (tvSecondaryTime11.getCurrentTextColor() != getResources().getColor(R.color.md_light_green_A400)) {
                tvSecondaryTime11.setTextColor(getResources().getColor(R.color.md_light_green_A400));
                tvSecondaryTime12.setTextColor(getResources().getColor(R.color.md_light_green_A400));
            }

            timer24Start(tempTime24Run);
        }
    }

    /**
     * Same two-digit split as the score views: tens go to tvSecondaryTime11 and units to
     * tvSecondaryTime12, so 60 shows "6" and "0" and 7 shows "" and "7".
     */
    void updateShotClockText(long val) {
        String p = String.valueOf(val);
        StringBuilder c = new StringBuilder();
        c.append(p.toCharArray());
        String reversedString = c.reverse().toString();
        char[] scoreValue = reversedString.toCharArray();
        if (scoreValue.length > 1) {
            tvSecondaryTime11.setText(String.valueOf(scoreValue[1]));
        } else tvSecondaryTime11.setText("");

        tvSecondaryTime12.setText(String.valueOf(scoreValue[0]));
    }

    /**
     * Turns Period into its label; any value outside 1 to 4 gives an empty label.
     */
    void getPeriod() {
        String strPeriod = "";
        switch (Period) {
            case 1:
                strPeriod = "1st Half";
                break;
            case 2:
                strPeriod = "2nd Half";
                break;
            case 3:
                strPeriod = "1st ET";
                break;
            case 4:
                strPeriod = "2nd ET";
                break;
            default:
                strPeriod = "";
                break;
        }

        tvPeriod.setText(String.format("%s", strPeriod));
    }
}
