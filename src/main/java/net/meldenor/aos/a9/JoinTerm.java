/*
 * Shows a sign-up consent screen with three agreements (terms, privacy, GPS) plus an agree-all
 * box, and records consent before moving on to the profile step. onCreate binds the views, wires
 * each row and link, and registers the activity as the one check listener for all four boxes.
 * onCheckedChanged then keeps each row's highlight, the agree-all box and the save button in step
 * with the three boxes. The save button is enabled only when all three are ticked; it then stores
 * a flag in preferences and hands off to JoinProfileGender. A back press asks before leaving the
 * flow.
 */
package net.meldenor.aos.a9;

import android.app.Activity;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listener.LocaleActivity;
import app.listener.JoinTermFocusFirstListener;
import app.listener.JoinTermFocusSecondListener;
import app.listener.JoinTermFocusThirdListener;

import net.meldenor.aos.R;

/**
 * Implements the check listener itself, so a single callback, onCheckedChanged, handles all four
 * boxes by branching on the view id.
 */
public class JoinTerm extends LocaleActivity implements CompoundButton.OnCheckedChangeListener
{
    public Context context;
    /**
     * These views are bound in onCreate and are null before it runs; the click and check listeners
     * read them directly.
     */
    public TextView termsText ;
    public TextView termsLink ;
    public TextView privacyText ;
    public TextView privacyLink ;
    public TextView gpsText ;
    public TextView gpsLink ;
    public CheckBox termsCheck;
    public CheckBox privacyCheck;
    public CheckBox gpsCheck;
    public CheckBox allCheck;
    public Button saveButton;
    public LinearLayout termsLayout ;
    public LinearLayout privacyLayout;
    public LinearLayout gpsLayout;
    public LinearLayout allLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.da_join_term);
        // The white status bar colour is applied only on API 21 and later, where
        // Window.setStatusBarColor exists; the added flag is needed for the window to draw that
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#FFFFFF"));
        }
        // The save button's dialogs are built from this field, so it is set before any
        // click can reach them.
        context = this;

        termsCheck = (CheckBox) findViewById(R.id.chkTerms);
        termsText = (TextView) findViewById(R.id.txtTerms);
        termsLink = (TextView) findViewById(R.id.txtTermsView);

        privacyCheck = (CheckBox) findViewById(R.id.chkPrivacy);
        privacyText = (TextView) findViewById(R.id.txtPrivacy);
        privacyLink = (TextView) findViewById(R.id.txtPrivacyView);

        gpsCheck = (CheckBox) findViewById(R.id.chkGps);
        gpsText = (TextView) findViewById(R.id.txtGps);
        gpsLink = (TextView) findViewById(R.id.txtGpsView);

        allCheck = (CheckBox) findViewById(R.id.chkAll);

        allLayout = (LinearLayout) findViewById(R.id.layAll);
        // Tapping anywhere on the agree-all row flips its box, which then runs onCheckedChanged
        // just as a direct tap on the box would.
        allLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                allCheck.setChecked(allCheck.isChecked()? false : true);
            }
        });

        termsText.setText(getString(R.string.agree_service));
        // Each link opens TermsDAactivity with an index extra of 0 for terms, 1 for privacy or 2
        // for GPS, matching the row it sits in.
        termsLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(JoinTerm.this, TermsDAactivity.class);
                intent.putExtra("index", 0);
                startActivity(intent);
            }
        });
        privacyText.setText(getString(R.string.agree_private));
        privacyLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(JoinTerm.this, TermsDAactivity.class);
                intent.putExtra("index", 1);
                startActivity(intent);
            }
        });
        gpsText.setText(getString(R.string.agree_gps));
        gpsLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(JoinTerm.this, TermsDAactivity.class);
                intent.putExtra("index", 2);
                startActivity(intent);
            }
        });

        // All four boxes report to the same onCheckedChanged, which tells them apart by id.
        termsCheck.setOnCheckedChangeListener(this);
        privacyCheck.setOnCheckedChangeListener(this);
        gpsCheck.setOnCheckedChangeListener(this);
        allCheck.setOnCheckedChangeListener(this);

        saveButton = (Button)findViewById(R.id.btnSave);
        // Starts disabled because no box is ticked yet; onCheckedChanged enables it once all three
        // are.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in a fixed order (terms, privacy, GPS), so only the first
                // unticked agreement is reported; its dialog's confirm listener receives this
                // activity.
                if(!termsCheck.isChecked()){
                    AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.DaAlertDialogStyle)
                            .setTitle(R.string.infor)
                            .setMessage(R.string.join_a_terms)
                            .setPositiveButton(R.string.confirm, new JoinTermFocusFirstListener(JoinTerm.this));
                    alert.show();
                } else if(!privacyCheck.isChecked()){
                    AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.DaAlertDialogStyle)
                            .setTitle(R.string.infor)
                            .setMessage(R.string.join_a_private)
                            .setPositiveButton(R.string.confirm, new JoinTermFocusSecondListener(JoinTerm.this));
                    alert.show();
                } else if(!gpsCheck.isChecked()){
                    AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.DaAlertDialogStyle)
                            .setTitle(R.string.infor)
                            .setMessage(R.string.join_a_gps)
                            .setPositiveButton(R.string.confirm, new JoinTermFocusThirdListener(JoinTerm.this));
                    alert.show();
                } else {
                    // Consent is stored as term=Y in the private meldenor_term preferences; commit
                    // writes synchronously, so the value is saved before the next screen starts.
                    SharedPreferences.Editor editor = getSharedPreferences("meldenor_term", Activity.MODE_PRIVATE).edit();
                    editor.putString("term", "Y");
                    editor.commit();
                    Intent intent = new Intent(JoinTerm.this, JoinProfileGender.class);
                    startActivity(intent);
                    // finish removes this screen from the back stack, so going back from the
                    // profile step does not return here; the fade transition is set right after
                    // starting the next activity.
                    finish();
                    overridePendingTransition(R.anim.f_in, R.anim.f_out);
                }
            }
        });

        termsLayout = (LinearLayout) findViewById(R.id.layTerms);
        privacyLayout = (LinearLayout) findViewById(R.id.layPrivacy);
        gpsLayout = (LinearLayout) findViewById(R.id.layGps);

        // Each row toggles its own box, so the row and its box act as one tap target and both go
        // through onCheckedChanged.
        termsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                termsCheck.setChecked(termsCheck.isChecked()? false : true);
            }
        });
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                privacyCheck.setChecked(privacyCheck.isChecked()? false : true);
            }
        });
        gpsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gpsCheck.setChecked(gpsCheck.isChecked() ? false : true);
            }
        });

    }
    /**
     * These lifecycle overrides only defer to the superclass.
     */
    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave at once: the positive button finishes the activity, while the
        // negative one only dismisses the dialog and keeps the user here.
        AlertDialog.Builder alert = new AlertDialog.Builder(JoinTerm.this, R.style.DaAlertDialogStyle);
        alert.setTitle(R.string.confirm);
        alert.setMessage(R.string.join_info);
        alert.setPositiveButton(R.string.join_end,new DialogInterface.OnClickListener() {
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

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked){
        // setChecked calls back here only when a box's state actually changes, so the nested
        // setChecked calls below re-enter this method but stop once the states settle.
        switch(button.getId())
        {
            case R.id.chkAll: //전체동의
                // Ticking all sets each box in turn, and each re-entry runs the sync at the end.
                // For example, after terms is set, privacy and GPS are still off, so the sync
                // unticks allCheck; once GPS is set, the sync ticks it again.
                if(allCheck.isChecked()){
                    termsCheck.setChecked(true);
                    privacyCheck.setChecked(true);
                    gpsCheck.setChecked(true);
                }else if(termsCheck.isChecked() && privacyCheck.isChecked() && gpsCheck.isChecked()){
                    termsCheck.setChecked(false);
                    privacyCheck.setChecked(false);
                    gpsCheck.setChecked(false);
                }
                break;

            case R.id.chkTerms:
                // The row's selected state mirrors its box, so the row can be drawn as selected.
                if(termsCheck.isChecked()){
                    termsLayout.setSelected(true);
                }else{
                    termsLayout.setSelected(false);
                }
                break;

            case R.id.chkPrivacy:
                if(privacyCheck.isChecked()){
                    privacyLayout.setSelected(true);
                }else{
                    privacyLayout.setSelected(false);
                }
                break;

            case R.id.chkGps:
                if(gpsCheck.isChecked()){
                    gpsLayout.setSelected(true);
                }else{
                    gpsLayout.setSelected(false);
                }
                break;
            default:
                break;
        }
        // Runs after every box change. The save button and the all box are both derived from the
        // three boxes, so after each change settles they match them.
        if (termsCheck.isChecked() && privacyCheck.isChecked() && gpsCheck.isChecked()) {
            saveButton.setEnabled(true);
            allCheck.setChecked(true);
        } else {
            saveButton.setEnabled(false);
            allCheck.setChecked(false);
        }
    }

}
