/*
 * Dialog button listener taking a report submit task; it keeps no reference and its click handler
 * does nothing.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.PoliceDAReport;

public class PoliceReportDialogListener implements DialogInterface.OnClickListener{
	public PoliceReportDialogListener(PoliceDAReport.ReportSubmitTask task){}
	@Override
	public void onClick(DialogInterface dialog, int which){}
}
