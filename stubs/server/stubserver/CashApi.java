// Stand-in server endpoints: assets, statements, cash advance, money/stock transfer, rights and term deposits (FO_CM_*, FO_UF_*).
package stubserver;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Handler;
import stubserver.StubServer.Req;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.o;
import static stubserver.StubServer.ok;

final class CashApi {

    static final double ADVANCE_RATE_PER_DAY = 0.0003;
    static final long TRANSFER_FEE = 11000;
    static final long MIN_TRANSFER = 10000, MAX_TRANSFER = 2_000_000_000L;

    private CashApi() {
    }

    static void register(Map<String, Handler> m, State st) {
        m.put("FO_CM_PM_Get_CashBalance", r -> cashBalance(st, r.acct()));
        m.put("FO_CM_PM_GetPurchasePower", r -> {
            State.Account a = r.acct();
            double bp = st.buyingPower(a), lmv = marketValue(st, a), ar = st.receivableLeft(a);
            List<Object> l = new ArrayList<>();
            l.add(o("Action", 0, "CashBalance", a.cash, "PP", bp, "PP_app", bp, "EE", bp, "EE_app", bp, "EE_inc_app", bp,
                    "AccEE_50", bp * 2, "AccEE_60", bp / 0.4, "AccEE_70", bp / 0.3, "AP", 0, "AP_T1", 0, "AP_T2", 0, "AR", ar, "AR_T1", 0, "AR_T2", ar,
                    "AdvWithdrawAP", 0, "Assets", a.cash + lmv + ar, "GrossAssets", a.cash + lmv + ar, "Equity", a.cash + lmv + ar - a.loan,
                    "GrossEquity", a.cash + lmv + ar - a.loan, "Liabilities", a.loan, "Debt", a.loan, "LMV", lmv, "Collateral", lmv / 2,
                    "BuyUnmatch", st.blockedByOrders(a), "SellUnmatch", 0, "BuyMr", 0, "SellMr", 0, "CallForceSell", 0, "CallLmv", 0,
                    "CallMargin", 0, "ForceLmv", 0, "MR", 0, "MarginRatio", a.loan == 0 ? 0.0 : (lmv + a.cash) / a.loan * 100, "NonPSV", 0,
                    "ShortageCall", 0, "ShortageForce", 0, "Withdrawal", st.withdrawable(a)));
            return l;
        });
        m.put("FO_CM_PM_TotalAsset", r -> {
            State.Account a = r.acct();
            double lmv = marketValue(st, a), ar = st.receivableLeft(a), blocked = st.blockedByOrders(a);
            JsonObject t = o("ACCOUNTVALUE", a.cash + lmv + ar, "ADVANCELINE", 0.0, "ADVANDFEE", 0.0, "AVLLIMIT", 0.0, "BALANCE", a.cash,
                    "BANKAVLBAL", 0.0, "BANKINQIRYDT", State.today(), "CARECEIVING", ar, "CASH_RECEIVING_T0", 0.0, "CASH_RECEIVING_T1", 0.0,
                    "CASH_RECEIVING_T2", ar, "CIBALANCE", a.cash, "CIBALANCE2", a.cash, "DEPOFEEAMT", 0.0, "DFODAMT", 0.0, "DFQTTYAMT", 0.0,
                    "HOLDBALANCE", blocked, "INTBALANCE", 0.0, "MRAMT", 0.0, "MRCRLIMIT", 0.0, "MRCRLIMITMAX", 0.0, "MRQTTYAMT", 0.0,
                    "MRRATE", 0.0, "NETASSVAL", a.cash + lmv + ar - a.loan, "NONMRQTTYAMT", lmv, "PP0", st.buyingPower(a), "QTTYAMT", lmv,
                    "RCVADVAMT", 0.0, "RCVAMT", ar, "RCVAMT1", 0.0, "RCVR", 0.0, "SECUREAMT", blocked, "SESECURED", 0.0, "SESECURED_AVL", 0.0,
                    "SESECURED_BUY", 0.0, "T0AMT", 0.0, "TDBALANCE", savings(st, a), "TDODAMT", 0.0, "TOTALODAMT", a.loan, "TOTALODAMT2", a.loan,
                    "TOTALSEAMT", lmv, "TRFBUYAMT", 0.0);
            JsonObject res = ok(t);
            for (Map.Entry<String, com.google.gson.JsonElement> e : t.entrySet()) {
                res.add(e.getKey(), e.getValue());
            }
            return res;
        });
        m.put("FO_CM_PM_GetBankBalance", r -> {
            r.acct();
            List<Object> l = new ArrayList<>();
            l.add(o("HoldBalance", 0.0));
            return l;
        });
        Handler portfolio = r -> totals(portfolio(st, r.acct(), r.s("Symbol")));
        m.put("FO_CM_PM_Get_Portfolio", portfolio);
        m.put("FO_CM_PM_Get_Portfolio_V2", portfolio);
        m.put("FO_CM_PM_Get_Total_Portfolio", r -> {
            State.User u = r.user();
            String cust = r.s("TargetcustomerId").isEmpty() ? u.id : r.s("TargetcustomerId");
            if (!cust.equals(u.id) && !u.customers.contains(cust)) {
                throw new ApiError("41", "Customer not found");
            }
            List<Object> l = new ArrayList<>();
            for (State.Account a : st.accountsOf(cust)) {
                l.addAll(portfolio(st, a, r.s("Symbol")));
            }
            totals(l);
            JsonObject res = ok(MarketApi.page(l, r.i("Pageindex"), r.i("Pagesize")));
            res.addProperty("IsNext", r.i("Pagesize") > 0 && r.i("Pageindex") * r.i("Pagesize") < l.size() ? 1 : 0);
            return res;
        });
        m.put("FO_CM_PM_Search_Money", r -> {
            State.Account a = r.acct();
            List<Object> l = new ArrayList<>();
            l.add(o("CI_TYPE", "CASH", "ORGAMT", Math.round(a.cash), "AVLWITHDRAW", Math.round(st.withdrawable(a)), "BLOCKAMT", Math.round(st.blockedByOrders(a)),
                    "ODAMT", 0L, "PP0", Math.round(st.buyingPower(a)), "INTRATE", 0.0, "VALUEFLINTRATE", 0.0, "TDTERM", "", "FRDATE", "", "TODATE", ""));
            for (State.Item b : st.savingBooks) {
                if (a.no.equals(b.get("AFACCTNO")) && "A".equals(b.get("Status"))) {
                    l.add(o("CI_TYPE", "TD", "ORGAMT", b.get("ORGAMT"), "AVLWITHDRAW", b.get("BALANCE"), "BLOCKAMT", 0L,
                            "ODAMT", Math.round(((Number) b.get("ODAMT")).doubleValue()), "PP0", 0L, "INTRATE", b.get("INTRATE"),
                            "VALUEFLINTRATE", b.get("VALUEFLINTRATE"), "TDTERM", b.get("TYPENAME"), "FRDATE", State.ymd((String) b.get("OPNDATE")), "TODATE", State.ymd((String) b.get("TODATE"))));
                }
            }
            return l;
        });
        m.put("FO_CM_PM_GET_Total_Loan_Info", r -> {
            State.Account a = r.acct();
            List<Object> l = new ArrayList<>();
            for (State.Item b : st.savingBooks) {
                double od = ((Number) b.get("ODAMT")).doubleValue();
                if (a.no.equals(b.get("AFACCTNO")) && od > 0) {
                    // Reftype 3: a loan against pledged assets (the app's mortgage label)
                    l.add(o("RefName", "Term deposit loan " + b.get("ACCTNO"), "Reftype", "3", "No_goc", od, "Goc_conLai", od, "Paid", 0.0,
                            "Lai_xuat", String.valueOf(b.get("ODINTRATE")), "Lai_cong_don", 0.0, "Rlsdate", State.ymd(State.today()), "Overduedate", State.ymd((String) b.get("TODATE"))));
                }
            }
            return l;
        });
        m.put("FO_CM_CAH_GetCashTransaction", r -> {
            State.Account a = r.acct();
            List<Object> l = new ArrayList<>();
            for (State.Item t : st.cashTrans) {
                if (a.no.equals(t.get("AccountNo")) && State.inRange((String) t.get("TransDate"), r.s("BeginDate"), r.s("EndDate"))) {
                    JsonObject j = StubServer.json(t).getAsJsonObject();
                    j.addProperty("TransDate", State.ymd((String) t.get("TransDate")));
                    j.addProperty("ROWIND", l.size() + 1);
                    l.add(j);
                }
            }
            for (Object x : l) {
                ((JsonObject) x).addProperty("ROWCOUNT", l.size());
            }
            return MarketApi.page(l, r.i("PageIndex"), r.i("PageSize"));
        });
        m.put("FO_CM_SEH_GetStockTransaction", r -> {
            State.Account a = r.acct();
            // one entry for the account: the app reads every move, of all symbols, from its Detail
            List<Object> det = new ArrayList<>();
            for (State.Item t : st.stockTrans) {
                if (a.no.equals(t.get("AccountNo")) && State.inRange((String) t.get("TransDate"), r.s("BeginDate"), r.s("EndDate"))) {
                    String sym = (String) t.get("Symbol");
                    State.Holding h = a.holdings.get(sym);
                    long v = ((Number) t.get("Volume")).longValue();
                    det.add(o("AccountNo", a.no, "Symbol", sym, "TransDate", State.ymd((String) t.get("TransDate")), "DueDate", State.ymd((String) t.get("TransDate")),
                            "StockTransNo", String.valueOf(det.size() + 1), "TransType1", t.get("TransType"), "TransType2", t.get("TransType"),
                            "Up", v > 0 ? (float) v : 0f, "Down", v < 0 ? (float) -v : 0f, "Remark", t.get("Remark"), "StockType", "S",
                            "Balance", h == null ? 0f : (float) (h.qty + h.receiving), "Price", h == null ? 0f : (float) h.avgPrice));
                }
            }
            List<Object> l = new ArrayList<>();
            l.add(o("AccountNo", a.no, "StockType", "S", "Detail", MarketApi.page(det, r.i("PageIndex"), r.i("PageSize"))));
            return l;
        });
        m.put("FO_CM_RGRL_GetRealizeGainLoss", r -> {
            State.Account a = r.acct();
            List<Object> l = new ArrayList<>();
            for (State.Item g : st.gainLoss) {
                if (a.no.equals(g.get("AccountNo")) && State.inRange((String) g.get("TradeDate"), r.s("BeginDate"), r.s("EndDate"))
                        && (r.s("Symbol").isEmpty() || r.s("Symbol").equalsIgnoreCase((String) g.get("Symbol")))) {
                    JsonObject j = StubServer.json(g).getAsJsonObject();
                    j.addProperty("TradeDate", State.ymd((String) g.get("TradeDate")));
                    j.addProperty("IND", l.size() + 1);
                    l.add(j);
                }
            }
            for (Object x : l) {
                ((JsonObject) x).addProperty("TOTAL_ROW", l.size());
            }
            // the list ends with a totals row (no date or symbol), which the app draws as the totals line
            double vol = 0, buy = 0, sell = 0, fee = 0, gain = 0;
            for (Object x : l) {
                JsonObject j = (JsonObject) x;
                double v = j.get("Volume").getAsDouble();
                vol += v;
                buy += j.get("BuyPrice").getAsDouble() * v;
                sell += j.get("SellPrice").getAsDouble() * v;
                fee += j.get("Fee").getAsDouble();
                gain += j.get("GainLoss").getAsDouble();
            }
            l.add(o("Symbol", "", "Volume", vol, "BuyPrice", vol == 0 ? 0.0 : buy / vol, "SellPrice", vol == 0 ? 0.0 : sell / vol, "Fee", fee, "GainLoss", gain));
            return MarketApi.page(l, r.i("Pageindex"), r.i("Pagesize"));
        });

        // cash advance
        m.put("FO_UF_CA_GetAdvanceInfo", r -> {
            State.Account a = r.acct();
            List<Object> l = new ArrayList<>();
            for (State.Receivable rc : a.receivables) {
                double left = rc.amount - rc.advanced;
                int days = days(rc);
                l.add(o("TradeDate", State.ymd(rc.tradeDate), "DueDate", State.ymd(rc.dueDate), "CashAmount", rc.amount, "MaximumAdvance", left,
                        "GrossAdvance", 0.0, "AdvanceFee", 0.0, "Tax", 0.0, "AdvanceFinished", rc.advanced, "AdvancePending", 0.0,
                        "NetAdvance", 0.0, "NumberOfday", days));
            }
            return l;
        });
        Handler fee = r -> {
            State.Account a = r.acct();
            List<State.Receivable> sales = sales(a, r.s("TradeDate"));
            double want = r.d("NetAdvance"), gross = 0, net = 0, finished = 0;
            // the amount is the gross (type 1) or what is received; the sales are advanced oldest first, each for its own days
            boolean byGross = want <= 0 || r.i("Type") == 1;
            for (State.Receivable rc : sales) {
                double left = rc.amount - rc.advanced, keep = 1 - ADVANCE_RATE_PER_DAY * days(rc);
                double g = want <= 0 ? left : Math.max(0, Math.min(left, byGross ? want - gross : (want - net) / keep));
                gross += g;
                net += g * keep;
                finished += rc.advanced;
            }
            if (want > 0 && (byGross ? gross : net) < want - 1) {
                throw new ApiError("187", "Amount above the maximum advance");
            }
            State.Receivable rc = sales.get(sales.size() - 1);
            List<Object> l = new ArrayList<>();
            l.add(o("GrossAdvance", (double) Math.round(gross), "NetAdvance", Math.round(net), "AdvanceFee", (int) Math.round(gross - net), "Tax", 0.0,
                    "FinishedAdvance", finished, "TradeDate", sales.size() > 1 ? "" : State.ymd(rc.tradeDate), "DueDate", State.ymd(rc.dueDate)));
            return l;
        };
        m.put("FO_UF_CA_Get_AdvanceFee_V2", fee);
        m.put("FO_UF_CA_GetAdvanceFee", fee);
        m.put("FO_UF_CA_NewCashAdvance", r -> {
            State.Account a = r.acct();
            r.pin("PinCode", a);
            List<State.Receivable> sales = sales(a, r.s("TradeDate"));
            // the request's net and fee are booked: their sum is taken from the sales it names, oldest first
            double net = r.d("NetAdvance"), cut = r.d("Fee"), gross = net + cut, rest = gross, left = 0, booked = 0;
            if (net <= 0) {
                throw new ApiError("3", "Amount is empty");
            }
            for (State.Receivable rc : sales) {
                left += rc.amount - rc.advanced;
            }
            if (gross > left + 1) {
                throw new ApiError("187", "Amount above the maximum advance");
            }
            String contract = "CA" + st.id();
            for (State.Receivable rc : sales) {
                double g = Math.min(rest, rc.amount - rc.advanced);
                if (g <= 0) {
                    break;
                }
                double f = rest - g <= 1 ? cut - booked : Math.round(cut * g / gross);
                booked += f;
                rest -= g;
                rc.advanced += g;
                // pending (1) until the back office pays it out; cancel gives the sale back
                State.Item ad = new State.Item();
                ad.put2("AdvanceID", st.id()).put2("ContractNo", contract).put2("AccountNo", a.no).put2("TradeDate", State.ymd(rc.tradeDate))
                        .put2("DueDate", State.ymd(rc.dueDate)).put2("CashAmount", rc.amount).put2("GrossAdvance", g).put2("AdvanceFEE", f)
                        .put2("TAX", 0.0).put2("NETAdvance", g - f).put2("AdvanceStatus", 1).put2("TEXT_STATUS", "Waiting process").put2("TEXT_ADVPLACE", "Mobile")
                        .put2("GetAdvanceDate", State.ymd(State.today())).put2("AdvanceDate", State.ymd(State.today())).put2("AdvanceTime", State.now())
                        .put2("EffectedDate", State.ymd(State.today())).put2("ApproveTime", "").put2("ApproveId", "").put2("EditTime", State.now())
                        .put2("UserID", r.user().id).put2("NumberOfDay", String.valueOf(days(rc))).put2("TradeType", 1).put2("Reason", "");
                st.advances.add(ad);
            }
            return null;
        });
        m.put("FO_UF_CA_CancelAdvance", r -> {
            State.User u = r.user();
            boolean found = false;
            for (State.Item ad : st.advances) {
                if (ad.get("ContractNo").equals(r.s("ContractNo")) && st.mayUse(u, st.accounts.get((String) ad.get("AccountNo")))) {
                    if (!Integer.valueOf(1).equals(ad.get("AdvanceStatus"))) {
                        throw new ApiError("644", "The advance is no longer pending");
                    }
                    double back = (Double) ad.get("GrossAdvance");
                    for (State.Receivable rc : st.accounts.get((String) ad.get("AccountNo")).receivables) {
                        double d = State.ymd(rc.tradeDate).equals(ad.get("TradeDate")) ? Math.min(back, rc.advanced) : 0;
                        rc.advanced -= d;
                        back -= d;
                    }
                    ad.put("AdvanceStatus", 5);
                    ad.put("TEXT_STATUS", "Canceled");
                    ad.put("EditTime", State.now());
                    found = true;
                }
            }
            if (!found) {
                throw new ApiError("3", "Contract not found");
            }
            return null;
        });
        Handler advList = r -> {
            State.Account a = r.acct();
            List<Object> l = new ArrayList<>();
            for (State.Item ad : st.advances) {
                if (a.no.equals(ad.get("AccountNo")) && State.inRange((String) ad.get("AdvanceDate"), r.s("BeginAdvDate"), r.s("EndAdvDate"))
                        && State.inRange((String) ad.get("TradeDate"), r.s("BeginTradeDate"), r.s("EndTradeDate"))
                        && (r.s("ContractNo").isEmpty() || r.s("ContractNo").equals(ad.get("ContractNo")))) {
                    JsonObject j = StubServer.json(ad).getAsJsonObject();
                    j.addProperty("RowNumber", l.size() + 1);
                    j.addProperty("IsNext", "0");
                    l.add(j);
                }
            }
            for (Object x : l) {
                ((JsonObject) x).addProperty("RowCount", l.size());
            }
            return MarketApi.page(l, r.i("PageIndex"), r.i("PageSize"));
        };
        m.put("FO_UF_CA_GetAdvanceHistory", advList);
        m.put("FO_UF_CA_GetAdvanceStatus", advList);
        m.put("FO_UF_CA_GetSellOrderInfo", r -> {
            State.Account a = r.acct();
            List<Object> l = new ArrayList<>();
            for (State.Order o : st.orders) {
                if (o.account.equals(a.no) && "S".equals(o.side) && (r.s("TradeDate").isEmpty() || r.s("TradeDate").equals(o.date))) {
                    for (double[] d : o.deals) {
                        double v = d[1] * 1000 * d[2];
                        l.add(o("DealDate", o.date, "Symbol", o.symbol, "DealPrice", d[1], "DealVolume", (long) d[2], "MatchValue", v,
                                "SumComm", v * (State.FEE_RATIO + State.SELL_TAX)));
                    }
                }
            }
            return l;
        });

        // money transfer
        m.put("FO_UF_MT_GetConfigMoneyTransfer", r -> o("MinMoneyTransfer", MIN_TRANSFER, "MaxMoneyTransfer", MAX_TRANSFER));
        m.put("FO_UF_MT_GetMaxTransferAmount", r -> Math.round(st.withdrawable(r.acct())));
        m.put("FO_UF_MT_GetMoneyTransferBalance", r -> {
            State.Account a = r.acct();
            List<Object> l = new ArrayList<>();
            l.add(o("AccountNo", a.no, "AVLADVANCE", Math.round(st.receivableLeft(a)), "MoneyTransfer", Math.round(st.withdrawable(a)),
                    "MoneyPPTransfer", Math.round(st.buyingPower(a))));
            return l;
        });
        m.put("FO_UF_MT_CheckCashTransfer", r -> {
            State.Account a = r.acct();
            long amount = r.l("Amount");
            long f = fee(st, r.s("ReceiveAccount"));
            checkTransfer(st, a, amount, f);
            // NetAmount is the amount the fee and tax are taken from, as the app reads it
            return o("Fee", f, "Tax", 0L, "NetAmount", amount);
        });
        m.put("FO_UF_MT_NewMoneyTransfer", r -> {
            State.Account a = r.acct("SenderAccountNo");
            r.pin("PinCode", a);
            long amount = r.l("Amount");
            String to = r.s("ReceiverAccount");
            long f = fee(st, to);
            checkTransfer(st, a, amount, f);
            if (amount <= f) {
                // the check answers the fee and the app refuses (ECI446) before it sends
                throw new ApiError("3", "Amount does not cover the fee");
            }
            State.Account internal = st.accounts.get(to);
            if (internal == a) {
                throw new ApiError("315", "Receiver equals sender");
            }
            State.Item t = new State.Item();
            t.put2("ID", st.id()).put2("ContractNo", "MT" + st.nextId).put2("AccountNo", a.no).put2("CustomerNo", a.owner)
                    .put2("AccountName", st.users.get(a.owner).name).put2("UserId", r.user().id).put2("UserName", r.user().name)
                    .put2("TransDate", State.ymd(State.today())).put2("TransTime", State.fmt("HHmmss", new java.util.Date())).put2("Amount", (double) amount).put2("Fee", (double) f)
                    .put2("FeeType", r.i("FeeType")).put2("TransferType", r.i("TransferType")).put2("TransType", internal != null ? 2 : 1)
                    .put2("AmountType", r.i("AmountType")).put2("ReceiverName", r.s("ReceiverName")).put2("IdentityCard", r.s("IdentityCard"))
                    .put2("ReceiverAccount", to).put2("BankName", r.s("BankName")).put2("BranchBankName", r.s("BranchBankName"))
                    .put2("Remark", r.s("Remark")).put2("RejectedReason", "").put2("ApproveId", "").put2("ApproveTime", "")
                    .put2("EditTime", State.now()).put2("TRFPLACE", "Mobile").put2("Status", 6);
            st.transfers.add(t);
            if (internal != null) {
                // internal transfers settle at once
                st.cash(a, -(amount + f), "TRANSFER", "Transfer to " + to, "", 0, 0);
                st.cash(internal, amount, "TRANSFER", "Transfer from " + a.no, "", 0, 0);
                t.put("Status", 3);
                t.put("ApproveId", "auto");
                t.put("ApproveTime", State.ymd(State.today()));
            }
            return null;
        });
        m.put("FO_UF_MT_CancelMoneyTransfer", r -> {
            State.User u = r.user();
            for (State.Item t : st.transfers) {
                if (t.get("ContractNo").equals(r.s("ContractNo")) && st.mayUse(u, st.accounts.get((String) t.get("AccountNo")))) {
                    if (!Integer.valueOf(6).equals(t.get("Status"))) {
                        throw new ApiError("644", "The transfer can no longer be cancelled");
                    }
                    t.put("Status", 5);
                    t.put("EditTime", State.now());
                    return r.s("ContractNo");
                }
            }
            throw new ApiError("3", "Contract not found");
        });
        m.put("FO_UF_MT_GetMoneyTransferStatus", r -> transferList(st, r, true));
        m.put("FO_UF_MT_GetMoneyTransferHistory", r -> transferList(st, r, false));

        // stock transfer
        m.put("FO_UF_ST_GetStockTransferInfo", r -> {
            State.Account a = r.acct();
            List<Object> l = new ArrayList<>();
            for (String sym : a.holdings.keySet()) {
                if (r.s("Symbol").isEmpty() || r.s("Symbol").equalsIgnoreCase(sym)) {
                    l.add(o("AccountNo", a.no, "Symbol", sym, "SecType", "S", "Volume", st.sellable(a, sym), "Remark", "", "Status", 1,
                            "AVLPP", Math.round(st.buyingPower(a)), "MoneyCanTransFromMargin", 0, "Highlight", "", "TransferAmount", 0L,
                            "IsChecked", false, "ShowMoneyCanTransFromMargin", false));
                }
            }
            return l;
        });
        m.put("FO_UF_ST_GetMarginRate", r -> {
            State.Account a = r.acct();
            List<Object> l = new ArrayList<>();
            for (String sym : a.holdings.keySet()) {
                State.Stock s = st.stocks.get(sym);
                l.add(o("Symbol", sym, "MRPRICE", Math.round(s.ref * 1000), "MRRATE", 50L, "AVLPP", Math.round(st.buyingPower(a)),
                        "VALCANTRANS", (double) st.sellable(a, sym), "Volume", (double) st.sellable(a, sym)));
            }
            return l;
        });
        m.put("FO_UF_ST_Get_ValCanTransFromMargin", r -> {
            State.Account a = r.acct();
            return Math.round(Math.min(r.d("ValCanTrans"), st.buyingPower(a)));
        });
        m.put("FO_UF_ST_NewStockTransfer", r -> {
            State.Account a = r.acct();
            r.pin("Token", a);
            State.Stock s = st.stock(r.s("Symbol"));
            State.Account to = st.accounts.get(r.s("Receiver"));
            if (to == null || to == a || !to.owner.equals(a.owner)) {
                throw new ApiError("315", "Receiver must be another sub-account of the same customer");
            }
            long vol = r.l("Volume"), pending = 0;
            for (State.Item p : st.stockTransfers) {
                if (a.no.equals(p.get("AccountNo")) && s.symbol.equals(p.get("Symbol")) && Integer.valueOf(6).equals(p.get("Status"))) {
                    pending += (Integer) p.get("Volume");
                }
            }
            if (vol <= 0 || vol > st.sellable(a, s.symbol) - pending) {
                throw new ApiError("17", "Volume above the transferable stock");
            }
            // waits for the back office (6, Waiting confirm) and may be cancelled (IsNew 1) until then; SecType 2 is ordinary stock
            State.Item t = new State.Item();
            t.put2("ID", (long) st.id()).put2("ContractNo", "ST" + st.nextId).put2("TraderId", r.user().id).put2("AccountNo", a.no)
                    .put2("Symbol", s.symbol).put2("Receiver", to.no).put2("SecType", 2).put2("Volume", (int) vol).put2("FeeType", 0)
                    .put2("Fee", 0f).put2("ApproveId", "").put2("Remark", r.s("Remark")).put2("Reason", "").put2("ApproveTime", "")
                    .put2("IsNew", 1).put2("TransferDate", State.today()).put2("Source", "Mobile").put2("TransferTime", State.now())
                    .put2("Status", 6).put2("EditTime", State.now());
            st.stockTransfers.add(t);
            return null;
        });
        m.put("FO_UF_ST_CancelStockTransfer", r -> {
            State.User u = r.user();
            for (State.Item t : st.stockTransfers) {
                if ((t.get("ContractNo").equals(r.s("ContractNo")) || t.get("ID").equals(r.l("StockTransferId")))
                        && st.mayUse(u, st.accounts.get((String) t.get("AccountNo")))) {
                    if (!Integer.valueOf(6).equals(t.get("Status"))) {
                        throw new ApiError("644", "The transfer is no longer pending");
                    }
                    t.put("Status", 5);
                    t.put("IsNew", 0);
                    t.put("EditTime", State.now());
                    return null;
                }
            }
            throw new ApiError("3", "Contract not found");
        });
        Handler stList = r -> {
            State.Account a = r.acct();
            List<Object> l = new ArrayList<>();
            for (State.Item t : st.stockTransfers) {
                if (a.no.equals(t.get("AccountNo")) && (r.s("Symbol").isEmpty() || r.s("Symbol").equalsIgnoreCase((String) t.get("Symbol")))
                        && (r.i("Status") < 0 || r.s("Status").isEmpty() || r.i("Status") == 0 && r.path.endsWith("Status") || t.get("Status").equals(r.i("Status")))
                        && State.inRange((String) t.get("TransferDate"), r.s("BeginDate"), r.s("EndDate"))) {
                    // the status list gives the date as a REST date, the history as yyyyMMdd
                    JsonObject j = StubServer.json(t).getAsJsonObject();
                    java.util.Date d = State.parseDate((String) t.get("TransferDate"));
                    j.addProperty("TransferDate", r.path.endsWith("Status") ? "/Date(" + d.getTime() + "+0700)/" : State.fmt("yyyyMMdd", d));
                    l.add(j);
                }
            }
            return MarketApi.page(l, r.i("PageIndex"), r.i("PageSize"));
        };
        m.put("FO_UF_ST_GetStockTransferStatus", stList);
        m.put("FO_UF_ST_GetStockTransferHistory", stList);

        // rights
        m.put("FO_UF_RIR_GetRightInfo", r -> {
            State.Account a = r.acct();
            List<Object> l = new ArrayList<>();
            for (State.Item ri : st.rights) {
                if (a.no.equals(ri.get("AccountNo"))) {
                    JsonObject j = StubServer.json(ri).getAsJsonObject();
                    double price = ((Number) ri.get("Price")).doubleValue();
                    j.addProperty("Price", price / 1000); // the app reads prices in thousands of VND
                    for (String k : new String[]{"ExpireDate", "CloseDate", "TransferFromDate", "TransferToDate", "BeginDate", "DueDate", "PayDate"}) {
                        j.addProperty(k, State.ymd((String) ri.get(k)));
                    }
                    double left = ((Number) ri.get("Volume")).doubleValue() - ((Number) ri.get("RealAmt")).doubleValue();
                    j.addProperty("PriceTotal", left * price);
                    j.addProperty("StockQuantityUserWanToBuy", 0);
                    j.addProperty("CompAmt", left);
                    j.addProperty("CompUnitNew", left);
                    j.addProperty("CompUnitConfirm", ((Number) ri.get("RealAmt")).doubleValue());
                    j.addProperty("PayRate", price);
                    j.addProperty("Remark", "");
                    j.addProperty("ConfirmDate", "");
                    l.add(j);
                }
            }
            return l;
        });
        m.put("FO_UF_RIR_NewRightInfoRegistration", r -> {
            State.Account a = r.acct();
            r.pin("Token", a);
            State.Item ri = null;
            for (State.Item x : st.rights) {
                if (a.no.equals(x.get("AccountNo")) && (x.get("Id").equals(r.s("Id")) || x.get("CamasId").equals(r.s("CamasId")))) {
                    ri = x;
                }
            }
            if (ri == null) {
                throw new ApiError("3", "Right not found");
            }
            long vol = r.l("Volume");
            double left = ((Number) ri.get("Volume")).doubleValue() - ((Number) ri.get("RealAmt")).doubleValue();
            if (vol <= 0) {
                throw new ApiError("305", "Volume is empty");
            }
            if (vol > left) {
                throw new ApiError("3", "Volume above the remaining rights");
            }
            double amount = vol * ((Number) ri.get("Price")).doubleValue();
            if (amount > st.withdrawable(a)) {
                throw new ApiError("18", "Not enough cash");
            }
            st.cash(a, -amount, "RIGHT", "Rights subscription " + ri.get("Symbol"), (String) ri.get("Symbol"), 0, vol);
            ri.put("RealAmt", ((Number) ri.get("RealAmt")).doubleValue() + vol);
            ri.put("Amount", ((Number) ri.get("Amount")).doubleValue() + amount);
            String contract = "RI" + st.id();
            State.Item reg = new State.Item();
            reg.put2("Id", (double) st.nextId).put2("ContractNo", contract).put2("AccountNo", a.no).put2("Symbol", ri.get("Symbol"))
                    .put2("NewShareCode", ri.get("NewShareCode")).put2("Volume", (double) vol).put2("Price", ri.get("Price")).put2("Amount", amount)
                    .put2("RealAmount", amount).put2("PayRate", ri.get("Price")).put2("Xtype", 2.0).put2("Status", 1.0).put2("TxtStatus", "Registered")
                    .put2("TxtType", "Rights").put2("RightDate", State.ymd(State.today())).put2("RightTime", State.now()).put2("ConfirmDate", State.today())
                    .put2("ExpireDate", ri.get("ExpireDate")).put2("CloseDate", ri.get("CloseDate")).put2("TransferToDate", ri.get("TransferToDate"))
                    .put2("Old", ri.get("Old")).put2("New", ri.get("New")).put2("CompAmt", (double) vol).put2("CompUnitNew", (double) vol)
                    .put2("CompUnitConfirm", (double) vol).put2("ReceiverAccount", a.no).put2("ApproveId", "auto").put2("ApproveTime", State.now())
                    .put2("Source", "Mobile").put2("IsNew", 0.0).put2("EditTime", State.now()).put2("UserId", r.user().id).put2("Reason", r.s("Desc"));
            st.rightRegs.add(reg);
            JsonObject res = ok(null);
            res.addProperty("ContractNo", contract);
            return res;
        });
        m.put("FO_UF_RIR_GetHistory", r -> {
            State.Account a = r.acct();
            List<Object> l = new ArrayList<>();
            for (State.Item g : st.rightRegs) {
                if (a.no.equals(g.get("AccountNo")) && State.inRange((String) g.get("RightDate"), r.s("BeginDate"), r.s("EndDate"))
                        && (r.s("Symbol").isEmpty() || r.s("Symbol").equalsIgnoreCase((String) g.get("Symbol")))) {
                    l.add(StubServer.json(g));
                }
            }
            return MarketApi.page(l, r.i("PageIndex"), r.i("PageSize"));
        });

        // term deposits
        m.put("FO_UF_SAV_GetInfo", r -> {
            r.acct();
            List<Object> l = new ArrayList<>();
            l.add(o("VALUECD", "TD01", "DISPLAY", "1 month", "INTRATE", 4.5, "AUTOWITHDRAW", "Y"));
            l.add(o("VALUECD", "TD03", "DISPLAY", "3 months", "INTRATE", 5.0, "AUTOWITHDRAW", "Y"));
            l.add(o("VALUECD", "TD06", "DISPLAY", "6 months", "INTRATE", 5.8, "AUTOWITHDRAW", "N"));
            return l;
        });
        m.put("FO_UF_SAV_New", r -> {
            State.Account a = r.acct();
            r.pin("PinCode", a);
            long amount = r.l("Amount");
            if (amount <= 0 || amount % 1000 != 0) {
                throw new ApiError("3", "Amount must be a positive multiple of 1000");
            }
            if (amount > st.withdrawable(a)) {
                throw new ApiError("18", "Not enough cash");
            }
            String code = r.s("SavingCode");
            int months = code.endsWith("06") ? 6 : code.endsWith("03") ? 3 : 1;
            double rate = months == 6 ? 5.8 : months == 3 ? 5.0 : 4.5;
            st.cash(a, -amount, "TD", "Open term deposit", "", 0, 0);
            State.Item b = new State.Item();
            String no = "TD" + st.id();
            b.put2("ACCTNO", no).put2("AFACCTNO", a.no).put2("CUSTODYCD", a.owner).put2("FULLNAME", st.users.get(a.owner).name)
                    .put2("TYPENAME", months + (months == 1 ? " month" : " months")).put2("OPNDATE", State.today()).put2("TODATE", State.dayOffset(30 * months))
                    .put2("ORGAMT", amount).put2("BALANCE", amount).put2("INTRATE", rate).put2("VALUEFLINTRATE", 0.5).put2("INTAMT", 0L)
                    .put2("INTAVLAMT", 0.0).put2("ODAMT", 0.0).put2("ODINTACR", 0.0).put2("ODINTRATE", rate + 2)
                    .put2("ODMAXMORTGAGE", amount * 0.9).put2("AVLMORTGAGE", amount * 0.9).put2("AVLWITHDRAW", (double) amount)
                    .put2("Status", "A").put2("Desc", r.s("Desc"));
            b.put("History", new ArrayList<>(java.util.Collections.singletonList(o("Date", State.ymd(State.today()), "Type", 1, "Amount", (double) amount))));
            st.savingBooks.add(b);
            return null;
        });
        m.put("FO_UF_SAV_GetSavingBooks", r -> {
            State.Account a = r.acct();
            List<Object> l = new ArrayList<>();
            for (State.Item b : st.savingBooks) {
                if (a.no.equals(b.get("AFACCTNO")) && "A".equals(b.get("Status"))) {
                    JsonObject j = StubServer.json(b).getAsJsonObject();
                    j.remove("History");
                    j.addProperty("OPNDATE", State.ymd((String) b.get("OPNDATE")));
                    j.addProperty("TODATE", State.ymd((String) b.get("TODATE")));
                    l.add(j);
                }
            }
            return l;
        });
        m.put("FO_UF_SAV_SavingBookDetail", r -> {
            State.Item b = book(st, r, r.s("BookSavingId"));
            return b.get("History");
        });
        m.put("FO_UF_SAV_WithdrawSavingBook", r -> {
            State.Item b = book(st, r, r.s("SavingBookCode"));
            State.Account a = st.accounts.get((String) b.get("AFACCTNO"));
            r.pin("PinCode", a);
            long bal = ((Number) b.get("BALANCE")).longValue();
            long amount = r.l("Amount") > 0 ? r.l("Amount") : bal;
            if (((Number) b.get("ODAMT")).doubleValue() > 0) {
                throw new ApiError("644", "Repay the discount loan first");
            }
            if (amount > bal) {
                throw new ApiError("3", "Amount above the book balance");
            }
            // early withdrawal earns the demand rate
            long interest = Math.round(amount * ((Number) b.get("VALUEFLINTRATE")).doubleValue() / 100 / 365
                    * Math.max(0, daysBetween((String) b.get("OPNDATE"), State.today())));
            st.cash(a, amount + interest, "TD", "Withdraw term deposit " + b.get("ACCTNO"), "", 0, 0);
            b.put("BALANCE", bal - amount);
            b.put("AVLWITHDRAW", (double) (bal - amount));
            b.put("AVLMORTGAGE", (bal - amount) * 0.9);
            if (bal - amount <= 0) {
                b.put("Status", "C");
            }
            history(b, 2, amount + interest);
            return null;
        });
        m.put("FO_UF_SAV_DiscountLoan", r -> {
            State.Item b = book(st, r, r.s("BookSavingId"));
            State.Account a = st.accounts.get((String) b.get("AFACCTNO"));
            r.pin("PinCode", a);
            long amount = r.l("Amount");
            double avl = ((Number) b.get("AVLMORTGAGE")).doubleValue();
            if (amount <= 0 || amount > avl) {
                throw new ApiError("3", "Amount must be between 1 and the available loan");
            }
            b.put("ODAMT", ((Number) b.get("ODAMT")).doubleValue() + amount);
            b.put("AVLMORTGAGE", avl - amount);
            a.loan += amount;
            st.cash(a, amount, "TDLOAN", "Loan on term deposit " + b.get("ACCTNO"), "", 0, 0);
            history(b, 3, amount);
            return null;
        });
        m.put("FO_UF_SAV_PayDiscountLoan", r -> {
            State.Item b = book(st, r, r.s("BookSavingId"));
            State.Account a = st.accounts.get((String) b.get("AFACCTNO"));
            r.pin("PinCode", a);
            long root = r.l("RootDiscountLoan"), interest = r.l("InterestDiscountLoan");
            double od = ((Number) b.get("ODAMT")).doubleValue();
            if (root <= 0 || root > od) {
                throw new ApiError("3", "Amount must be between 1 and the loan");
            }
            if (root + interest > st.withdrawable(a)) {
                throw new ApiError("18", "Not enough cash");
            }
            b.put("ODAMT", od - root);
            b.put("AVLMORTGAGE", ((Number) b.get("AVLMORTGAGE")).doubleValue() + root);
            a.loan -= root;
            st.cash(a, -(root + interest), "TDLOAN", "Repay loan on term deposit " + b.get("ACCTNO"), "", 0, 0);
            history(b, 4, root + interest);
            return null;
        });
    }

    @SuppressWarnings("unchecked")
    private static void history(State.Item b, int type, double amount) {
        ((List<Object>) b.get("History")).add(o("Date", State.ymd(State.today()), "Type", type, "Amount", amount));
    }

    private static long daysBetween(String from, String to) {
        java.util.Date f = State.parseDate(from), t = State.parseDate(to);
        return f == null || t == null ? 0 : (t.getTime() - f.getTime()) / 86_400_000L;
    }

    private static State.Item book(State st, Req r, String id) {
        State.User u = r.user();
        for (State.Item b : st.savingBooks) {
            if (b.get("ACCTNO").equals(id) && st.mayUse(u, st.accounts.get((String) b.get("AFACCTNO")))) {
                return b;
            }
        }
        throw new ApiError("3", "Saving book not found");
    }

    private static double savings(State st, State.Account a) {
        double s = 0;
        for (State.Item b : st.savingBooks) {
            if (a.no.equals(b.get("AFACCTNO"))) {
                s += ((Number) b.get("BALANCE")).doubleValue();
            }
        }
        return s;
    }

    private static long fee(State st, String receiver) {
        return st.accounts.containsKey(receiver) ? 0 : TRANSFER_FEE;
    }

    private static void checkTransfer(State st, State.Account a, long amount, long fee) {
        if (amount <= 0) {
            throw new ApiError("333", "Amount is empty");
        }
        if (amount < MIN_TRANSFER || amount > MAX_TRANSFER) {
            throw new ApiError("3", "Amount outside the allowed range");
        }
        if (amount + fee > st.withdrawable(a)) {
            throw new ApiError("242", "Amount above the transferable cash");
        }
    }

    private static List<Object> transferList(State st, Req r, boolean statusOnly) {
        State.Account a = r.acct();
        List<Object> l = new ArrayList<>();
        for (State.Item t : st.transfers) {
            int status = (Integer) t.get("Status");
            if (!a.no.equals(t.get("AccountNo")) || !State.inRange((String) t.get("TransDate"), r.s("BeginDate"), r.s("EndDate"))
                    || (!r.s("Status").isEmpty() && r.i("Status") >= 0 && r.i("Status") != status && !(statusOnly && r.i("Status") == 0 && status == 6))
                    || (!r.s("ReceiverAccount").isEmpty() && !r.s("ReceiverAccount").equals(t.get("ReceiverAccount")))) {
                continue;
            }
            JsonObject j = StubServer.json(t).getAsJsonObject();
            if (!statusOnly) {
                j.addProperty("AmountType", String.valueOf(t.get("AmountType")));
            }
            l.add(j);
        }
        return MarketApi.page(l, r.i("PageIndex"), r.i("PageSize"));
    }

    /** The sales of this trade date with something left to advance, or all of them (oldest first) when it is empty. */
    private static List<State.Receivable> sales(State.Account a, String tradeDate) {
        List<State.Receivable> l = new ArrayList<>();
        for (State.Receivable rc : a.receivables) {
            if (rc.amount - rc.advanced > 1 && (tradeDate.isEmpty() || State.ymd(rc.tradeDate).equals(State.ymd(tradeDate)))) {
                l.add(rc);
            }
        }
        if (l.isEmpty()) {
            throw new ApiError("187", "Nothing left to advance");
        }
        return l;
    }

    private static int days(State.Receivable rc) {
        long d = daysBetween(State.today(), rc.dueDate);
        return (int) Math.max(1, d);
    }

    static double marketValue(State st, State.Account a) {
        double v = 0;
        for (Map.Entry<String, State.Holding> e : a.holdings.entrySet()) {
            v += st.stocks.get(e.getKey()).last * 1000 * (e.getValue().qty + e.getValue().receiving);
        }
        return v;
    }

    static JsonObject cashBalance(State st, State.Account a) {
        double bp = st.buyingPower(a), ar = st.receivableLeft(a), blocked = st.blockedByOrders(a);
        return o("CustomerNo", a.owner, "Total", a.cash, "CashBalance", a.cash, "CashBalance_total", a.cash + ar, "WithDrawable", st.withdrawable(a),
                "Available", bp, "CanBuy", bp, "AMT_T1", 0.0, "AMT_T2", ar, "AMT_T3", 0.0, "BoughtVal", boughtToday(st, a, "B"),
                "SoldVal", boughtToday(st, a, "S"), "Payment", 0.0, "Overdue", 0.0, "DividendCash", 0.0, "AP", 0.0, "AP_T1", 0.0, "AP_T2", 0.0,
                "AR", ar, "AR_T1", 0.0, "AR_T2", ar, "UnsettleBuy", 0.0, "WTR_T1", 0.0, "WTR_T2", ar, "WTR_T3", 0.0, "WTS_T1", 0.0, "WTS_T2", 0.0,
                "WTS_T3", 0.0, "TotalT0FinishedAdvanceT0", 0.0, "TotalT0FinishedAdvanceT1", 0.0, "TotalT0FinishedAdvanceT2", 0.0,
                "TotalT0FinishedAdvanceT3", 0.0, "AdvanceFinished", advanced(a), "AdvancePending", 0.0, "AdvWithdraw", ar, "ADDAMT", 0L,
                "MRRATE", 0L, "CALLAMT", 0L, "MRRatioLoan", 0L, "MaxQuatity", 0L, "CALLDAY", 0L, "BuyUnMatch", blocked, "SellUnMatch", 0.0,
                "Equity", a.cash + ar + marketValue(st, a) - a.loan, "Liabilities", a.loan);
    }

    private static double advanced(State.Account a) {
        double s = 0;
        for (State.Receivable rc : a.receivables) {
            s += rc.advanced;
        }
        return s;
    }

    private static double boughtToday(State st, State.Account a, String side) {
        double v = 0;
        for (State.Order o : st.orders) {
            if (o.account.equals(a.no) && o.side.equals(side) && o.date.equals(State.today())) {
                v += o.matchedValue * 1000;
            }
        }
        return v;
    }

    /** The portfolio lists end with a totals row (no symbol), which the app draws as the totals line. */
    private static List<Object> totals(List<Object> l) {
        double invest = 0, cur = 0;
        for (Object x : l) {
            invest += ((JsonObject) x).get("InvestValue").getAsDouble();
            cur += ((JsonObject) x).get("CurrentInvestValue").getAsDouble();
        }
        l.add(o("Symbol", "", "InvestValue", invest, "CurrentInvestValue", cur, "TempProfit", cur - invest,
                "PercentProfit", invest == 0 ? 0.0 : MarketApi.round2((cur - invest) / invest * 100)));
        return l;
    }

    static List<Object> portfolio(State st, State.Account a, String symbol) {
        List<Object> l = new ArrayList<>();
        for (Map.Entry<String, State.Holding> e : a.holdings.entrySet()) {
            if (!symbol.isEmpty() && !symbol.equalsIgnoreCase(e.getKey())) {
                continue;
            }
            State.Stock s = st.stocks.get(e.getKey());
            State.Holding h = e.getValue();
            long total = h.qty + h.receiving;
            double invest = h.avgPrice * 1000 * total, cur = s.last * 1000 * total;
            l.add(o("Symbol", s.symbol, "AccountNo", a.no, "MarketPrice", s.last * 1000, "TotalInAccount", (double) total,
                    "CanSell", st.sellable(a, s.symbol) > 0 ? 1 : 0, "Available", (double) st.sellable(a, s.symbol), "TotalVolume", (double) total,
                    "Total", (double) total, "Total4GainLoss", (double) total, "WTR_T0", (double) h.receiving, "WTR_T1", 0.0, "WTR_T2", 0.0, "WTR_T3", 0.0,
                    "WTS_T0", (double) st.pendingSell(a, s.symbol), "WTS_T1", 0.0, "WTS_T2", 0.0, "WTS_T3", 0.0,
                    "AveragePrice", h.avgPrice * 1000, "StartPrice", h.avgPrice * 1000, "InvestValue", invest, "CurrentInvestValue", cur,
                    "TempProfit", cur - invest, "PercentProfit", invest == 0 ? 0.0 : MarketApi.round2((cur - invest) / invest * 100),
                    "DividendRemark", "", "DividendType", "", "DividendShare", 0.0, "PledgeShare", 0, "LimitTransfer", 0.0, "Right", 0,
                    "SecType", 1, "MarginRatio", a.accountType == 6 ? 50.0 : 0.0, "MarginValue", a.accountType == 6 ? cur / 2 : 0.0,
                    "PledgePrice", 0.0, "LimitTransferPrice", 0.0, "RightPrice", 0.0));
        }
        return l;
    }
}
