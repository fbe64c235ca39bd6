/*
 * Robolectric tests of the local tables. Each test refills a table through its DAO, with
 * clearTableDatas and then insertAllDatas, and reads it back in insertion order. A writer and a
 * fresh reader show that the rows outlive the DAO instance that wrote them, and onDestroy closes
 * each DAO. DbManager's key/value info is checked for overwrite and for an unknown key.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.GiftItem;
import app.model.ItemInfo;

/** The local tables the launch refills from first.php and later screens read. */
@RunWith(RobolectricTestRunner.class)
public class LocalTablesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Takes codes and names alternately, so ("A","Friends","B","Dating") makes two entries,
     * A/Friends and B/Dating. An odd count throws on the last index.
     */
    private static ArrayList<ItemInfo> items(String... codeNames) {
        ArrayList<ItemInfo> list = new ArrayList<>();
        for (int i = 0; i < codeNames.length; i += 2) {
            ItemInfo item = new ItemInfo();
            item.icode = codeNames[i];
            item.iname = codeNames[i + 1];
            list.add(item);
        }
        return list;
    }

    @Test
    public void subjectsRefillListAndLookUp() {
        SubjectDao writer = new SubjectDao(context);
        writer.clearTableDatas();
        writer.insertAllDatas(items("A", "Friends", "B", "Dating", "C", "Chat"));
        // The writer is closed before reading, so the reader's results come from the stored table
        // rather than the writer instance.
        writer.onDestroy();

        SubjectDao reader = new SubjectDao(context);
        ArrayList<ItemInfo> list = reader.getDataList();
        assertEquals(3, list.size());
        assertEquals("A", list.get(0).icode);
        assertEquals("Chat", list.get(2).iname);
        // getData takes a selection and its arguments and returns an Object that is cast back to
        // ItemInfo. A code with no row, such as Z, gives null.
        assertEquals("Dating", ((ItemInfo) reader.getData("icode=?", new String[]{"B"}, null, null, null)).iname);
        assertNull(reader.getData("icode=?", new String[]{"Z"}, null, null, null));

        reader.clearTableDatas();
        // An emptied table gives a null list, not an empty one, and a count of zero.
        assertNull(reader.getDataList());
        assertEquals(0, reader.getCount(true));
        reader.onDestroy();
    }

    @Test
    public void transRefillReplacesTheOldList() {
        TransDao dao = new TransDao(context);
        dao.insertAllDatas(items("en", "English"));
        // Clearing between the two fills is what drops the en row; the second fill's order is what
        // comes back.
        dao.clearTableDatas();
        dao.insertAllDatas(items("ko", "Korean", "ja", "Japanese"));
        ArrayList<ItemInfo> list = dao.getDataList();
        assertEquals(2, list.size());
        assertEquals("ko", list.get(0).icode);
        assertEquals("Japanese", list.get(1).iname);
        dao.onDestroy();
    }

    @Test
    public void giftsKeepEveryColumn() {
        GiftItem rose = new GiftItem();
        rose.icode = "G1";
        rose.iname = "Rose";
        rose.iimage = "/basic/gift1.png";
        rose.igift = "Y";
        rose.iprice = 30;
        ArrayList<GiftItem> list = new ArrayList<>();
        list.add(rose);

        GiftDao dao = new GiftDao(context);
        dao.clearTableDatas();
        dao.insertAllDatas(list);
        GiftItem read = dao.getDataList().get(0);
        dao.onDestroy();
        assertEquals("Rose", read.iname);
        assertEquals("/basic/gift1.png", read.iimage);
        assertEquals("Y", read.igift);
        // The integer price survives the round trip along with the string columns.
        assertEquals(30, read.iprice);
    }

    @Test
    public void infoKeepsTheLatestValueOfAKey() {
        DbManager manager = new DbManager(context);
        assertTrue(manager.setInfo("lang", "en"));
        // A second setInfo on the same key also succeeds and replaces the value, so getInfo
        // returns the latest one.
        assertTrue(manager.setInfo("lang", "ko"));
        assertEquals("ko", manager.getInfo("lang"));
        assertEquals("", manager.getInfo("none"));
        manager.close();
    }
}
