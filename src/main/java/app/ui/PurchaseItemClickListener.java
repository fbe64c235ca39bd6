/*
 * Turns a tap on a gift row into a confirmed purchase: it reads the GiftItem behind the row, asks
 * the user to confirm its price, and on confirmation starts the fragment's PurchaseTask if the
 * device is online.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import java.text.NumberFormat;
import java.util.Locale;

import app.model.GiftItem;
import app.util.AppUtils;
import net.meldenor.aos.R;

public class PurchaseItemClickListener implements AdapterView.OnItemClickListener {
    public final PurchaseFragment screen;


  public PurchaseItemClickListener(PurchaseFragment owner)
    {
      this.screen = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
      GiftItem gItem = (GiftItem)parent.getAdapter().getItem(position);
      // Held in final locals so the anonymous confirm listener can still read them when the button
      // is pressed later.
      final String icode = gItem.get_icode();
      final String iname = gItem.get_iname();
      final int iprice = gItem.get_iprice();
      final String igift = gItem.get_igift();

      AlertDialog.Builder builder = new AlertDialog.Builder(PurchaseFragment.context);
      builder.setTitle(R.string.confirm);
      // The price uses US grouping, so 12000 shows as 12,000, followed by the load label in orange
      // and then the confirmation text.
      builder.setMessage(Html.fromHtml("<font color='#FF7F27'>" + NumberFormat.getNumberInstance(Locale.US).format(iprice) + " " + this.screen.getString(R.string.load) + "</font></b><br>" + this.screen.getString(R.string.gift_confirm)));
      builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface paramAnonymousDialogInterface, int id)
        {
          if (AppUtils.jbIsOnline(PurchaseItemClickListener.this.screen.getActivity()))
          {
            // Six strings go in a fixed order: toUserSno, item code, name, price as text, gift
            // value, toBangSno. The array is positional, so reordering changes what each slot
            // carries.
            PurchaseItemClickListener.this.screen.new PurchaseTask()
                    .execute(new String[] { PurchaseItemClickListener.this.screen.toUserSno, icode, iname, Integer.toString(iprice), igift, PurchaseItemClickListener.this.screen.toBangSno });

            return;
          }

          // Offline, so only a notice is shown and no purchase starts.
          new AlertDialog.Builder(PurchaseItemClickListener.this.screen.getActivity()).setMessage(R.string.internet).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
          {
            public void onClick(DialogInterface paramAnonymous2DialogInterface, int paramAnonymous2Int)
            {
            }
          }).show();
        }
      }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
        {
        }
      });


      builder.show();
    }
}
