package stubserver;

/** Lets the job tests read what the stand-in now holds for a user and for alerts, and add or date news items. */
public final class AccountPeek {
    private AccountPeek() {
    }

    public static String user(StubServer s, String id) {
        State.User u = s.state.users.get(id);
        return "pin=" + u.pin + " auth=" + u.authType + " default=" + u.defaultAccount + " feedback=" + u.feedback
                + " changes=" + u.changeRequests + " emailSms=" + u.emailSms + " notify=" + u.notifySettings;
    }

    /** The captcha code the stand-in last handed out to the user, as the user reads it off its image. */
    public static String captcha(StubServer s, String id) {
        return s.state.users.get(id).captcha;
    }

    /** Sets the channel of each of the user's delivery settings, as another client may (5: screen and email). */
    public static void notifyType(StubServer s, String id, int type) {
        for (java.util.Map<String, Object> n : s.state.users.get(id).notifySettings) n.put("NotifyType", type);
    }

    public static String alerts(StubServer s) {
        return "alerts=" + s.state.alerts + " hits=" + s.state.alertHits;
    }

    /** Adds a copy of the first news item under the next id. */
    public static void copyFirstNews(StubServer s) {
        copyNews(s, 0);
    }

    /** Adds a copy of the first news item (market news) under the next id, about the symbol. */
    public static void copyFirstNews(StubServer s, String symbol) {
        copyFirstNews(s);
        s.state.news.get(s.state.news.size() - 1).put("Quotes", symbol);
    }

    /** Dates the category's news a month back, out of the last week. */
    public static void ageNews(StubServer s, int category) {
        for (State.Item n : s.state.news) {
            if (n.get("CategoryId").equals(category)) n.put("PublishedDate", State.dayOffset(-30));
        }
    }

    /** Puts the volume at each of the symbol's three best bids and offers. */
    public static void depth(StubServer s, String symbol, long vol) {
        java.util.Arrays.fill(s.state.stocks.get(symbol).bidVol, vol);
        java.util.Arrays.fill(s.state.stocks.get(symbol).offerVol, vol);
    }

    /** Adds a copy of the news item at the index (2: Comet Steel's research) under the next id. */
    public static void copyNews(StubServer s, int index) {
        State.Item n = (State.Item) s.state.news.get(index).clone();
        n.put("Id", s.state.news.size() + 1);
        s.state.news.add(n);
    }
}
