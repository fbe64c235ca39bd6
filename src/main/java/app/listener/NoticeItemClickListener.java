/*
 * Opens NoticeDAWeb for the tapped notice row. It passes the post's id as the wr_id extra and the
 * activity's current boTable as the bo_table extra.
 */
package app.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.model.ForumPost;
import net.meldenor.aos.a9.NoticeDAWeb;
import net.meldenor.aos.a9.NoticeDAactivity;

public class NoticeItemClickListener implements AdapterView.OnItemClickListener {
    public final NoticeDAactivity activity;

    public NoticeItemClickListener(NoticeDAactivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The adapter must hold ForumPost items; any other type throws ClassCastException at this
        // cast.
        ForumPost notice = (ForumPost) adapterView.getAdapter().getItem(i);

        Intent it;
        it = new Intent(activity, NoticeDAWeb.class);
        it.putExtra("wr_id", notice.getId());
        it.putExtra("bo_table", activity.boTable);
        activity.startActivity(it);
    }
}
