/*
 * Collects the user's gender as the first profile step of sign-up and hands off to the age step.
 * The male radio button and the male image both call selectMale, and the female pair both call
 * selectFemale. Each selector redraws both images, sets both radio buttons, stores "M" or "F" in
 * the shared sex field and enables Save. Save writes the choice and join_step "1" to the
 * "meldenor_join" preferences, opens JoinProfileAge and finishes this screen. Back asks for
 * confirmation only while no user_sex member value is stored yet.
 */
package net.meldenor.aos.a9;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import app.listener.GenderClickListener;
import app.listener.LocaleActivity;
import app.util.AppUtils;

import net.meldenor.aos.R;

public class JoinProfileGender extends LocaleActivity {
    /**
     * Static, so it holds whichever instance ran onCreate last; the Save handler's dialog is built
     * on it.
     */
    public static Context context;

    public ImageView maleImage;
    public ImageView femaleImage;

    public RadioButton maleRb;
    public RadioButton femaleRb;
    public Button saveButton;

    /**
     * Empty until the user picks, then "M" or "F"; this is the value written under user_sex.
     */
    public String sex;

    @Override
    public void onBackPressed() {
        // The check reads the member value through AppUtils, not the "meldenor_join" preferences
        // that Save writes, so a choice made on this screen but not yet saved does not count here.
        String savedSex = AppUtils.getMember(JoinProfileGender.this, "user_sex");
        if (savedSex.equals(""))
        {
            AlertDialog.Builder alert = new AlertDialog.Builder(JoinProfileGender.this,R.style.DaAlertDialogStyle);
            alert.setTitle(R.string.confirm);
            alert.setMessage(R.string.join_info);
            // The positive button finishes the activity, leaving sign-up. The negative handler is
            // empty, so that button only closes the dialog and the user stays on this screen.
            alert.setPositiveButton(R.string.join_end, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setNegativeButton(R.string.join_ahead, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alert.show();
        }
        else super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.da_profile_gender);

        // On API 21 and above the window draws its own system-bar background, which lets the
        // status bar be set to white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#FFFFFF"));
        }

        context = this;

        // Starts with no choice, matching Save being disabled below.
        sex = "";

        maleRb = (RadioButton) findViewById(R.id.radioSexM);
        femaleRb = (RadioButton) findViewById(R.id.radioSexF);

        // The radio buttons and images route to the same two selectors, so tapping either one of a
        // pair leaves the images, the radios and sex in the same state.
        maleRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectMale(JoinProfileGender.this);
            }
        });

        femaleRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFemale(JoinProfileGender.this);
            }
        });



        maleImage = findViewById(R.id.imgMan);
        maleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectMale(JoinProfileGender.this);
            }
        });

        femaleImage = findViewById(R.id.imgWoman);
        femaleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFemale(JoinProfileGender.this);
            }
        });


        saveButton = findViewById(R.id.btnSave);
        // Only selectMale and selectFemale enable this button, and each sets sex first.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no choice made, a dialog asks the user to select; its button is handled by
                // GenderClickListener with this activity.
                if (sex.equals("")) {
                    new AlertDialog.Builder(context, R.style.DaAlertDialogStyle)
                            .setTitle(R.string.infor)
                            .setMessage(R.string.select_sex)
                            .setPositiveButton(R.string.confirm, new GenderClickListener(JoinProfileGender.this))
                            .show();
                } else {
                    // commit() writes synchronously, so user_sex and join_step are stored before
                    // the age screen starts.
                    SharedPreferences preferences = getSharedPreferences("meldenor_join", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("user_sex", sex);
                    // Marks the first profile step as done; the subject screen later writes "4"
                    // under the same key.
                    editor.putString("join_step", "1");
                    editor.commit();

                    // Next
                    Intent i = new Intent(JoinProfileGender.this, JoinProfileAge.class);
                    startActivity(i);

                    // Finishing removes this screen from the back stack, so Back on the age screen
                    // does not return here on its own.
                    finish();
                    overridePendingTransition(R.anim.s_100to0, R.anim.s_0to_100);
                }
            }
        });

    } // onCreate

    /**
     * Static and given the activity, so outside code holding an instance can apply the same
     * selection; it sets the male image on and the female off, checks only the male radio, sets
     * sex to "M" and enables Save.
     */
    public static void selectMale(JoinProfileGender gender) {
        gender.maleImage.setImageDrawable(gender.getResources().getDrawable(R.drawable.icon_gender_men_on));
        gender.femaleImage.setImageDrawable(gender.getResources().getDrawable(R.drawable.icon_gender_women_off));
        gender.maleRb.setChecked(true);
        gender.femaleRb.setChecked(false);

        gender.sex = "M";

        gender.saveButton.setEnabled(true);
    }

    /**
     * Mirror of selectMale: female image on, male off, only the female radio checked, sex set to
     * "F" and Save enabled.
     */
    public static void selectFemale(JoinProfileGender gender) {
        gender.maleImage.setImageDrawable(gender.getResources().getDrawable(R.drawable.icon_gender_men_off));
        gender.femaleImage.setImageDrawable(gender.getResources().getDrawable(R.drawable.icon_gender_women_on));
        gender.maleRb.setChecked(false);
        gender.femaleRb.setChecked(true);

        gender.sex = "F";

        gender.saveButton.setEnabled(true);
    }

    /**
     * The lifecycle overrides here only call through to the superclass.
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

} // JoinProfileGender class
