// In-memory state of the stand-in trading server: users, sessions, accounts, market, orders and services.
package stubserver;

import stubserver.StubServer.ApiError;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

final class State {

    static final double FEE_RATIO = 0.0015;
    static final double SELL_TAX = 0.001;
    static final int MAX_FAIL_LOGIN = 5;
    static final long LOCK_MILLIS = 5 * 60 * 1000L; // MaxFailLogin_Waittime seconds
    static final TimeZone TZ = TimeZone.getTimeZone("Asia/Ho_Chi_Minh");

    static final class User {
        String id, password, pin, name, isReset = "N", email, phone, cardId, defaultAccount;
        String ccMobile; // the phone subscribed to the contact centre, null when not subscribed
        JsonObject delegate; // the authorised person
        int agentType, failed, authType;
        long lockedAt;
        boolean agreed = true;
        boolean askCaptcha = true; // asked for a captcha after a failed logon or forgot-password
        String captcha; // the code its last captcha image shows
        boolean captchaWaiting; // its last captcha is not yet verified: a logon is refused until it is
        final List<String> customers = new ArrayList<>();
        final List<Favourite> favourites = new ArrayList<>();
        final List<Map<String, Object>> notifySettings = new ArrayList<>();
        final List<Map<String, Object>> feedback = new ArrayList<>();
        final Map<String, String> emailSms = new LinkedHashMap<>();
        final List<Map<String, Object>> changeRequests = new ArrayList<>();
    }

    static final class Favourite {
        long id;
        String name;
        final List<String> symbols = new ArrayList<>();
    }

    static final class Holding {
        long qty;          // settled, sellable
        long receiving;    // bought, waiting for settlement
        double avgPrice;   // thousands
    }

    static final class Receivable {
        String tradeDate, dueDate;
        double amount, advanced;
    }

    static final class Account {
        String no, owner, bankName, bankAccount;
        int accountType;
        double cash;       // VND
        double loan;
        final Map<String, Holding> holdings = new LinkedHashMap<>();
        final List<Receivable> receivables = new ArrayList<>();
    }

    static final class Stock {
        String symbol, name, nameEn, market, secType = "1", stockType = "1";
        int sector;
        double ref, ceil, floor, last, open, high, low, avg;
        long lastVol, totalVol, totalVal, listed, foreignBuy, foreignSell, seq;
        final double[] bid = new double[3], offer = new double[3];
        final long[] bidVol = new long[3], offerVol = new long[3];
        final List<double[]> ticks = new ArrayList<>(); // {time hhmmss, price, vol}
    }

    static final class Order {
        int id;
        String account, symbol, market, side, orderType = "LO", time, date, cancelTime, conPrice = "", source = "M";
        double price, matchedPrice, matchedValue;
        long volume, matched, cancelled;
        int status, cancelStatus = -1, cooType;
        boolean night;
        String reject = "";
        final List<double[]> deals = new ArrayList<>(); // {time hhmmss, price, vol}
    }

    static final class Item extends LinkedHashMap<String, Object> {
        Item put2(String k, Object v) {
            put(k, v);
            return this;
        }
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> sessions = new LinkedHashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Stock> stocks = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Item> cooOrders = new ArrayList<>();
    final List<Item> cashTrans = new ArrayList<>();
    final List<Item> stockTrans = new ArrayList<>();
    final List<Item> gainLoss = new ArrayList<>();
    final List<Item> transfers = new ArrayList<>();
    final List<Item> advances = new ArrayList<>();
    final List<Item> stockTransfers = new ArrayList<>();
    final List<Item> rights = new ArrayList<>();
    final List<Item> rightRegs = new ArrayList<>();
    final List<Item> savingBooks = new ArrayList<>();
    final List<Item> alerts = new ArrayList<>();
    final List<Item> alertHits = new ArrayList<>();
    final List<Item> news = new ArrayList<>();
    final Map<String, String> config = new LinkedHashMap<>();
    final Map<String, String> preLogonConfig = new LinkedHashMap<>();
    final Map<String, double[]> indexBase = new LinkedHashMap<>(); // market -> {base value, base cap}
    final Map<String, List<double[]>> indexTicks = new LinkedHashMap<>(); // market -> {time hhmmss, index, value, shares}
    final String marketSession = System.getProperty("stubserver.session", "O");
    long seq = 1;
    int nextId = 1000;
    String base; // the address the server is reached at, for the captcha images it hands out
    String captchaUser; // the user the last captcha was handed out to

    State() {
        seed();
    }

    // ---------------------------------------------------------------- time helpers

    static String fmt(String pattern, Date d) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TZ);
        return f.format(d);
    }

    static String today() {
        return fmt("dd/MM/yyyy", new Date());
    }

    static String now() {
        return fmt("HH:mm:ss", new Date());
    }

    /** The time now, in the form the app reads an order's, a cancel's or a pick's last date (yyyyMMdd-HHmmss). */
    static String stamp() {
        return fmt("yyyyMMdd-HHmmss", new Date());
    }

    /** A dd/MM/yyyy date as yyyyMMdd, the form the app's lists and charts read. */
    static String ymd(String ddMMyyyy) {
        return fmt("yyyyMMdd", parseDate(ddMMyyyy));
    }

    static String dayOffset(int days) {
        Calendar c = Calendar.getInstance(TZ);
        c.add(Calendar.DATE, days);
        return fmt("dd/MM/yyyy", c.getTime());
    }

    /** T+n working days from today (weekends skipped); a negative n counts back. */
    static String workDays(int n) {
        Calendar c = Calendar.getInstance(TZ);
        int step = n < 0 ? -1 : 1;
        while (n != 0) {
            c.add(Calendar.DATE, step);
            int w = c.get(Calendar.DAY_OF_WEEK);
            if (w != Calendar.SATURDAY && w != Calendar.SUNDAY) {
                n -= step;
            }
        }
        return fmt("dd/MM/yyyy", c.getTime());
    }

    /** Parses the date forms the app sends; null when empty or unreadable. */
    static Date parseDate(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        for (String p : new String[]{"dd/MM/yyyy", "yyyy-MM-dd", "yyyyMMdd", "dd-MM-yyyy"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p);
                f.setTimeZone(TZ);
                f.setLenient(false);
                return f.parse(s.trim().length() > 10 ? s.trim().substring(0, 10) : s.trim());
            } catch (Exception ignored) {
                // next form
            }
        }
        return null;
    }

    /** True when date (dd/MM/yyyy) lies within [from, to]; empty bounds are open. */
    static boolean inRange(String date, String from, String to) {
        Date d = parseDate(date), f = parseDate(from), t = parseDate(to);
        if (d == null) {
            return true;
        }
        return (f == null || !d.before(f)) && (t == null || !d.after(t));
    }

    static int hhmmss() {
        return Integer.parseInt(fmt("HHmmss", new Date()));
    }

    // ---------------------------------------------------------------- access

    boolean mayUse(User u, Account a) {
        return a.owner.equals(u.id) || u.customers.contains(a.owner);
    }

    List<Account> accountsOf(String customerId) {
        List<Account> out = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (a.owner.equals(customerId)) {
                out.add(a);
            }
        }
        return out;
    }

    Stock stock(String symbol) {
        Stock s = stocks.get(symbol == null ? "" : symbol.trim().toUpperCase());
        if (s == null) {
            throw new ApiError("10", "Unknown symbol " + symbol);
        }
        return s;
    }

    String newSession(User u) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, u);
        return sid;
    }

    int id() {
        return ++nextId;
    }

    // ---------------------------------------------------------------- money

    /** Cash held by the open buy orders (today and night) of an account, fee included. */
    double blockedByOrders(Account a) {
        double sum = 0;
        for (Order o : orders) {
            if (o.account.equals(a.no) && o.side.equals("B") && isOpen(o)) {
                sum += (o.volume - o.matched - o.cancelled) * priceForBlock(o) * 1000 * (1 + FEE_RATIO);
            }
        }
        for (Item c : cooOrders) {
            if (a.no.equals(c.get("AccountNo")) && "B".equals(c.get("Side")) && Integer.valueOf(1).equals(c.get("COOOrderStatus"))) {
                sum += ((Number) c.get("Volume")).longValue() * ((Number) c.get("Price")).doubleValue() * 1000 * (1 + FEE_RATIO);
            }
        }
        return sum;
    }

    private double priceForBlock(Order o) {
        return o.price > 0 ? o.price : stocks.get(o.symbol).ceil;
    }

    double pendingTransfers(Account a) {
        double sum = 0;
        for (Item t : transfers) {
            if (a.no.equals(t.get("AccountNo")) && Integer.valueOf(6).equals(t.get("Status"))) {
                sum += ((Number) t.get("Amount")).doubleValue() + ((Number) t.get("Fee")).doubleValue();
            }
        }
        return sum;
    }

    /** Cash that can buy now. */
    double buyingPower(Account a) {
        return Math.max(0, a.cash - blockedByOrders(a) - pendingTransfers(a));
    }

    /** Cash that can leave the account now. */
    double withdrawable(Account a) {
        return buyingPower(a);
    }

    long pendingSell(Account a, String symbol) {
        long v = 0;
        for (Order o : orders) {
            if (o.account.equals(a.no) && o.symbol.equals(symbol) && o.side.equals("S") && isOpen(o)) {
                v += o.volume - o.matched - o.cancelled;
            }
        }
        return v;
    }

    long sellable(Account a, String symbol) {
        Holding h = a.holdings.get(symbol);
        return h == null ? 0 : Math.max(0, h.qty - pendingSell(a, symbol));
    }

    double receivableLeft(Account a) {
        double s = 0;
        for (Receivable r : a.receivables) {
            s += r.amount - r.advanced;
        }
        return s;
    }

    static boolean isOpen(Order o) {
        return (o.status == 0 || o.status == 1) && o.volume - o.matched - o.cancelled > 0;
    }

    void cash(Account a, double amount, String type, String remark, String symbol, double price, long vol) {
        a.cash += amount;
        Item t = new Item();
        t.put2("AccountNo", a.no).put2("TransDate", today()).put2("TransNo", String.valueOf(id()))
                .put2("Amount", Math.round(Math.abs(amount))).put2("AmountRound", Math.round(Math.abs(amount)))
                .put2("Balance", Math.round(a.cash)).put2("DueDate", today()).put2("Remark", remark).put2("Remark2", remark)
                .put2("TransType1", type).put2("TransType2", type).put2("Symbol", symbol).put2("Price", price).put2("Volume", vol)
                .put2("CashMount", Math.round(amount)).put2("Up", amount > 0 ? Math.round(amount) : 0L)
                .put2("Down", amount < 0 ? Math.round(-amount) : 0L).put2("CashType", amount >= 0 ? 1 : 2);
        cashTrans.add(t);
    }

    void stockMove(Account a, String symbol, long vol, String type, String remark) {
        Item t = new Item();
        t.put2("AccountNo", a.no).put2("TransDate", today()).put2("Symbol", symbol).put2("Volume", vol)
                .put2("TransType", type).put2("Remark", remark);
        stockTrans.add(t);
    }

    // ---------------------------------------------------------------- market rules

    static double step(String market, double priceThousands) {
        if (!"O".equals(market)) {
            return 0.1;
        }
        return priceThousands < 10 ? 0.01 : priceThousands < 50 ? 0.05 : 0.1;
    }

    static double band(String market) {
        return "O".equals(market) ? 0.07 : "N".equals(market) ? 0.10 : 0.15;
    }

    static int lot(String market) {
        return "O".equals(market) ? 10 : 100;
    }

    static boolean onStep(String market, double price) {
        long p = Math.round(price * 1000);
        long st = Math.round(step(market, price) * 1000);
        return p % st == 0;
    }

    /** Checks an order the way the exchange does: price band, tick, lot; market orders take no price. */
    void validateOrder(Stock s, String side, String orderType, double price, long volume) {
        if (!"B".equals(side) && !"S".equals(side)) {
            throw new ApiError("3", "Invalid side");
        }
        if (volume <= 0) {
            throw new ApiError("3", "Invalid volume");
        }
        if (volume % lot(s.market) != 0 && volume >= 100) {
            throw new ApiError("14", "Volume is not a multiple of the lot");
        }
        if ("LO".equals(orderType)) {
            if (price <= 0) {
                throw new ApiError("4", "Invalid price");
            }
            if (price > s.ceil + 1e-9) {
                throw new ApiError("8", "Price above ceiling");
            }
            if (price < s.floor - 1e-9) {
                throw new ApiError("9", "Price below floor");
            }
            if (!onStep(s.market, price)) {
                throw new ApiError("6", "Price is not on the price step");
            }
        }
    }

    /** Matches a today order against the book, moving cash, stock and prices. */
    void match(Order o) {
        Stock s = stocks.get(o.symbol);
        Account a = accounts.get(o.account);
        boolean buy = o.side.equals("B");
        double[] px = buy ? s.offer : s.bid;
        long[] vol = buy ? s.offerVol : s.bidVol;
        for (int i = 0; i < 3 && o.volume - o.matched > 0; i++) {
            if (vol[i] <= 0 || px[i] <= 0) {
                continue;
            }
            boolean crosses = !"LO".equals(o.orderType) || (buy ? o.price >= px[i] - 1e-9 : o.price <= px[i] + 1e-9);
            if (!crosses) {
                break;
            }
            long q = Math.min(vol[i], o.volume - o.matched);
            vol[i] -= q;
            fill(o, s, a, px[i], q);
        }
        // refill the consumed side of the book one tick away so the board keeps a depth
        for (int i = 0; i < 3; i++) {
            if (vol[i] <= 0) {
                double st = step(s.market, s.last);
                double p = buy ? Math.min(s.ceil, round(s.last + st * (i + 1), s.market)) : Math.max(s.floor, round(s.last - st * (i + 1), s.market));
                px[i] = p;
                vol[i] = 1000L * (i + 1);
            }
        }
        o.status = o.matched >= o.volume ? 2 : o.matched > 0 ? 1 : 1;
        s.seq = ++seq;
    }

    static double round(double price, String market) {
        double st = step(market, price);
        return Math.round(Math.round(price / st) * st * 1000) / 1000.0;
    }

    private void fill(Order o, Stock s, Account a, double price, long q) {
        double value = price * 1000 * q;
        double fee = value * FEE_RATIO;
        o.matchedValue += price * q;
        o.matched += q;
        o.matchedPrice = o.matchedValue / o.matched;
        int t = hhmmss();
        o.deals.add(new double[]{t, price, q});
        s.last = price;
        s.lastVol = q;
        s.high = Math.max(s.high, price);
        s.low = s.low == 0 ? price : Math.min(s.low, price);
        s.totalVal += Math.round(value);
        s.totalVol += q;
        s.avg = s.totalVol == 0 ? price : s.totalVal / 1000.0 / s.totalVol;
        s.ticks.add(new double[]{t, price, q});
        Holding h = a.holdings.get(s.symbol);
        if (h == null) {
            h = new Holding();
            a.holdings.put(s.symbol, h);
        }
        if (o.side.equals("B")) {
            double cost = h.avgPrice * (h.qty + h.receiving) + price * q;
            h.receiving += q;
            h.avgPrice = cost / (h.qty + h.receiving);
            cash(a, -(value + fee), "BUY", "Buy " + q + " " + s.symbol + " @ " + price, s.symbol, price, q);
            stockMove(a, s.symbol, q, "BUY", "Buy matched");
        } else {
            double tax = value * SELL_TAX;
            h.qty -= q;
            Receivable r = new Receivable();
            r.tradeDate = today();
            r.dueDate = workDays(2);
            r.amount = value - fee - tax;
            a.receivables.add(r);
            stockMove(a, s.symbol, -q, "SELL", "Sell matched");
            Item g = new Item();
            double gain = (price - h.avgPrice) * 1000 * q - fee - tax;
            g.put2("Id", gainLoss.size() + 1).put2("AccountNo", a.no).put2("TradeDate", today()).put2("Symbol", s.symbol)
                    .put2("Volume", (double) q).put2("BuyPrice", h.avgPrice * 1000).put2("SellPrice", price * 1000)
                    .put2("Fee", fee + tax).put2("GainLoss", gain)
                    .put2("Percent", h.avgPrice == 0 ? 0.0 : gain / (h.avgPrice * 1000 * q) * 100)
                    .put2("AverageBuyPrice", h.avgPrice * 1000);
            gainLoss.add(g);
            if (h.qty + h.receiving <= 0) {
                a.holdings.remove(s.symbol);
            }
        }
        List<double[]> it = indexTicks.get(s.market);
        if (it != null) {
            it.add(new double[]{t, indexValue(s.market), value, q});
        }
    }

    // ---------------------------------------------------------------- indexes

    List<Stock> inMarket(String market) {
        List<Stock> out = new ArrayList<>();
        for (Stock s : stocks.values()) {
            if (market == null || market.isEmpty() || s.market.equals(market)
                    || ("V".equals(market) && "O".equals(s.market) && s.listed >= 1000000000L)
                    || ("H".equals(market) && "N".equals(s.market))) {
                out.add(s);
            }
        }
        return out;
    }

    double indexValue(String market) {
        double[] b = indexBase.get(market);
        double cap = 0;
        for (Stock s : inMarket(market)) {
            cap += s.last * s.listed;
        }
        return b == null || b[1] == 0 ? 0 : Math.round(b[0] * cap / b[1] * 100) / 100.0;
    }

    double indexRef(String market) {
        return indexBase.get(market)[0];
    }

    // ---------------------------------------------------------------- seed

    /*
     * Seeded logins (ID / password / trading PIN):
     *   DEMO1   / Demo@123 / 123456  plain customer, accounts 0001001 (normal, default) and 0001006 (margin)
     *   DEMO2   / Demo@123 / 654321  plain customer, account 0002001
     *   BROKER1 / Broker@123 / 111111  broker (AgentType 1) acting for DEMO1 and DEMO2, own account 0003001
     *   DEMO3   / Demo@123 / 333333  new customer, account 0004001: must agree to the terms (RetCode 315), then change password and PIN
     * Five wrong passwords lock an ID for 5 minutes (RetCode 717); PINs are checked on orders and services.
     * A failed logon or forgot-password asks for a captcha (SecureCodeUrl), except for DEMO2.
     */
    private void seed() {
        User u1 = user("DEMO1", "Demo@123", "123456", "Nguyen Van An", 0);
        User u2 = user("DEMO2", "Demo@123", "654321", "Tran Thi Binh", 0);
        User b = user("BROKER1", "Broker@123", "111111", "Le Minh Chau", 1);
        b.customers.add("DEMO1");
        b.customers.add("DEMO2");
        account("0001001", u1, 1, 500_000_000);
        account("0001006", u1, 6, 200_000_000);
        account("0002001", u2, 1, 100_000_000);
        account("0003001", b, 1, 50_000_000);
        u1.defaultAccount = "0001001";
        u2.defaultAccount = "0002001";
        u2.ccMobile = u2.phone;
        u2.askCaptcha = false;
        b.defaultAccount = "0003001";
        User u3 = user("DEMO3", "Demo@123", "333333", "Pham Van Cuong", 0);
        u3.agreed = false;
        u3.isReset = "Y";
        account("0004001", u3, 1, 50_000_000);
        u3.defaultAccount = "0004001";

        stock("ALP", "Cong ty CP Sua Alpha", "Alpha Dairy JSC", "O", 1, 72.5, 2_000_000_000L);
        stock("BRV", "Ngan hang TMCP Bravo", "Bravo Commercial Bank", "O", 2, 24.3, 3_500_000_000L);
        stock("CMT", "Tap doan Thep Comet", "Comet Steel Group", "O", 3, 27.15, 4_400_000_000L);
        stock("DLT", "Cong ty CP Dien Delta", "Delta Power JSC", "O", 4, 13.6, 1_200_000_000L);
        stock("ECH", "Cong ty CP Echo Land", "Echo Land JSC", "O", 5, 8.42, 900_000_000L);
        stock("FXT", "Cong ty CP Cong nghe Foxtrot", "Foxtrot Technology JSC", "O", 6, 96.8, 1_100_000_000L);
        stock("GLF", "Cong ty CP Dau khi Golf", "Golf Petroleum JSC", "O", 7, 38.9, 1_900_000_000L);
        stock("HTL", "Cong ty CP Khach san Hotel", "Hotel Hospitality JSC", "O", 5, 45.0, 300_000_000L);
        stock("IND", "Ngan hang TMCP India", "India Commercial Bank", "N", 2, 21.4, 800_000_000L);
        stock("JLT", "Cong ty CP Juliet", "Juliet Textile JSC", "N", 8, 15.7, 120_000_000L);
        stock("KLO", "Cong ty CP Kilo Xay dung", "Kilo Construction JSC", "N", 3, 9.8, 90_000_000L);
        stock("LMA", "Cong ty CP Lima Duoc", "Lima Pharma JSC", "N", 9, 52.3, 60_000_000L);
        stock("MKE", "Cong ty CP Mike Cang", "Mike Port JSC", "U", 10, 33.0, 250_000_000L);
        stock("NVB", "Cong ty CP November", "November Aviation JSC", "U", 10, 61.2, 400_000_000L);
        stock("OSC", "Cong ty CP Oscar Nuoc", "Oscar Water JSC", "U", 4, 12.9, 80_000_000L);
        for (String m : new String[]{"O", "V", "N", "H", "U"}) {
            double cap = 0;
            for (Stock s : inMarket(m)) {
                cap += s.ref * s.listed;
            }
            double base = m.equals("O") ? 1250.0 : m.equals("V") ? 1300.0 : m.equals("N") ? 235.0 : m.equals("H") ? 480.0 : 92.0;
            // the seeded opening trades moved prices off the reference; the base maps reference cap to the reference value
            indexBase.put(m, new double[]{base, cap});
            List<double[]> ticks = new ArrayList<>();
            // the index at the seeded opening trades (every stock at its reference) and at the seeded last trades
            double openVal = 0, lastVal = 0, openVol = 0, lastVol = 0;
            for (Stock s : inMarket(m)) {
                openVal += s.ticks.get(0)[1] * s.ticks.get(0)[2] * 1000;
                lastVal += s.ticks.get(1)[1] * s.ticks.get(1)[2] * 1000;
                openVol += s.ticks.get(0)[2];
                lastVol += s.ticks.get(1)[2];
            }
            ticks.add(new double[]{91500, base, openVal, openVol});
            ticks.add(new double[]{100000, indexValue(m), lastVal, lastVol});
            indexTicks.put(m, ticks);
        }

        hold("0001001", "ALP", 1000, 65.0);
        hold("0001001", "BRV", 5000, 22.1);
        hold("0001001", "IND", 2000, 19.8);
        hold("0001006", "CMT", 3000, 25.0);
        hold("0002001", "FXT", 500, 90.0);
        hold("0002001", "MKE", 1000, 30.5);
        Receivable r = new Receivable();
        r.tradeDate = dayOffset(-1);
        r.dueDate = workDays(1);
        r.amount = 30_000_000;
        accounts.get("0001001").receivables.add(r);

        Item right = new Item();
        right.put2("Id", "R1").put2("RightInforId", "R1").put2("CamasId", "C1").put2("Symbol", "ALP").put2("NewShareCode", "ALP")
                .put2("NShareCode", "ALP").put2("AccountNo", "0001001").put2("XType", 2).put2("Old", 5.0).put2("New", 1.0)
                .put2("Price", 10000.0).put2("Volume", 200.0).put2("RealAmt", 0.0).put2("Amount", 0.0)
                .put2("ExpireDate", workDays(20)).put2("CloseDate", dayOffset(-3)).put2("TransferFromDate", dayOffset(-2))
                .put2("TransferToDate", workDays(15)).put2("BeginDate", dayOffset(-2)).put2("DueDate", workDays(20))
                .put2("PayDate", workDays(25)).put2("Status", 0).put2("ConfirmFlag", 0).put2("StockType", "S")
                .put2("StockTypeDesc", "Rights").put2("OwnRate", "5:1").put2("NRatio", 1.0).put2("OldRatio", 5.0);
        rights.add(right);

        String[] cats = {"Market news", "Company news", "Research"};
        for (int i = 0; i < 9; i++) {
            Item n = new Item();
            Stock s = new ArrayList<>(stocks.values()).get(i);
            n.put2("Id", i + 1).put2("CategoryId", i % 3 + 1).put2("Category", cats[i % 3])
                    .put2("Title", s.nameEn + ": " + (i % 3 == 2 ? "analyst update" : "trading update"))
                    .put2("Introduction", s.nameEn + " reported its session figures.")
                    .put2("Content", "<p>" + s.nameEn + " (" + s.symbol + ") closed the previous session at " + s.ref + ".</p>")
                    .put2("Quotes", s.symbol).put2("NewsType", i % 3 == 2 ? 2 : 1).put2("IsHotNews", i < 3 ? 1 : 0)
                    .put2("PublishedDate", dayOffset(-i)).put2("PublishedTime", "08:3" + i + ":00").put2("Author", "Desk")
                    .put2("Source", "Stub").put2("LanguageId", 1);
            news.add(n);
        }

        config.put("EnableChatWithBroker4Mobile", "true");
        config.put("EnableChatRoom4Mobile", "true");
        config.put("EnableChatBroadcast4Mobile", "true");
        config.put("EnableChatPrivate4Mobile", "true");
        config.put("EnableChangeAccountInfo", "true");
        config.put("EnableOrderStatusV2", "false");
        config.put("UF_AS_EnableRequestInterval", "true");
        config.put("EnableNewStepPricevalidation", "true");
        config.put("HNX_Enable_PLO", "false");
        config.put("UPCOM_Enable_PLO", "false");
        config.put("MaxmizePutGroupOrder", "10");
        config.put("PINMinLength", "6");
        config.put("PINMaxLength", "6");
        config.put("PasswordMinLength", "6");
        config.put("PasswordMaxLength", "20");
        config.put("sellTax", String.valueOf(SELL_TAX * 100));
        config.put("OptionkMarginRatio", "1");
        config.put("EnableEE_inc_app", "0");
        config.put("EnableGroupForMarginAbleList", "false");
        config.put("MarketTalksCategory", "1");
        config.put("HOSEMaxVolume", "500000");
        config.put("HNXMaxVolume", "1000000");
        config.put("UPCOMMaxVolume", "1000000");
        config.put("MoneyTransferBeginTime", "00:00");
        config.put("MoneyTransferEndTime", "23:59");
        // conditional orders: the same-day cut-offs (HH:mm:ss; stubserver.cooCutOff sets all four) and the longest range in days
        config.put("BeginTime4COO", System.getProperty("stubserver.cooCutOff", "08:30:00"));
        config.put("EndTime4COO", System.getProperty("stubserver.cooCutOff", "14:30:00"));
        config.put("PRO_Session3Time", System.getProperty("stubserver.cooCutOff", "14:30:00"));
        config.put("PRO_HNX_Session3Time", System.getProperty("stubserver.cooCutOff", "14:30:00"));
        config.put("COOMaxDuration", "30");
        preLogonConfig.put("AndroidEnableCheckVersion", "false");
        preLogonConfig.put("AndroidVersionMustUpdate", "false");
        preLogonConfig.put("AndroidLastestVersion", "1.0.1");
        preLogonConfig.put("MaxFailLogin_Waittime", "300");
        preLogonConfig.put("MaxFailForgotPassword_Waittime", "300");
    }

    private User user(String id, String pwd, String pin, String name, int agentType) {
        User u = new User();
        u.id = id;
        u.password = pwd;
        u.pin = pin;
        u.name = name;
        u.agentType = agentType;
        u.email = id + "@mail.example";
        u.phone = "0900000" + (100 + users.size());
        u.cardId = "0790" + (10000000 + users.size());
        u.delegate = StubServer.o("Name", "Vo Thi Dung", "CardID", "0791" + (10000000 + users.size()), "Address", "1 Example Street",
                "Email", "dung." + id.toLowerCase() + "@mail.example", "Phone", "0910000" + (100 + users.size()));
        users.put(id, u);
        Favourite f = new Favourite();
        f.id = users.size() * 100 + 1;
        f.name = "My list";
        f.symbols.add("ALP");
        f.symbols.add("BRV");
        u.favourites.add(f);
        Map<String, Object> ns = new LinkedHashMap<>();
        ns.put("Id", users.size() * 10 + 1);
        ns.put("NotifyAction", 2);
        ns.put("NotifyType", 1);
        ns.put("CcToOwner", 0);
        u.notifySettings.add(ns);
        u.emailSms.put("E01", "Y");
        u.emailSms.put("S01", "N");
        return u;
    }

    private void account(String no, User u, int type, double cash) {
        Account a = new Account();
        a.no = no;
        a.owner = u.id;
        a.accountType = type;
        a.cash = cash;
        a.bankName = "Bank of Example";
        a.bankAccount = "1100" + no;
        accounts.put(no, a);
    }

    private void hold(String no, String symbol, long qty, double avg) {
        Holding h = new Holding();
        h.qty = qty;
        h.avgPrice = avg;
        accounts.get(no).holdings.put(symbol, h);
    }

    private void stock(String sym, String name, String nameEn, String market, int sector, double ref, long listed) {
        Stock s = new Stock();
        s.symbol = sym;
        s.name = name;
        s.nameEn = nameEn;
        s.market = market;
        s.sector = sector;
        s.ref = ref;
        s.listed = listed;
        double bd = band(market);
        double st = step(market, ref);
        s.ceil = Math.floor(ref * (1 + bd) / st + 1e-6) * st;
        s.ceil = Math.round(s.ceil * 1000) / 1000.0;
        s.floor = Math.ceil(ref * (1 - bd) / st - 1e-6) * st;
        s.floor = Math.round(s.floor * 1000) / 1000.0;
        Random rnd = new Random(sym.hashCode());
        int move = rnd.nextInt(5) - 2;
        s.open = ref;
        s.last = round(ref + move * st, market);
        s.high = Math.max(ref, s.last);
        s.low = Math.min(ref, s.last);
        s.lastVol = 100L * (1 + rnd.nextInt(20));
        s.totalVol = 10_000L * (1 + rnd.nextInt(50));
        s.totalVal = Math.round(s.totalVol * (ref + s.last) / 2 * 1000);
        s.avg = (ref + s.last) / 2;
        s.foreignBuy = 100L * rnd.nextInt(500);
        s.foreignSell = 100L * rnd.nextInt(500);
        s.ticks.add(new double[]{91500, s.open, s.totalVol - s.lastVol});
        s.ticks.add(new double[]{100000, s.last, s.lastVol});
        for (int i = 0; i < 3; i++) {
            s.bid[i] = Math.max(s.floor, round(s.last - st * (i + 1), market));
            s.offer[i] = Math.min(s.ceil, round(s.last + st * i, market));
            s.bidVol[i] = 1000L * (3 - i) + 100L * rnd.nextInt(10);
            s.offerVol[i] = 1000L * (i + 1) + 100L * rnd.nextInt(10);
        }
        s.seq = ++seq;
        stocks.put(sym, s);
    }

    /** Daily bars of the n days before today, oldest first, the last one closing at the reference (a reproducible walk). */
    List<double[]> dailyBars(Stock s, int n) {
        List<double[]> out = new ArrayList<>();
        Random rnd = new Random(s.symbol.hashCode() * 31L);
        double close = s.ref;
        for (int i = 0; i < n; i++) {
            double open = round(close * (1 + (rnd.nextDouble() - 0.5) * 0.03), s.market);
            double high = Math.max(open, close) * (1 + rnd.nextDouble() * 0.01);
            double low = Math.min(open, close) * (1 - rnd.nextDouble() * 0.01);
            out.add(0, new double[]{i, open, Math.round(high * 100) / 100.0, Math.round(low * 100) / 100.0, close, 10000 + rnd.nextInt(500000)});
            close = open;
        }
        return out;
    }
}
