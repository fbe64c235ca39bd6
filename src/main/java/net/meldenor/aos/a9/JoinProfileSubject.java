/*
 * Lets the user pick one of five interests as a profile step between country and nickname. Each
 * radio button calls checkSel, which resets all five icons to off and then turns on the icon of
 * the first checked button. It sets subjectCode to "A" to "D" for the first four, or "J"
 * otherwise. Save stores the code and join_step "4" in the "meldenor_join" preferences and opens
 * JoinProfileNick. Back reopens JoinProfileCountry.
 */
package net.meldenor.aos.a9;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;

import app.listener.LocaleActivity;

import java.util.ArrayList;

import net.meldenor.aos.R;

public class JoinProfileSubject extends LocaleActivity {
    public static Context context;

    public RadioButton subject1Radio;
    public RadioButton subject2Radio;
    public RadioButton subject3Radio;
    public RadioButton subject4Radio;
    public RadioButton subject5Radio;

    public JoinProfileSubject() {
        new ArrayList<>();
        new ArrayList<>();
    }

    public Button saveButton;

    /**
     * Empty until checkSel first runs; JoinProfileNick reads what Save writes here under
     * user_subject.
     */
    public String subjectCode;

    @Override
    public void onBackPressed() {
        // Back explicitly starts the country screen again, then finishes this one, the same as the
        // back button below.
        Intent i = new Intent(JoinProfileSubject.this, JoinProfileCountry.class);
        startActivity(i);

        finish();
        overridePendingTransition(R.anim.s__100to0, R.anim.s_0to100);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.da_profile_subject);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#FFFFFF"));
        }

        context = this;

        // Matches Save starting disabled; only checkSel enables it.
        subjectCode = "";

        Button backBtn = (Button) findViewById(R.id.btnBack);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(JoinProfileSubject.this, JoinProfileCountry.class);
                startActivity(i);

                finish();
                overridePendingTransition(R.anim.s__100to0, R.anim.s_0to100);
            }
        });

        saveButton = (Button) findViewById(R.id.btnSave);
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit() writes synchronously, so JoinProfileNick can read user_subject in its
                // onCreate.
                SharedPreferences preferences = getSharedPreferences("meldenor_join", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("user_subject", subjectCode);
                // Records the fourth step as done, after the "1" the gender step writes.
                editor.putString("join_step", "4");
                editor.commit();

                // Next
                Intent i = new Intent(JoinProfileSubject.this, JoinProfileNick.class);
                startActivity(i);

                finish();
                overridePendingTransition(R.anim.s_100to0, R.anim.s_0to_100);
            }
        });

        subject1Radio = (RadioButton) findViewById(R.id.rdo1);
        subject2Radio = (RadioButton) findViewById(R.id.rdo2);
        subject3Radio = (RadioButton) findViewById(R.id.rdo3);
        subject4Radio = (RadioButton) findViewById(R.id.rdo4);
        subject5Radio = (RadioButton) findViewById(R.id.rdo5);

        // All five radio buttons share checkSel, which reads their checked states rather than
        // which one was tapped.
        subject1Radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkSel();
            }
        });

        subject2Radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkSel();
            }
        });

        subject3Radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkSel();
            }
        });

        subject4Radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkSel();
            }
        });

        subject5Radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkSel();
            }
        });

    }

    /**
     * Resets every icon to off first, so the earlier selection's on icon is cleared before the new
     * one is drawn; each call reloads all the drawables.
     */
    public void checkSel() {
        Drawable img1 = getResources().getDrawable(R.drawable.icon_interest1_off);
        subject1Radio.setCompoundDrawablesWithIntrinsicBounds(img1, null, null, null);

        Drawable img2 = getResources().getDrawable(R.drawable.icon_interest2_off);
        subject2Radio.setCompoundDrawablesWithIntrinsicBounds(img2, null, null, null);

        Drawable img3 = getResources().getDrawable(R.drawable.icon_interest3_off);
        subject3Radio.setCompoundDrawablesWithIntrinsicBounds(img3, null, null, null);

        Drawable img4 = getResources().getDrawable(R.drawable.icon_interest4_off);
        subject4Radio.setCompoundDrawablesWithIntrinsicBounds(img4, null, null, null);

        Drawable img5 = getResources().getDrawable(R.drawable.icon_interest5_off);
        subject5Radio.setCompoundDrawablesWithIntrinsicBounds(img5, null, null, null);

        Drawable img;

        // Checks run in order from 1 to 4, so the first checked button wins if more than one is
        // checked.
        if (subject1Radio.isChecked()) {
            subjectCode = "A";
            img = getResources().getDrawable(R.drawable.icon_interest1_on);
            subject1Radio.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
        } else if (subject2Radio.isChecked()) {
            subjectCode = "B";
            img = getResources().getDrawable(R.drawable.icon_interest2_on);
            subject2Radio.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
        } else if (subject3Radio.isChecked()) {
            subjectCode = "C";
            img = getResources().getDrawable(R.drawable.icon_interest3_on);
            subject3Radio.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
        } else if (subject4Radio.isChecked()) {
            subjectCode = "D";
            img = getResources().getDrawable(R.drawable.icon_interest4_on);
            subject4Radio.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
        } else {
            subjectCode = "J";
            img = getResources().getDrawable(R.drawable.icon_interest5_on);
            subject5Radio.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
        }

        // Every branch above sets a one-letter code, so each checkSel call leaves Save enabled.
        if (!subjectCode.equals("")) saveButton.setEnabled(true);
        else saveButton.setEnabled(false);
    }


    /**
     * These overrides only call through to the superclass.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
