// Stand-in server endpoints: order entry, today/night/conditional orders, order status and history (FO_TF_*, FO_CM_OH_*).
package stubserver;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Handler;
import stubserver.StubServer.Req;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.o;

final class TradingApi {

    private TradingApi() {
    }

    static void register(Map<String, Handler> m, State st) {
        Handler cash = r -> cashBalance(st, r.acct(), r.s("Symbol"));
        for (String p : new String[]{"FO_TF_OE_Get_CashBalance", "FO_TF_COO_GetCashBalance", "FO_TF_COO_NO_GetCashBalance",
                "FO_TF_COO_GetCashBalance4Edit", "FO_TF_OE_Get_CashBalance4Edit", "FO_TF_COO_NO_GetCashBalance4Edit",
                "FO_TF_OE_Get_CashBalance_V2", "FO_TF_OE_Get_CashBalance4Edit_V2"}) {
            m.put(p, cash);
        }
        Handler stock = r -> {
            State.Account a = r.acct();
            State.Stock s = st.stock(r.s("Symbol"));
            long can = st.sellable(a, s.symbol);
            if (!r.s("Id").isEmpty()) {
                State.Order o = find(st, r, r.s("Id"));
                if ("S".equals(o.side) && State.isOpen(o)) {
                    can += o.volume - o.matched - o.cancelled;
                }
            }
            return o("StockCanSell", can > 0 ? "Y" : "N", "StockCanBuy", "Y", "VolCanSell", can, "PledgeShare", 0.0, "EXT", 0.0);
        };
        for (String p : new String[]{"FO_TF_OE_Get_StockBalance", "FO_TF_COO_GetStockBalance", "FO_TF_COO_NO_GetStockBalance",
                "FO_TF_OE_Get_StockBalance4Edit", "FO_TF_COO_NO_GetStockBalance4Edit"}) {
            m.put(p, stock);
        }
        m.put("FO_TF_COO_ST_GetAvgPrice", r -> {
            State.Holding h = r.acct().holdings.get(st.stock(r.s("Symbol")).symbol);
            return o("Result", h == null ? 0.0 : MarketApi.round2(h.avgPrice));
        });
        m.put("FO_TF_OE_CheckApprovalAccount", r -> {
            r.acct();
            return null;
        });

        m.put("FO_TF_OE_NewOrder", r -> {
            State.Order o = place(st, r, r.acct(), r.s("SecSymbol"), r.s("Side"), r.s("Price"), r.s("ConPrice"), r.l("Volume"), "OrderPin", false);
            return o("RefOrderId", String.valueOf(o.id));
        });
        m.put("FO_TF_COO_NO_NewOrder", r -> {
            State.Order o = place(st, r, r.acct(), r.s("SecSymbol"), r.s("Side"), r.s("Price"), r.s("ConPrice"), r.l("Volume"), "OrderPin", true);
            return String.valueOf(o.id);
        });
        m.put("FO_TF_OE_NewOrderList", r -> orderList(st, r, "SecSymbolList", "OrderPin", false));
        m.put("FO_TF_COO_NO_NewOrderList", r -> orderList(st, r, "SymbolList", "Pin", true));
        m.put("FO_TF_OE_ChangeOrder", r -> change(st, r));
        m.put("FO_TF_COO_NO_ChangeOrder", r -> change(st, r));
        Handler cancel = r -> {
            State.Order o = find(st, r, r.s("Id"));
            // the app's cancel screen sends no PIN
            if (!r.s("OrderPin").isEmpty()) {
                r.pin("OrderPin", st.accounts.get(o.account));
            }
            cancel(o);
            return String.valueOf(o.id);
        };
        m.put("FO_TF_OE_CancelOrder", cancel);
        m.put("FO_TF_COO_NO_CancelOrder", cancel);
        Handler cancelList = r -> {
            List<String> ids = r.list("IdList");
            if (ids.isEmpty()) {
                throw new ApiError("319", "No order selected");
            }
            List<Object> l = new ArrayList<>();
            boolean pinChecked = false;
            for (String id : ids) {
                State.Order o = find(st, r, id);
                if (!pinChecked) {
                    r.pin("OrderPin", st.accounts.get(o.account));
                    pinChecked = true;
                }
                String code = "0";
                try {
                    cancel(o);
                } catch (ApiError e) {
                    code = e.code;
                }
                l.add(o("Id", id, "OrderId", id, "RetCode", code));
            }
            return l;
        };
        m.put("FO_TF_OE_CancelOrderList", cancelList);
        m.put("FO_TF_COO_NO_CancelOrderList", cancelList);

        m.put("FO_TF_OS_Get_OrderInfo", r -> {
            State.User u = r.user();
            List<Object> l = new ArrayList<>();
            for (State.Order o : st.orders) {
                if (o.night || !o.date.equals(State.today()) || !owned(st, u, r, o)) {
                    continue;
                }
                if (!r.s("Side").isEmpty() && !r.s("Side").equals(o.side) || !r.s("Symbol").isEmpty() && !r.s("Symbol").equalsIgnoreCase(o.symbol)
                        || !r.s("Market").isEmpty() && !r.s("Market").equals(o.market) || r.i("CanCancel") == 1 && !State.isOpen(o)) {
                    continue;
                }
                if (!r.s("IdList").isEmpty() && !("," + r.s("IdList") + ",").contains("," + o.id + ",")) {
                    continue;
                }
                l.add(todayOrder(o));
            }
            return MarketApi.page(l, r.i("PageNumber"), r.i("PageSize"));
        });
        m.put("FO_TF_OS_Get_CurrentStatus", r -> {
            State.User u = r.user();
            List<Object> l = new ArrayList<>();
            for (State.Order o : st.orders) {
                if (!o.night && o.date.equals(State.today()) && owned(st, u, r, o) && (r.i("CanCancel") != 1 || State.isOpen(o))) {
                    l.add(todayOrder(o));
                }
            }
            return l;
        });
        m.put("FO_TF_OS_Get_OrderStatusList", r -> {
            State.User u = r.user();
            List<Object> l = new ArrayList<>();
            for (String id : r.s("IdList").split(",")) {
                if (id.trim().isEmpty()) {
                    continue;
                }
                State.Order o = byId(st, id.trim());
                if (o == null || !st.mayUse(u, st.accounts.get(o.account))) {
                    l.add(o("OrderId", id.trim(), "RetCode", -1, "OrderNo", "", "ErrorMsg", "Order not found"));
                } else {
                    l.add(o("OrderId", id.trim(), "RetCode", o.status == 3 ? -1 : 0, "OrderNo", String.valueOf(o.id), "ErrorMsg", o.reject));
                }
            }
            return l;
        });
        m.put("FO_TF_OS_SEL_OrderInfoExecTrans", r -> {
            State.Order o = find(st, r, r.s("Id"));
            List<Object> l = new ArrayList<>();
            int i = 0;
            for (double[] d : o.deals) {
                l.add(o("ID", (long) o.id, "OrderNo", String.valueOf(o.id), "AccountNo", o.account, "SecSymbol", o.symbol, "Side", o.side,
                        "Market", o.market, "Price", o.price, "Volume", o.volume, "OrderTime", o.time, "OrderStatus", (long) o.status,
                        "CancelStatus", (long) o.cancelStatus, "MatchedTime", hms(d[0]), "MatchedPrice", d[1], "MatchedVolume", (long) d[2],
                        "ExecutedVal", d[1] * 1000 * d[2], "Value", Math.round(d[1] * 1000 * d[2]),
                        "Commission", Math.round(d[1] * 1000 * d[2] * State.FEE_RATIO), "Tax", o.side.equals("S") ? Math.round(d[1] * 1000 * d[2] * State.SELL_TAX) : 0L,
                        "FeeRatio", 0L, "IND", (long) ++i, "TOTAL_ROW", (long) o.deals.size(), "ExecTransType", 0,
                        "Total_Volume", o.volume, "Total_ExecutedVol", (double) o.matched, "Total_Value", o.matchedValue * 1000,
                        "Total_OrderValue", o.price * 1000 * o.volume, "Total_ExecutedVal", o.matchedValue * 1000,
                        "Total_CancelledVol", (double) o.cancelled, "Total_Commission", o.matchedValue * 1000 * State.FEE_RATIO,
                        "Total_Tax", o.side.equals("S") ? o.matchedValue * 1000 * State.SELL_TAX : 0.0, "OrderSource", o.source,
                        "MarketStatus", st.marketSession, "ConPrice", o.conPrice, "CancelledVolume", o.cancelled, "CancelVolume", o.cancelled));
            }
            return l;
        });
        m.put("FO_TF_OS_Get_DealInfo", r -> {
            State.Order o = find(st, r, r.s("OrderNo"));
            List<Object> l = new ArrayList<>();
            for (double[] d : o.deals) {
                l.add(o("DealTime", hms(d[0]), "DealPrice", d[1], "DealVolume", (long) d[2]));
            }
            return l;
        });
        m.put("FO_TF_COO_NO_Get_OrderInfo", r -> {
            State.User u = r.user();
            List<Object> l = new ArrayList<>();
            for (State.Order o : st.orders) {
                if (!o.night || !owned(st, u, r, o) || !r.s("Side").isEmpty() && !r.s("Side").equals(o.side)
                        || !r.s("Symbol").isEmpty() && !r.s("Symbol").equalsIgnoreCase(o.symbol) || r.i("CanCancel") == 1 && !State.isOpen(o)) {
                    continue;
                }
                l.add(o("ID", o.id, "RealID", o.id, "ReferID", o.id, "Account", o.account, "SecSymbol", o.symbol, "Side", o.side,
                        "Market", o.market, "Price", o.price, "Volume", o.volume, "ConPrice", o.conPrice, "OrderStatus", o.status,
                        "CancelStatus", o.cancelStatus, "CanEdit", State.isOpen(o) ? 1L : 0L, "CanCancel", State.isOpen(o) ? 1L : 0L,
                        "OrderTime", o.time, "SentTime", "", "CancelledTime", o.status == 6 ? o.cancelTime : "",
                        "CancelVolume", (double) o.cancelled, "CancelledVolume", (double) o.cancelled, "ExecutedVol", (int) o.matched,
                        "ExecutedPrice", 0, "OrdRejReason", 0, "OrderSource", o.source, "MarketStatus", st.marketSession,
                        "MessageType", "", "TraderID", o.account, "OrderType", 0, "PublishVol", 0L, "StopPrice", 0L,
                        "ConfirmNo", "", "CancelledConfirmNo", "", "Ind", l.size() + 1, "TotalRow", 0));
            }
            return MarketApi.page(l, r.i("PageIndex"), r.i("PageSize"));
        });
        m.put("FO_CM_OH_Get_OrderHistory", r -> {
            State.Account a = r.acct();
            List<Object> l = new ArrayList<>();
            for (State.Order o : st.orders) {
                if (o.account.equals(a.no) && State.inRange(o.date, r.s("BeginDate"), r.s("EndDate"))
                        && (r.s("Symbol").isEmpty() || r.s("Symbol").equalsIgnoreCase(o.symbol))) {
                    // history dates are yyyyMMdd, times HHmmss; status 1 open, 2 matched, 3 partly matched, 4 cancelled
                    String day = State.fmt("yyyyMMdd", State.parseDate(o.date));
                    double value = o.matchedValue * 1000;
                    l.add(o("OrderNo", String.valueOf(o.id), "OrderDate", day, "Symbol", o.symbol, "Side", o.side,
                            "Volume", o.volume, "Price", o.price, "MatchVolume", o.matched, "MatchPrice", MarketApi.round2(o.matchedPrice),
                            "ConditionPrice", o.conPrice, "OrderStatus", o.matched >= o.volume ? "2" : o.matched > 0 ? "3" : o.cancelled > 0 ? "4" : "1",
                            "AccountNo", o.account, "CancelVolume", o.cancelled, "Fee", value * State.FEE_RATIO,
                            "Tax", o.side.equals("S") ? value * State.SELL_TAX : 0.0, "TotalValue", value,
                            "SendTime", o.time, "CancelTime", "", "Channel", o.source));
                }
            }
            return MarketApi.page(l, r.i("PageIndex"), r.i("PageSize"));
        });
        m.put("FO_CM_OH_GetListChannel", r -> {
            List<Object> l = new ArrayList<>();
            for (String c : new String[]{"M", "W", "T", "B"}) {
                l.add(o("ChannelId", c, "ChannelName", c));
            }
            return l;
        });

        // conditional orders
        m.put("FO_TF_COO_GTD_NewOrder", r -> coo(st, r, null, 2));
        m.put("FO_TF_COO_PRO_NewOrder", r -> coo(st, r, null, 3));
        m.put("FO_TF_COO_TS_NewOrder", r -> coo(st, r, null, 5));
        m.put("FO_TF_COO_ST_NewOrder", r -> coo(st, r, null, 4));
        m.put("FO_TF_COO_GTD_ChangeOrder", r -> coo(st, r, findCoo(st, r, r.s("Id")), 2));
        m.put("FO_TF_COO_PRO_ChangeOrder", r -> coo(st, r, findCoo(st, r, r.s("Id")), 3));
        m.put("FO_TF_COO_TS_ChangeOrder", r -> coo(st, r, findCoo(st, r, r.s("Id")), 5));
        m.put("FO_TF_COO_ST_ChangeOrder", r -> coo(st, r, findCoo(st, r, r.s("Id")), 4));
        m.put("FO_TF_COO_CancelOrder", r -> {
            State.Item c = findCoo(st, r, r.s("Id"));
            r.pin("OrderPin", st.accounts.get((String) c.get("AccountNo")));
            cancelCoo(c);
            return null;
        });
        m.put("FO_TF_COO_CancelOrderList", r -> {
            boolean pinChecked = false;
            for (String id : r.list("IdList")) {
                State.Item c = findCoo(st, r, id);
                if (!pinChecked) {
                    r.pin("OrderPin", st.accounts.get((String) c.get("AccountNo")));
                    pinChecked = true;
                }
                cancelCoo(c);
            }
            return null;
        });
        m.put("FO_TF_COO_Get_OrderInfo", r -> {
            State.User u = r.user();
            List<Object> l = new ArrayList<>();
            for (State.Item c : st.cooOrders) {
                State.Account a = st.accounts.get((String) c.get("AccountNo"));
                if (!st.mayUse(u, a) || !r.s("AccountNo").isEmpty() && !r.s("AccountNo").equals(a.no)
                        || r.i("OrderType") > 0 && !c.get("COOType").equals(r.i("OrderType"))
                        || !r.s("SecSymbol").isEmpty() && !r.s("SecSymbol").equalsIgnoreCase((String) c.get("StockName"))
                        || !r.s("Side").isEmpty() && !r.s("Side").equals(c.get("Side"))
                        || r.i("CanCancel") == 1 && !c.get("CanCancel").equals(1)
                        || r.i("OrderStatus") > 0 && !c.get("COOOrderStatus").equals(r.i("OrderStatus"))
                        || !State.inRange((String) c.get("OrderDate"), r.s("FromDate"), r.s("ToDate"))) {
                    continue;
                }
                l.add(StubServer.json(c));
            }
            List<Object> p = MarketApi.page(l, r.i("PageNumber"), r.i("PageSize"));
            int size = r.i("PageSize");
            return o("IsSuccess", true, "Result", p, "IsNext", size > 0 && r.i("PageNumber") * size < l.size() ? 1 : 0);
        });
        m.put("FO_TF_COO_Get_OrderInfoDetail", r -> {
            List<Object> l = new ArrayList<>();
            l.add(StubServer.json(findCoo(st, r, r.s("Id"))));
            return o("IsSuccess", true, "Result", l, "IsNext", 0);
        });
        m.put("FO_TF_COO_ST_GetTriggerPrice", r -> {
            double avg = r.d("AvgPrice");
            double tpAbs = r.d("TakeProfitAbs"), tpPer = r.d("TakeProfitPercent"), slAbs = r.d("StopLossAbs"), slPer = r.d("StopLossPercent");
            if (tpAbs == 0 && tpPer != 0) {
                tpAbs = avg * tpPer / 100;
            } else if (tpPer == 0 && avg != 0) {
                tpPer = tpAbs / avg * 100;
            }
            if (slAbs == 0 && slPer != 0) {
                slAbs = avg * slPer / 100;
            } else if (slPer == 0 && avg != 0) {
                slPer = slAbs / avg * 100;
            }
            return o("IsSuccess", true, "IsNext", 0, "Result", o("TakeProfitAbs", MarketApi.round2(tpAbs), "TakeProfitPercent", MarketApi.round2(tpPer),
                    "StopLossAbs", MarketApi.round2(slAbs), "StopLossPercent", MarketApi.round2(slPer),
                    "TriggerProfitPrice", MarketApi.round2(avg + tpAbs), "TriggerLossPrice", MarketApi.round2(avg - slAbs)));
        });
    }

    static String hms(double t) {
        int v = (int) t;
        return String.format("%02d:%02d:%02d", v / 10000, v / 100 % 100, v % 100);
    }

    private static boolean owned(State st, State.User u, Req r, State.Order o) {
        State.Account a = st.accounts.get(o.account);
        return st.mayUse(u, a) && (r.s("AccountNo").isEmpty() || r.s("AccountNo").equals(o.account));
    }

    static JsonObject cashBalance(State st, State.Account a, String symbol) {
        double bp = st.buyingPower(a);
        long maxQty = 0;
        if (symbol != null && !symbol.isEmpty() && st.stocks.containsKey(symbol.toUpperCase())) {
            State.Stock s = st.stocks.get(symbol.toUpperCase());
            maxQty = (long) (bp / (s.ceil * 1000 * (1 + State.FEE_RATIO)));
            maxQty -= maxQty % State.lot(s.market);
        }
        return o("EXT", 0, "BuyCredit", Math.round(bp), "CreditLimit", 0.0, "Total", a.cash, "WithDrawable", st.withdrawable(a),
                "OverDue", 0.0, "MarginRatio", a.accountType == 6 ? 50.0 : 0.0, "AvaiVolume", (double) maxQty, "CreditLineRatio", 0.0,
                "IsCheckCash", 1, "EER", Math.round(bp), "MrgCode", a.accountType == 6 ? 1 : 0, "StockCanBuy", "Y", "StockCanSell", "Y",
                "MaxQuatity", maxQty);
    }

    private static State.Order byId(State st, String id) {
        for (State.Order o : st.orders) {
            if (String.valueOf(o.id).equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static State.Order find(State st, Req r, String id) {
        State.Order o = byId(st, id);
        if (o == null || !st.mayUse(r.user(), st.accounts.get(o.account))) {
            throw new ApiError("-1", "Order not found");
        }
        return o;
    }

    private static String orderType(String price) {
        String p = price.trim().toUpperCase();
        return p.isEmpty() || Character.isDigit(p.charAt(0)) || p.startsWith(".") ? "LO" : p;
    }

    /** Validates and stores an order; a today order is matched against the book at once. */
    static State.Order place(State st, Req r, State.Account a, String symbol, String side, String priceText, String conPrice, long volume, String pinKey, boolean night) {
        r.pin(pinKey, a);
        State.Stock s = st.stock(symbol);
        // the type is the ConPrice code (blank or "LO" for a limit order); a market order's Price is "0"
        String type = orderType(conPrice);
        double price = "LO".equals(type) ? Double.parseDouble(priceText.replace(",", "")) : 0;
        if (!"LO".equals(type) && !"O".equals(s.market) && !"N".equals(s.market)) {
            throw new ApiError("25", "Order type not allowed in this market");
        }
        st.validateOrder(s, side, type, price, volume);
        if ("B".equals(side)) {
            double need = (price > 0 ? price : s.ceil) * 1000 * volume * (1 + State.FEE_RATIO);
            if (need > st.buyingPower(a) + 1e-6) {
                throw new ApiError("18", "Not enough cash");
            }
        } else if (volume > st.sellable(a, s.symbol)) {
            throw new ApiError("17", "Not enough stock");
        }
        State.Order o = new State.Order();
        o.id = st.id();
        o.account = a.no;
        o.symbol = s.symbol;
        o.market = s.market;
        o.side = side;
        o.orderType = type;
        o.price = price;
        o.volume = volume;
        o.date = State.today();
        o.time = State.stamp();
        o.night = night;
        o.conPrice = "LO".equals(type) ? "" : type;
        st.orders.add(o);
        if (night) {
            o.status = 0;
        } else {
            st.match(o);
            if (!"LO".equals(type) && o.matched < o.volume) {
                // a market order keeps no rest on the book
                o.cancelled = o.volume - o.matched;
                o.cancelTime = State.stamp();
                o.status = 2;
                o.cancelStatus = 2;
            }
            MarketApi.evaluateAlerts(st);
        }
        return o;
    }

    private static Object orderList(State st, Req r, String symKey, String pinKey, boolean night) {
        List<String> syms = r.list(symKey), accs = r.list("AccountNoList"), sides = r.list("SideList"), vols = r.list("VolumeList"),
                prices = r.list("PriceList"), conPrices = r.list("ConPriceList"), clients = r.list("ClientIdList");
        if (syms.isEmpty()) {
            throw new ApiError("319", "No order given");
        }
        if (syms.size() > 10) {
            throw new ApiError("404", "Too many orders");
        }
        State.User u = r.user();
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < syms.size(); i++) {
            String code = "0", msg = "", ref = "";
            try {
                State.Account a = st.accounts.get(i < accs.size() ? accs.get(i) : u.defaultAccount);
                if (a == null || !st.mayUse(u, a)) {
                    throw new ApiError("41", "Account not found");
                }
                State.Order o = place(st, r, a, syms.get(i), get(sides, i), get(prices, i), get(conPrices, i), Math.round(Double.parseDouble(get(vols, i).isEmpty() ? "0" : get(vols, i))),
                        pinKey, night);
                ref = String.valueOf(o.id);
            } catch (ApiError e) {
                code = e.code;
                msg = e.getMessage();
            }
            l.add(o("ClientId", get(clients, i), "RefOrderId", ref, "RetCode", Integer.parseInt(code), "Message", msg));
        }
        return l;
    }

    private static String get(List<String> l, int i) {
        return i < l.size() ? l.get(i) : "";
    }

    private static Object change(State st, Req r) {
        State.Order o = find(st, r, r.s("Id"));
        State.Account a = st.accounts.get(o.account);
        r.pin("OrderPin", a);
        if (!State.isOpen(o)) {
            throw new ApiError("-1", "Order can no longer be changed");
        }
        String priceText = r.s("NewPrice").isEmpty() ? String.valueOf(o.price) : r.s("NewPrice");
        long vol = r.s("NewVolume").isEmpty() ? o.volume : r.l("NewVolume");
        double price = "LO".equals(o.orderType) ? Double.parseDouble(priceText.replace(",", "")) : 0;
        if (Math.abs(price - o.price) < 1e-9 && vol == o.volume) {
            throw new ApiError("428", "Nothing changed");
        }
        if (vol <= o.matched) {
            throw new ApiError("3", "Volume below matched volume");
        }
        State.Stock s = st.stocks.get(o.symbol);
        st.validateOrder(s, o.side, o.orderType, price, vol);
        double oldPrice = o.price;
        long oldVol = o.volume;
        o.price = 0;
        o.volume = o.matched;
        boolean ok = "B".equals(o.side)
                ? (price > 0 ? price : s.ceil) * 1000 * (vol - o.matched) * (1 + State.FEE_RATIO) <= st.buyingPower(a) + 1e-6
                : vol - o.matched <= st.sellable(a, o.symbol);
        if (!ok) {
            o.price = oldPrice;
            o.volume = oldVol;
            throw new ApiError("B".equals(o.side) ? "18" : "17", "B".equals(o.side) ? "Not enough cash" : "Not enough stock");
        }
        o.price = price;
        o.volume = vol;
        o.time = State.stamp();
        if (!o.night) {
            st.match(o);
        }
        return String.valueOf(o.id);
    }

    private static void cancel(State.Order o) {
        if (!State.isOpen(o)) {
            throw new ApiError("-1", "Order can no longer be cancelled");
        }
        o.cancelled = o.volume - o.matched;
        o.cancelTime = State.stamp();
        if (o.night) {
            o.status = 6;
        } else {
            o.status = 2;
            o.cancelStatus = 2;
        }
    }

    static JsonObject todayOrder(State.Order o) {
        boolean open = State.isOpen(o);
        return o("ID", o.id, "OrderNo", String.valueOf(o.id), "Market", o.market, "AccountNo", o.account, "SecSymbol", o.symbol,
                "Side", o.side, "OrderTime", o.time, "Price", o.price, "StopPrice", 0.0, "Volume", o.volume, "MatchedVolume", o.matched,
                "CancelVolume", o.cancelled, "CancelledVolume", o.cancelled, "ConPrice", o.conPrice, "OrderStatus", o.status,
                "CancelStatus", o.cancelStatus, "CanCancel", open ? 1 : 0, "CanEdit", open && "LO".equals(o.orderType) ? 1 : 0,
                "Tax", "S".equals(o.side) ? o.matchedValue * 1000 * State.SELL_TAX : 0.0, "SourceID", 1, "PublishVol", 0.0,
                "NumOfMatch", o.deals.size(), "MatchedPrice", MarketApi.round2(o.matchedPrice), "OrderRejectReason", o.reject,
                "MatchedTime", o.deals.isEmpty() ? "" : hms(o.deals.get(o.deals.size() - 1)[0]),
                "CancelledTime", o.cancelled > 0 ? o.cancelTime : "", "CancelRejectReason", "", "OrderSource", o.source,
                "MarketStatus", "O", "Value", o.price * 1000 * o.volume);
    }

    private static State.Item findCoo(State st, Req r, String id) {
        State.User u = r.user();
        for (State.Item c : st.cooOrders) {
            if (String.valueOf(c.get("Id")).equals(id) && st.mayUse(u, st.accounts.get((String) c.get("AccountNo")))) {
                return c;
            }
        }
        throw new ApiError("-1", "Order not found");
    }

    private static void cancelCoo(State.Item c) {
        if (!c.get("CanCancel").equals(1)) {
            throw new ApiError("-1", "Order can no longer be cancelled");
        }
        c.put("COOOrderStatus", 7);
        c.put("CancelStatus", 2);
        c.put("CanCancel", 0);
        c.put("OrderStatus", "Cancelled");
        c.put("CancelledDate", State.fmt("yyyyMMdd", new java.util.Date()));
        c.put("CancelledTime", State.fmt("HHmmss", new java.util.Date()));
        c.put("CancelledDateTime", State.today() + " " + State.now());
        c.put("CancelledVolume", ((Number) c.get("Volume")).intValue());
        c.put("CancelVolume", ((Number) c.get("Volume")).intValue());
    }

    /** Stores a new conditional order (GTD 2, PRO 3, ST 4, TS 5) or applies a change to one. */
    private static Object coo(State st, Req r, State.Item c, int type) {
        boolean change = c != null;
        String pre = change ? "New" : "";
        State.Account a = change ? st.accounts.get((String) c.get("AccountNo")) : r.acct();
        r.pin("OrderPin", a);
        if (change && !c.get("CanCancel").equals(1)) {
            throw new ApiError("-1", "Order can no longer be changed");
        }
        String sym = r.s(pre + "SecSymbol").isEmpty() && change ? (String) c.get("StockName") : r.s(pre + "SecSymbol");
        State.Stock s = st.stock(sym);
        String side = type == 4 ? "S" : r.s(pre + "Side").isEmpty() && change ? (String) c.get("Side") : r.s(pre + "Side");
        long vol = r.l(pre + "Volume");
        if (vol <= 0) {
            throw new ApiError("3", "Invalid volume");
        }
        if (vol % State.lot(s.market) != 0 && vol >= 100) {
            throw new ApiError("14", "Volume is not a multiple of the lot");
        }
        double price = 0;
        String ct = orderType(r.s(pre + "ConPrice"));
        if (type == 2) {
            String pt = r.s(pre + "Price");
            if (ct.equals("LO")) {
                price = Double.parseDouble(pt.replace(",", ""));
                if (price <= 0 || !State.onStep(s.market, price)) {
                    throw new ApiError("6", "Invalid price");
                }
            }
        }
        if ("S".equals(side) && vol > st.sellable(a, s.symbol) + (change ? ((Number) c.get("Volume")).longValue() : 0)) {
            throw new ApiError("17", "Not enough stock");
        }
        if ("B".equals(side) && type == 2 && price * 1000 * vol * (1 + State.FEE_RATIO) > st.buyingPower(a)
                + (change ? ((Number) c.get("Volume")).longValue() * ((Number) c.get("Price")).doubleValue() * 1000 * (1 + State.FEE_RATIO) : 0)) {
            throw new ApiError("18", "Not enough cash");
        }
        if (!change) {
            c = new State.Item();
            c.put("Id", (long) st.id());
            c.put("AccountNo", a.no);
            c.put("COOType", type);
            // the app reads these dates as yyyyMMdd and times as HHmmss
            c.put("OrderDate", State.fmt("yyyyMMdd", new java.util.Date()));
            c.put("OrderTime", State.fmt("HHmmss", new java.util.Date()));
            c.put("OrderDateTime", State.today() + " " + State.now());
            c.put("OrderSentDateTime", "");
            c.put("SentDate", "");
            c.put("SentTime", "");
            c.put("CancelledDate", "");
            c.put("CancelledTime", "");
            c.put("CancelledDateTime", "");
            c.put("MatchedTime", "");
            c.put("OrderSource", "M");
            c.put("IsNew", 1);
            c.put("OrdRejReason", 0);
            st.cooOrders.add(c);
        }
        String begin = first(r, pre + "BeginEffectiveDate", "NewbeginEffectiveDate", pre + "EffectiveDate", "NewEffectiveDate");
        String end = first(r, pre + "EndEffectiveDate", "NewendEffectiveDate", pre + "EffectiveDate", "NewEffectiveDate");
        c.put("StockName", s.symbol);
        c.put("Market", s.market);
        c.put("Side", side);
        c.put("Volume", vol);
        c.put("Price", price);
        c.put("RefPrice", s.ref);
        c.put("ConPrice", type == 2 && price == 0 ? ct : "");
        c.put("COOOrderStatus", 1);
        c.put("OrderStatus", "Waiting");
        c.put("CancelStatus", -1);
        c.put("CanCancel", 1);
        c.put("MatchingType", r.i(change ? "NewmatchType" : "MatchType") + r.i(pre + "MatchingType") + r.i("NewMatchingType"));
        c.put("MatchedVolumePreCalc", 0);
        c.put("MatchedVolume", 0);
        c.put("CancelledVolume", 0);
        c.put("CancelVolume", 0);
        c.put("Value", (int) Math.round(price * vol));
        // the effective dates travel in the server's "/Date(ms+0700)/" form
        c.put("BeginEffectiveDate", "/Date(" + State.parseDate(begin.isEmpty() ? State.today() : begin).getTime() + "+0700)/");
        c.put("EndEffectiveDate", "/Date(" + State.parseDate(end.isEmpty() ? State.today() : end).getTime() + "+0700)/");
        c.put("EffectiveDate", end.isEmpty() ? State.today() : end);
        c.put("OrderType", type == 2 ? "GTD" : type == 3 ? "PRO" : type == 5 ? "TS" : "ST");
        c.put("Marketstatus", st.marketSession);
        c.put("MinbuyPrice", r.d(change ? "NewminBuyPrice" : "MinBuyPrice"));
        c.put("MaxsellPrice", r.d(change ? "NewmaxSellPrice" : "MaxSellPrice"));
        c.put("TrailingAmtType", r.i(change ? "NewtrailingAmtType" : "TrailingAmtType"));
        c.put("TrailingAmtAbs", r.d(change ? "NewtrailingAmtAbs" : "TrailingAmtAbs"));
        c.put("TrailingAmtPer", r.d(change ? "NewtrailingAmtPercent" : "TrailingAmtPer"));
        double avg = r.d(pre + "AvgPrice");
        if (type == 4) {
            // the app reads a stop order's average price back as its RefPrice
            c.put("RefPrice", avg);
        }
        double tpAbs = r.d(pre + "TakeProfitAbs"), tpPer = r.d(pre + "TakeProfitPercent"), slAbs = r.d(pre + "StopLossAbs"), slPer = r.d(pre + "StopLossPercent");
        if (type == 4 && tpAbs == 0 && tpPer == 0 && slAbs == 0 && slPer == 0) {
            throw new ApiError("403", "No condition chosen");
        }
        c.put("TakeProfiTabs", tpAbs);
        c.put("TakeProfitPer", tpPer);
        c.put("StopLossAbs", slAbs);
        c.put("StopLossPer", slPer);
        // a leg not chosen has no trigger price
        c.put("TakeProfitTriggerPrice", tpAbs == 0 && tpPer == 0 ? 0.0 : avg + (tpAbs != 0 ? tpAbs : avg * tpPer / 100));
        c.put("StopLossTriggerPrice", slAbs == 0 && slPer == 0 ? 0.0 : avg - (slAbs != 0 ? slAbs : avg * slPer / 100));
        c.put("TriggerPrice", type == 5 ? ("B".equals(side) ? r.d(change ? "NewminBuyPrice" : "MinBuyPrice") : r.d(change ? "NewmaxSellPrice" : "MaxSellPrice")) : 0.0);
        c.put("MatchedPrice", 0.0);
        return String.valueOf(c.get("Id"));
    }

    private static String first(Req r, String... keys) {
        for (String k : keys) {
            if (!r.s(k).isEmpty()) {
                return r.s(k);
            }
        }
        return "";
    }
}
