/*
 * Save button handler for the personality selection, following the same steps as the hobby save.
 * An empty natureSelected gets a notice; otherwise the string kept by the nature check-box
 * listener is sent in one update when online.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import app.util.AppUtils;

import net.meldenor.aos.R;
import net.meldenor.aos.a9.ProfileDAEdit;

public class ProfileNatureSaveListener implements View.OnClickListener {
    // 성격 업데이트 클릭 이벤트
    public final ProfileDAEdit owner;

    public ProfileNatureSaveListener(ProfileDAEdit owner) {
        this.owner = owner;
    }

    /**
     * The checks run in order, empty selection first and connectivity second, so an empty
     * selection shows its own notice even when offline.
     */
    @Override
    public void onClick(View view) {
        // Only an empty string is rejected, so natureSelected must never be null when this runs.
        if (owner.natureSelected.equals("")) {
            // This dialog only warns. No update is sent until at least one item is chosen.
            new AlertDialog.Builder(ProfileDAEdit.context).setTitle(R.string.infor)
                    .setMessage("성격을 하나이상 선택해 주세요.")
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        // Empty handler, so the confirm button only closes the notice.
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    }).show();
        } else {
            // Connectivity is checked at click time, just before sending.
            boolean online = AppUtils.jbIsOnline(owner);
            // Only this branch sends. It passes natureSelected, as the check-box listener keeps
            // it, holding up to three comma-joined values such as "a,b,c", as one string.
            if (online) {
                // The update is sent under the "nature" key. When offline, nothing is sent and
                // only a notice is shown.
                owner.new ProfileUpdateTask().execute("nature", owner.natureSelected);
            } else {
                // This offline notice is built on the owner activity, while the empty-selection
                // notice uses the static ProfileDAEdit.context.
                new AlertDialog.Builder(owner).setTitle(R.string.infor)
                        .setMessage(R.string.internet)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        }).show();
            }
        }
    }
}
