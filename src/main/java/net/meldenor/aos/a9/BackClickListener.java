/*
 * Forwards a view click to the held AlbumManager's onBackPressed, so the back area acts like the
 * system back key.
 */
package net.meldenor.aos.a9;

import android.view.View;

public class BackClickListener implements View.OnClickListener {
    private final AlbumManager manager;

    public BackClickListener(AlbumManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.onBackPressed();
    }
}
