/*
 * Runs the birth-year step of a sign-up flow: a spinner lists a prompt entry followed by years
 * from 1950 up to nineteen years before the current year. A year saved earlier in the
 * "meldenor_join" preferences is preselected, otherwise 1990. Choosing the prompt disables saving,
 * and pressing save on it shows an info dialog instead. Saving stores the year and step "2", then
 * replaces this screen with the country step, while back replaces it with the gender step.
 */
package net.meldenor.aos.a9;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import app.listener.JoinProfileFocusListener;
import app.listener.LocaleActivity;
import app.util.ListSpinnerAdapter;
import app.util.AppUtils;

import java.util.Calendar;

import net.meldenor.aos.R;

public class JoinProfileAge extends LocaleActivity {
	/**
	 * Static reference to the most recent instance, set in onCreate and used as the dialog
	 * builder's context.
	 */
	public static Context context;
	public Button saveButton;
	public String selectedYear;
	public Spinner yearSpinner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.da_profile_age);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#FFFFFF"));
		}

		context = this;

		Calendar calendar = Calendar.getInstance();
		// Newest selectable year, so the list holds maxYear - 1950 + 1 years after the prompt.
		int maxYear = calendar.get(Calendar.YEAR)-19;

		SharedPreferences sharedPreferences = getSharedPreferences("meldenor_join", MODE_PRIVATE);
		// An empty string means no year has been saved yet.
		selectedYear = sharedPreferences.getString("birth_year", "");

		ListSpinnerAdapter yearAdapter = new ListSpinnerAdapter(this);
		yearAdapter.addItems(getString(R.string.profile_sel55));

		for (int year = 1950; year <= maxYear; year++) {
			yearAdapter.addItems(Integer.toString(year));
		}

		yearSpinner = (Spinner) findViewById(R.id.spnYear);
		yearSpinner.setAdapter(yearAdapter);

		// Restores the earlier answer when one exists, otherwise starts the list at 1990.
		if (!selectedYear.equals("")) {
			AppUtils.selectValue(yearSpinner, selectedYear);
		} else {
			AppUtils.selectValue(yearSpinner, "1990");
		}

		Button backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backToPreviousActivity();
			}
		});

		saveButton = (Button) findViewById(R.id.btnSave);

		yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				checkSel();
			}


			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				checkSel();
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedYear = String.valueOf(yearSpinner.getSelectedItem());

				// Position 0 is the prompt string, so matching its text means no real year was
				// chosen.
				if (String.valueOf(yearSpinner.getItemAtPosition(0)).equals(selectedYear)) {
					final AlertDialog.Builder ad = new AlertDialog.Builder(JoinProfileAge.context, R.style.DaAlertDialogStyle);
					ad.setTitle(R.string.infor);
					ad.setMessage(R.string.join_age1).setPositiveButton(R.string.confirm, new JoinProfileFocusListener(JoinProfileAge.this));
					ad.show();
				} else {
					SharedPreferences sharedPreferences = getSharedPreferences("meldenor_join", MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("birth_year", selectedYear);
					// Records that the flow has moved past this step.
					editor.putString("join_step", "2");
					// commit writes synchronously, so the values are stored before the next screen
					// starts.
					editor.commit();

					// intent
					Intent join_profile_country = new Intent(JoinProfileAge.this, JoinProfileCountry.class);
					startActivity(join_profile_country);
					// Finishing removes this screen from the back stack, so the next step does not
					// return here through it.
					finish();

					// overridePendingTransition
					overridePendingTransition(R.anim.s_100to0, R.anim.s_0to_100);
				}
			}
		});
	}

	public void checkSel() {
		selectedYear = String.valueOf(yearSpinner.getSelectedItem());

		// the first entry is the placeholder prompt, so saving is only allowed for a real year
		saveButton.setEnabled(!String.valueOf(yearSpinner.getItemAtPosition(0)).equals(selectedYear));
	}

	@Override
	public void onBackPressed() {
		backToPreviousActivity();
	}

	/**
	 * Leaves without saving the current selection, opening a new gender screen and closing this
	 * one.
	 */
	private void backToPreviousActivity() {
		Intent join_profile_gender = new Intent(this, JoinProfileGender.class);
		startActivity(join_profile_gender);
		finish();
		overridePendingTransition(R.anim.s__100to0, R.anim.s_0to100);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
