// Stand-in server endpoints: logon, customer and account data, security settings, configuration (FO_AM_*, FO_AD_*).
package stubserver;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Handler;
import stubserver.StubServer.Req;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import javax.imageio.ImageIO;

import static stubserver.StubServer.o;
import static stubserver.StubServer.ok;

final class AccountApi {

    /** The digits 0-9 in 3x5 dots, row by row from the top left, a bit a dot. */
    private static final int[] DIGITS = {0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF};

    private AccountApi() {
    }

    static void register(Map<String, Handler> m, State st) {
        // status of an account's registered bank account or internal beneficiary ("account/target"): 1 active, 3 waiting, 5 cancelled
        Map<String, Integer> links = new LinkedHashMap<>();
        links.put("0002001/0001001", 3);
        m.put("FO_AD_SC_GetConfiguration4AppPreLogon", r -> confList(st.preLogonConfig));
        m.put("FO_AD_SC_GetAllConfiguration", r -> {
            String name = r.s("Name");
            Map<String, String> c = new LinkedHashMap<>();
            for (Map.Entry<String, String> e : st.config.entrySet()) {
                if (name.isEmpty() || e.getKey().equalsIgnoreCase(name)) {
                    c.put(e.getKey(), e.getValue());
                }
            }
            return confList(c);
        });
        m.put("FO_AD_SC_GetFeeRatioConfiguration", r -> {
            List<Object> l = new ArrayList<>();
            l.add(o("Key", r.s("ChannelId").isEmpty() ? "W" : r.s("ChannelId"), "Value", State.FEE_RATIO * 100));
            return l;
        });
        m.put("FO_AD_SC_GetConfigurationWorking", r -> {
            List<Object> l = new ArrayList<>();
            String[] days = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
            for (int i = 0; i < 7; i++) {
                l.add(o("WorkingDay", days[i], "IsWork", i < 5));
            }
            return l;
        });
        m.put("FO_AD_SC_GetConfigurationHoliday", r -> {
            // Dates travel as /Date(ms+0700)/, the form Utils.convertRestDateTime reads; each repeats every year
            List<Object> l = new ArrayList<>();
            for (String day : new String[]{"0101", "3004", "0105", "0209"}) {
                java.util.Date d = State.parseDate(java.time.Year.now() + day.substring(2) + day.substring(0, 2));
                l.add(o("Holiday", "/Date(" + d.getTime() + "+0700)/", "Repeat", true));
            }
            return l;
        });
        m.put("FO_AD_SC_GetPriceStepRange", r -> {
            List<Object> l = new ArrayList<>();
            for (String mk : new String[]{"O", "N", "U"}) {
                if (!r.s("Market").isEmpty() && !r.s("Market").equals(mk)) {
                    continue;
                }
                if (mk.equals("O")) {
                    l.add(o("Market", mk, "StockType", "1", "Min", 0, "Max", 9990, "PriceStep", 10, "VolumeUnit", 10));
                    l.add(o("Market", mk, "StockType", "1", "Min", 10000, "Max", 49950, "PriceStep", 50, "VolumeUnit", 10));
                    l.add(o("Market", mk, "StockType", "1", "Min", 50000, "Max", 0, "PriceStep", 100, "VolumeUnit", 10));
                } else {
                    l.add(o("Market", mk, "StockType", "1", "Min", 0, "Max", 0, "PriceStep", 100, "VolumeUnit", 100));
                }
            }
            return l;
        });

        m.put("FO_AM_Logon", r -> logon(st, r));
        m.put("FO_AM_Logout", r -> {
            st.sessions.remove(r.s("SessionId"));
            return null;
        });
        m.put("FO_AM_VerifyCaptcha", r -> {
            // a refresh on a login screen just opened names no user: it is for the captcha last handed out
            State.User u = st.users.get(r.s("CustomerId").isEmpty() ? st.captchaUser : r.s("CustomerId"));
            if (u == null || u.captcha == null || !u.captcha.equals(r.s("SecureCode"))) {
                return refused("3", "Wrong security code", captcha(st, u)); // an empty code asks for a new image
            }
            u.captcha = null;
            u.captchaWaiting = false;
            JsonObject res = ok(null);
            res.addProperty("SecureCodeUrl", "");
            return res;
        });
        m.put("FO_AM_SetAgreement", r -> {
            State.User u = st.users.get(r.s("CustomerId"));
            if (u == null) {
                throw new ApiError("41", "Customer not found");
            }
            u.agreed = true;
            return null;
        });
        m.put("FO_AM_GetCustomerInfo", r -> customerInfo(st, target(st, r)));
        m.put("FO_AM_GetAccountInfo", r -> {
            if (!r.s("TargetCustomerId").isEmpty() && !st.users.containsKey(r.s("TargetCustomerId"))) {
                return o("Result", new ArrayList<>());
            }
            State.User c = target(st, r);
            List<Object> l = new ArrayList<>();
            int i = 0;
            List<State.Account> accs = st.accountsOf(c.id);
            for (State.Account a : accs) {
                l.add(o("CustomerId", c.id, "CustomerName", c.name, "CustomerNo", c.id, "AccountNo", a.no, "AccountType", a.accountType,
                        "IsDefault", a.no.equals(c.defaultAccount) ? 1 : 0, "AUTOADV", "N", "CreditType", a.accountType == 6 ? "M" : "N",
                        "RowIndex", ++i, "TotalRow", accs.size(), "BANKNAME", a.bankName, "COREBANK", "N", "IsDelegate", 0,
                        "Permissions", new ArrayList<>()));
            }
            return o("Result", l);
        });
        m.put("FO_AM_SetDefaultAccount", r -> {
            State.Account a = r.acct();
            st.users.get(a.owner).defaultAccount = a.no;
            return "SUCCESS";
        });
        m.put("FO_AM_Get_DelegateInfo", r -> {
            State.User u = st.users.get(r.acct().owner);
            return u.delegate;
        });
        m.put("FO_AM_Get_ContactInfo", r -> {
            State.User u = st.users.get(r.acct().owner);
            return o("ContactEmail", u.email, "ContactPhone", u.phone);
        });
        m.put("FO_AM_AI_GetPhones", r -> {
            State.User u = st.users.get(r.acct("Accountno").owner);
            List<Object> l = new ArrayList<>();
            l.add(o("Phone", u.phone, "IsActive", 1));
            return l;
        });
        m.put("FO_AM_Get_Bank_Account", r -> {
            State.Account a = r.acct();
            List<Object> l = new ArrayList<>();
            l.add(o("BankAccountID", 1, "FEECD", "", "ACNIDCODE", "", "CustomerID", a.owner, "BankAccount", a.bankAccount,
                    "BankName", a.bankName, "Priority", 1, "ActType", "1", "Remark", "", "CreateDate", "01/01/2024",
                    "ModifiedDate", "01/01/2024", "Beneficiary", st.users.get(a.owner).name, "Province", "HCM",
                    "RowCount", 1, "Status", links.getOrDefault(a.no + "/" + a.bankAccount, 1), "IsNext", false));
            return l;
        });
        m.put("FO_AM_GetInternalAccount", r -> {
            State.Account a = r.acct();
            List<Object> l = new ArrayList<>();
            for (State.Account x : st.accounts.values()) {
                if (x != a && !x.owner.equals("BROKER1")) {
                    State.User ow = st.users.get(x.owner);
                    l.add(o("InternalCustomerId", ow.id, "FEECD", "", "CustomerNo", ow.id, "AccountNo", x.no, "Address", "",
                            "CardId", ow.cardId, "CustomerName", ow.name, "AccountTypeName", x.accountType == 6 ? "Margin" : "Normal",
                            "InternalStatus", links.getOrDefault(a.no + "/" + x.no, 1), "CustomerId", ow.id, "CreatedDate", "01/01/2024", "ModifiedDate", "01/01/2024",
                            "RowCount", 0, "RowNumber", l.size() + 1, "IsNext", false));
                }
            }
            return l;
        });
        m.put("FO_AM_UpdateInternalAccount", r -> {
            State.Account a = r.acct("Accountno");
            String target = r.s("InternalACcount");
            if (r.i("Type") == 2 ? !target.equals(a.bankAccount) : !st.accounts.containsKey(target)) {
                throw new ApiError("41", "Account not found");
            }
            links.put(a.no + "/" + target, r.i("Status"));
            return null;
        });
        m.put("FO_AM_Change_Password", r -> {
            State.User u = r.user();
            if (!u.password.equals(r.s("OldPassword"))) {
                throw new ApiError("3", "Wrong password");
            }
            checkNewPassword(u, r.s("NewPassword"));
            u.password = r.s("NewPassword");
            return "";
        });
        m.put("FO_AM_Change_Pin", r -> {
            State.User u = r.user();
            if (!u.pin.equals(r.s("OldPin"))) {
                throw new ApiError("206", "Wrong PIN");
            }
            checkNewPin(u, r.s("NewPin"));
            u.pin = r.s("NewPin");
            return null;
        });
        m.put("FO_AM_CP_ChangePinAndPassword", r -> {
            State.User u = r.user();
            if (!u.password.equals(r.s("OldPassword"))) {
                throw new ApiError("3", "Wrong password");
            }
            if (!u.pin.equals(r.s("OldPin"))) {
                throw new ApiError("206", "Wrong PIN");
            }
            checkNewPassword(u, r.s("NewPassword"));
            checkNewPin(u, r.s("NewPin"));
            if (r.s("NewPin").equals(r.s("NewPassword"))) {
                throw new ApiError("635", "PIN equals password");
            }
            u.password = r.s("NewPassword");
            u.pin = r.s("NewPin");
            u.isReset = "N";
            return null;
        });
        m.put("FO_AM_CheckPasswordPin", r -> {
            State.User u = r.user();
            String v = r.s("PinPassToken");
            boolean good = r.i("OptionCheck") == 1 ? u.password.equals(v) : u.password.equals(v) || u.pin.equals(v);
            if (!good) {
                throw new ApiError("3", "Wrong value");
            }
            return null;
        });
        m.put("FO_AM_Forgot_Password", r -> {
            State.User u = st.users.get(r.s("CustomerId"));
            if (u == null || !u.cardId.equals(r.s("CMND")) || !u.name.equalsIgnoreCase(r.s("CustomerName"))) {
                // a code still waiting stays, for the login screen that shows its image
                return refused("3", "Customer data do not match", u != null && u.captchaWaiting ? captchaImage(st, u) : captcha(st, u));
            }
            u.password = "Reset@" + (100 + st.id() % 900);
            u.isReset = "Y";
            u.failed = 0;
            u.lockedAt = 0;
            u.captchaWaiting = false; // its code stays, for a login screen that still shows its image
            // stands in for the e-mail the server sends
            System.out.println("new password for " + u.id + ": " + u.password);
            JsonObject res = ok(o("RetCode", "0", "Email", u.email));
            res.addProperty("SecureCodeUrl", "");
            return res;
        });
        m.put("FO_AM_Forgot_Pin", r -> {
            State.User u = r.user();
            u.pin = String.valueOf(100000 + st.id() % 900000);
            return null;
        });
        m.put("FO_AM_Change_Authenticate", r -> {
            State.User u = r.user();
            if (u.authType != 0 && r.s("Pin").isEmpty() && !r.s("TokenCode").isEmpty()) {
                u.authType = 0; // back to PIN: the app sends the matrix/token code (Type 4) and no PIN
                return null;
            }
            if (!u.pin.equals(r.s("Pin"))) {
                throw new ApiError("206", "Wrong PIN");
            }
            u.authType = r.i("Type");
            return null;
        });
        m.put("FO_AM_InitMatrixValidationCode", r -> {
            r.user();
            return "A1B2C3";
        });
        m.put("FO_AM_Token_Synchronize", r -> {
            r.user();
            if (r.s("Token1").isEmpty() || r.s("Token2").isEmpty()) {
                throw new ApiError("407", "Token is empty");
            }
            return null;
        });
        m.put("FO_AM_CAI_New", r -> {
            State.User u = r.user();
            if (!u.pin.equals(r.s("PinToken"))) {
                throw new ApiError("206", "Wrong PIN");
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("Type", r.i("Type"));
            c.put("Content", r.s("Content"));
            c.put("Date", State.today());
            u.changeRequests.add(c);
            return null;
        });
        m.put("FO_AM_CC_GetCC", r -> {
            State.User u = r.user();
            List<Object> l = new ArrayList<>();
            if (u.ccMobile != null) {
                l.add(o("CCCustomerId", u.id, "CCMobile", u.ccMobile, "CustomerName", u.name));
            }
            return l;
        });
        m.put("FO_AM_AI_GetEmailSmsInfo", r -> {
            State.User u = r.user();
            List<Object> l = new ArrayList<>();
            for (Map.Entry<String, String> e : u.emailSms.entrySet()) {
                boolean mail = e.getKey().startsWith("E");
                l.add(o("CODE", e.getKey(), "GROUPCODE", mail ? "003" : "006", "SUBJECT", mail ? "Daily statement by e-mail" : "Order matched by SMS",
                        "CDCONTENT", mail ? "Statements" : "Orders", "REGISTERED", e.getValue(), "ALLOWCHANGE", "Y"));
            }
            return l;
        });
        m.put("FO_AM_AI_RegisterEmailInfo", r -> {
            State.User u = r.user();
            if (!u.emailSms.containsKey(r.s("Code"))) {
                throw new ApiError("3", "Unknown code");
            }
            u.emailSms.put(r.s("Code"), r.s("Register"));
            return null;
        });
        m.put("FO_AM_AI_SendFeedBack", r -> {
            State.User u = r.user();
            if (r.s("Title").isEmpty() || r.s("Content").isEmpty()) {
                throw new ApiError("3", "Title and content are required");
            }
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("Title", r.s("Title"));
            f.put("Content", r.s("Content"));
            f.put("Date", State.today());
            u.feedback.add(f);
            return null;
        });
        m.put("FO_AM_NS_GetNotifySetting", r -> {
            State.User u = st.users.get(r.acct().owner);
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> n : u.notifySettings) {
                if (r.i("NotifyAction") <= 0 || n.get("NotifyAction").equals(r.i("NotifyAction"))) {
                    l.add(o("Id", n.get("Id"), "NotifyAction", n.get("NotifyAction").equals(3) ? "INDEX" : "PRICE", "GetNotifyAction", n.get("NotifyAction"),
                            "NotifyType", n.get("NotifyType"), "CustomerId", u.id));
                }
            }
            return l;
        });
        m.put("FO_AM_NS_NewNotifySetting", r -> {
            State.User u = st.users.get(r.acct().owner);
            Map<String, Object> n = null;
            if (!r.s("Id").isEmpty()) {
                n = findSetting(u, r.l("Id"));
            }
            if (n == null) {
                n = new LinkedHashMap<>();
                n.put("Id", st.id());
                u.notifySettings.add(n);
            }
            n.put("NotifyAction", r.i("NotifyAction"));
            n.put("NotifyType", r.i("NotifyType"));
            n.put("CcToOwner", r.i("CcToOwner"));
            return null;
        });
        m.put("FO_AM_NS_DeleteNotifySetting", r -> {
            State.User u = st.users.get(r.acct().owner);
            Map<String, Object> n = findSetting(u, r.l("Id"));
            if (n == null) {
                throw new ApiError("3", "Setting not found");
            }
            u.notifySettings.remove(n);
            return null;
        });
    }

    private static Map<String, Object> findSetting(State.User u, long id) {
        for (Map<String, Object> n : u.notifySettings) {
            if (((Number) n.get("Id")).longValue() == id) {
                return n;
            }
        }
        return null;
    }

    private static void checkNewPassword(State.User u, String p) {
        if (p.length() < 6 || p.length() > 20) {
            throw new ApiError("233", "Password length");
        }
        if (p.equals(u.password)) {
            throw new ApiError("433", "New password equals the old one");
        }
    }

    private static void checkNewPin(State.User u, String p) {
        if (p.length() != 6 || !p.matches("\\d+")) {
            throw new ApiError("431", "PIN length");
        }
        if (p.equals(u.pin)) {
            throw new ApiError("642", "New PIN equals the old one");
        }
    }

    private static List<Object> confList(Map<String, String> c) {
        List<Object> l = new ArrayList<>();
        for (Map.Entry<String, String> e : c.entrySet()) {
            l.add(o("ConfName", e.getKey(), "ConfValue", e.getValue()));
        }
        return l;
    }

    /** The customer a call is about: TargetCustomerId for a broker acting for a customer, else the user. */
    static State.User target(State st, Req r) {
        State.User u = r.user();
        String t = r.s("TargetCustomerId");
        if (t.isEmpty() || t.equals(u.id)) {
            if (!r.s("AccountNo").isEmpty()) {
                return st.users.get(r.acct().owner);
            }
            return u;
        }
        if (!u.customers.contains(t)) {
            throw new ApiError("41", "Customer not found");
        }
        return st.users.get(t);
    }

    private static Object logon(State st, Req r) {
        String id = r.s("LoginId").isEmpty() ? r.s("CustomerId") : r.s("LoginId");
        State.User u = st.users.get(id);
        if (u == null) {
            throw new ApiError("3", "Wrong user name or password");
        }
        if (System.currentTimeMillis() - u.lockedAt < State.LOCK_MILLIS) {
            throw new ApiError("717", "Account locked after too many failed logins");
        }
        if (u.captchaWaiting) { // a captcha handed out and not yet verified, as after a failed logon and a restart
            return refused("3", "Security code not verified", captcha(st, u));
        }
        if (!u.password.equals(r.s("Password"))) {
            if (++u.failed >= State.MAX_FAIL_LOGIN) {
                u.failed = 0;
                u.lockedAt = System.currentTimeMillis();
                throw new ApiError("717", "Account locked after too many failed logins");
            }
            // the forced change checks the current password by a logon of a user with a live session: no captcha there
            return refused("3", "Wrong user name or password", u.isReset.equals("Y") && st.sessions.containsValue(u) ? "" : captcha(st, u));
        }
        u.failed = 0;
        if (!u.agreed) {
            throw new ApiError("315", "The terms of use must be agreed first");
        }
        String sid = st.newSession(u);
        State.Account a = st.accounts.get(u.defaultAccount);
        JsonObject res = ok(o("Result", o("DefaultCustomerId", u.id, "SessionID", sid,
                "CreditType", a.accountType == 6 ? "M" : "N", "OTP", "", "AccountNo", a.no)));
        res.addProperty("SecureCodeUrl", "");
        return res;
    }

    /** A refusal that asks for a captcha: the reply of an ApiError and the address of the captcha's image. */
    private static JsonObject refused(String code, String msg, String captchaUrl) {
        return o("RetCode", code, "ErrorMsg", msg, "Result", null, "SecureCodeUrl", captchaUrl);
    }

    /** A new captcha code for the user, and the address of its image; "" for a user who is asked none. */
    private static String captcha(State st, State.User u) {
        if (u == null || !u.askCaptcha) {
            return "";
        }
        u.captcha = String.valueOf(ThreadLocalRandom.current().nextInt(10000, 100000));
        u.captchaWaiting = true;
        st.captchaUser = u.id;
        return captchaImage(st, u);
    }

    /** A new address of the image of the user's captcha code. */
    private static String captchaImage(State st, State.User u) {
        return st.base + "captcha/" + u.id + "/" + st.id() + ".png";
    }

    /** The user's captcha image (PNG): its code dark on light, each digit in 3x5 dots. */
    static byte[] captchaPng(State.User u) throws IOException {
        String code = u == null || u.captcha == null ? "" : u.captcha;
        int s = 8; // pixels a dot
        BufferedImage img = new BufferedImage((code.length() * 4 + 1) * s, 7 * s, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF5F5F5));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(0x1A237E));
        for (int i = 0; i < code.length(); i++) {
            for (int d = 0; d < 15; d++) {
                if ((DIGITS[code.charAt(i) - '0'] >> (14 - d) & 1) != 0) {
                    g.fillRect((i * 4 + 1 + d % 3) * s, (1 + d / 3) * s, s, s);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static Object customerInfo(State st, State.User u) {
        State.Account a = st.accounts.get(u.defaultAccount);
        return o("IsAgent", (double) (u.agentType == 1 ? 1 : 0), "CustomerNo", u.id, "CustomerID", u.id, "CustomerName", u.name,
                "Address", "1 Example Street, District 1", "Email", u.email, "Phone", u.phone, "CustomerGroup", "1",
                "SellLimit", "0", "BuyLimit", "0", "Tradeonline", "Y", "Tradetelephone", "Y", "MktID", "M01", "MktName", "Desk",
                "PaymentType", "1", "TaxCode", "", "Birthday", "/Date(473428800000+0700)/", "CardIssue", "20150101", "CardID", u.cardId,
                "BranchCode", "HCM", "BranchName", "Head office", "UserName", u.id, "UserID", u.id,
                "AgentId", u.agentType == 1 ? u.id : "BROKER1", "AgentName", u.agentType == 1 ? u.name : "Le Minh Chau",
                "AgentType", u.agentType, "BankAcctNo", a.bankAccount, "BankName", a.bankName, "AppCreditLine", "0", "PcFlag", "N",
                "AuthType", u.authType, "AlternateAcct", "", "TokenID", "", "ContactEmail", u.email, "ContactPhone", u.phone,
                "Autotrf", "N", "IsActived", 1, "IsReset", u.isReset, "Sex", "001", "CellPhone", u.phone, "Nationality", "VN",
                "Occupation", "", "ModifiedDatePassword", State.today(), "ModifiedDatePin", State.today(), "PlaceIssue", "HCM",
                "Mrcrlimitmax", "0", "Commission", State.FEE_RATIO * 100, "GroupId", "1", "TotalPoint", 0.0);
    }
}
