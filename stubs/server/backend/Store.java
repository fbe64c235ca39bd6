/*
 * Backend stand-in: its state, in memory. It begins from seed.txt (settings, the lists the app
 * shows, gifts, products, notices, board posts, events and the staff accounts); everything
 * else comes from what users do.
 */
package backend;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
    final Map<String, List<String[]>> seed = new LinkedHashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final List<Photo> photos = new ArrayList<>();
    final List<Act> likes = new ArrayList<>();
    final List<Act> views = new ArrayList<>();
    final List<Act> friends = new ArrayList<>();
    final List<Act> blocks = new ArrayList<>();
    /** Gifts paid by gift_send; code is set until mess_send posts the gift into the room. */
    final List<Act> gifts = new ArrayList<>();
    final List<Room> rooms = new ArrayList<>();
    final List<Mess> messes = new ArrayList<>();
    final List<Ledger> ledger = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Report> reports = new ArrayList<>();
    final List<Cash> cash = new ArrayList<>();
    final List<Video> videos = new ArrayList<>();
    /** phone -> {code, user_sno, expiry millis} */
    final Map<String, String[]> sms = new HashMap<>();
    /** uploaded files by the path they are served under */
    final Map<String, byte[]> files = new HashMap<>();
    int nextUser = 100;
    int seq = 1;

    Store(Path seedFile) throws IOException {
        List<String[]> rows = null;
        for (String line : Files.readAllLines(seedFile)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[")) {
                rows = new ArrayList<>();
                seed.put(line.substring(1, line.indexOf(']')), rows);
            } else {
                rows.add(line.split("\\|", -1));
            }
        }
        for (String[] s : rows("staff")) {
            User u = new User(Integer.parseInt(s[0]));
            u.f.put("name", s[1]);
            users.put(u.sno, u);
        }
    }

    List<String[]> rows(String section) {
        return seed.getOrDefault(section, List.of());
    }

    String set(String key) {
        String[] r = row("settings", key);
        return r == null ? "" : r[1];
    }

    String[] row(String section, String code) {
        for (String[] r : rows(section)) {
            if (r[0].equals(code)) {
                return r;
            }
        }
        return null;
    }

    /** The names of one code or of a comma list of codes. */
    String name(String section, String codes) {
        StringBuilder sb = new StringBuilder();
        for (String c : codes.split(",")) {
            String[] r = row(section, c);
            if (r != null) {
                sb.append(sb.length() == 0 ? "" : ", ").append(r[1]);
            }
        }
        return sb.toString();
    }

    static final class User {
        final int sno;
        final Map<String, String> f = new HashMap<>();
        int point;
        long ticketEnd, primeEnd, udate;
        double lat = Double.NaN, lng = Double.NaN;
        boolean out, birthEdited;

        User(int sno) {
            this.sno = sno;
        }

        String g(String key) {
            return f.getOrDefault(key, "");
        }
    }

    static final class Photo {
        int sno, user;
        String file;
        long time;
    }

    /** from did something to to (like, view, friend, block, gift) at time. */
    static final class Act {
        int from, to;
        long time;
        String code;

        Act(int from, int to, long time, String code) {
            this.from = from;
            this.to = to;
            this.time = time;
            this.code = code;
        }
    }

    static final class Room {
        int sno, a, b;
        long udate;
        /** per side: room deleted, and the last message sno the side no longer sees */
        boolean delA, delB;
        int cutA, cutB;

        int other(int u) {
            return u == a ? b : a;
        }

        boolean del(int u) {
            return u == a ? delA : delB;
        }

        int cut(int u) {
            return u == a ? cutA : cutB;
        }
    }

    static final class Mess {
        int sno, bang, from;
        String gubun = "", mess = "", add1 = "", add2 = "", add3 = "";
        long time;
        boolean read;
    }

    static final class Ledger {
        int user, other, point;
        String memo;
        long time;
    }

    static final class Order {
        String no, code, kind, name, status = "try", storeOrder = "";
        int user, money, amount;
        long time;
    }

    static final class Report {
        int sno, user, target;
        String content, name;
        long time;
    }

    static final class Cash {
        int user, point;
        String phone, name, sex, email;
        long time;
        boolean pending = true;
    }

    static final class Video {
        String ch, key;
        int caller, callee;
        long joined;
        int charged;
        /** why the call ended, "exit" or "points"; null while it runs */
        String end;
    }
}
