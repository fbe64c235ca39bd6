/*
 * Builds a share dialog without a title and without a layout resource: a padded vertical column
 * with an optional image, the message, a tappable link and two buttons. The caller supplies both
 * click listeners. This class never dismisses the dialog, so pressing either button leaves it open
 * unless that button's listener closes it.
 */
package app.client.core.util;

import android.app.Dialog;
import android.content.Context;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import app.util.AppUtils;

/** Shows the share message, image and link from the server with a confirm and a cancel button. */
public class ShareDialog extends Dialog {

    public ShareDialog(Context context, String shareMessage, String shareImageUrl, String shareLink,
                       View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        super(context);
        // requestWindowFeature must run before setContentView, so the title is removed before any
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding is given in dp and converted to pixels, so it scales with screen density.
        int padding = AppUtils.dpToPx(16);
        layout.setPadding(padding, padding, padding, padding);
        // An empty URL skips the image view entirely, and the message becomes the first row.
        if (!shareImageUrl.equals("")) {
            ImageView image = new ImageView(context);
            image.setAdjustViewBounds(true);
            layout.addView(image);
            // Picasso loads the image asynchronously. The view is added while empty and fills in
            // once the image arrives.
            Picasso.get().load(shareImageUrl).into(image);
        }
        TextView message = new TextView(context);
        message.setText(shareMessage);
        layout.addView(message);
        TextView link = new TextView(context);
        link.setText(shareLink);
        // Only web URLs in the link text become clickable; any other text stays plain.
        Linkify.addLinks(link, Linkify.WEB_URLS);
        layout.addView(link);
        // Rows are added in order, so confirm sits above cancel at the bottom.
        layout.addView(button(context, android.R.string.ok, confirmListener));
        layout.addView(button(context, android.R.string.cancel, cancelListener));
        setContentView(layout);
    }

    /**
     * Builds one plain button with a string-resource label and the given click handler.
     */
    private static Button button(Context context, int text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }
}
