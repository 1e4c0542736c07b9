/*
 * Lets the user edit the two team names and the three clock lengths kept in shared preferences. On
 * creation the fields are filled from storage, with stored milliseconds shown as minutes or
 * seconds. Save converts them back, writes them and closes the screen, and names are saved as
 * typed, even when empty.
 */
package com.alrivo.handball.scoreboard.scoreboardhandball;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class SetActivity extends AppCompatActivity {
    EditText etHome, etVisitor, etPrimeTime, etExtraTime, etTime24;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);

        etHome = findViewById(R.id.etHome);
        etVisitor = findViewById(R.id.etVisitor);
        etPrimeTime = findViewById(R.id.etPrimeTime);
        etExtraTime = findViewById(R.id.etExtraTime);
        etTime24 = findViewById(R.id.etTime24);
        Button btnSave = findViewById(R.id.btnSave);

        // The same keys and defaults MainActivity reads. Times are stored in milliseconds as text
        // and shown here in minutes (halves, extra time) or seconds (shot clock).
        etHome.setText(Utils.LoadKey(SetActivity.this, "Home", "Home"));
        etVisitor.setText(Utils.LoadKey(SetActivity.this, "Visitor", "Visitor"));
        // The default 1800000 ms divided by 60000 shows 30 minutes, and the shot clock's 60000
        // divided by 1000 shows 60 seconds.
        showTime(etPrimeTime, "primeTime", "1800000", 60000);
        showTime(etExtraTime, "extraTime", "1200000", 60000);
        showTime(etTime24, "Time24", "60000", 1000);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.SaveKey(SetActivity.this, "Home", etHome.getText().toString());
                Utils.SaveKey(SetActivity.this, "Visitor", etVisitor.getText().toString());
                saveTime(etPrimeTime, "primeTime", 60000);
                saveTime(etExtraTime, "extraTime", 60000);
                saveTime(etTime24, "Time24", 1000);
                // apply has already updated the in-memory values, so the scoreboard reads the new
                // settings when it returns.
                finish();
            }
        });
    }

    void showTime(EditText field, String key, String defaultValue, long unit) {
        // Integer division drops any remainder, so 90000 ms shows as 1 minute; stored text that is
        // not a whole number makes Long.valueOf throw.
        field.setText(String.valueOf(Long.valueOf(Utils.LoadKey(SetActivity.this, key, defaultValue)) / unit));
    }

    //an empty field leaves its setting as it was
    void saveTime(EditText field, String key, long unit) {
        String value = field.getText().toString();
        if (!value.isEmpty()) {
            // Typing 25 for the halves stores "1500000", kept as a String to match how showTime
            // reads it back.
            Utils.SaveKey(SetActivity.this, key, String.valueOf(Long.valueOf(value) * unit));
        }
    }
}
