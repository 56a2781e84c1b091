package stubserver;

/** Lets the job tests read what the stand-in now holds for a user and for alerts. */
public final class AccountPeek {
    private AccountPeek() {
    }

    public static String user(StubServer s, String id) {
        State.User u = s.state.users.get(id);
        return "pin=" + u.pin + " auth=" + u.authType + " default=" + u.defaultAccount + " feedback=" + u.feedback
                + " changes=" + u.changeRequests + " emailSms=" + u.emailSms + " notify=" + u.notifySettings;
    }

    public static String alerts(StubServer s) {
        return "alerts=" + s.state.alerts + " hits=" + s.state.alertHits;
    }
}
