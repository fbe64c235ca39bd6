/*
 * An AppCompatTextView that offers only the two-argument constructor layout inflation calls, which
 * lets it be named in XML.
 */
package net.meldenor.aos.u9;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view the share screen's rows are drawn with (da_share_activity).
 */
public class DATextView extends AppCompatTextView {
	public DATextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
