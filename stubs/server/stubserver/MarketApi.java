// Stand-in server endpoints: market data, favourites, market insight, news and price/index alerts.
package stubserver;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Handler;
import stubserver.StubServer.Req;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.o;

final class MarketApi {

    private MarketApi() {
    }

    static final String[][] SECTORS = {{"1", "Food"}, {"2", "Banking"}, {"3", "Materials"}, {"4", "Utilities"}, {"5", "Real estate"},
            {"6", "Technology"}, {"7", "Energy"}, {"8", "Textiles"}, {"9", "Health care"}, {"10", "Transport"}};

    static void register(Map<String, Handler> m, State st) {
        m.put("FO_TF_MI_Get_MarketInformation", r -> {
            List<Object> l = new ArrayList<>();
            for (String mk : st.indexBase.keySet()) {
                if (!r.s("Market").isEmpty() && !r.s("Market").equals(mk)) {
                    continue;
                }
                double v = st.indexValue(mk), ref = st.indexRef(mk);
                long share = 0, trade = 0;
                double value = 0;
                int up = 0, down = 0, same = 0;
                for (State.Stock s : st.inMarket(mk)) {
                    share += s.totalVol;
                    value += s.totalVal;
                    trade += s.ticks.size();
                    if (s.last > s.ref + 1e-9) {
                        up++;
                    } else if (s.last < s.ref - 1e-9) {
                        down++;
                    } else {
                        same++;
                    }
                }
                l.add(o("Market", mk, "MarketStatus", st.marketSession, "WebTradingStatus", st.marketSession,
                        "IndexValue", v, "Change", round2(v - ref), "Percent", round2((v - ref) / ref * 100),
                        "TotalValue", value / 1000, "TotalShare", share, "TotalTrade", trade, "UpVolume", up, "DownVolume", down, "UnchangeVolume", same));
            }
            return o("Result", l);
        });
        m.put("FO_TF_MI_GetStaticStockData", r -> {
            List<Object> l = new ArrayList<>();
            for (State.Stock s : st.stocks.values()) {
                if (r.s("Market").isEmpty() || r.s("Market").equals(s.market)) {
                    l.add(o("SecurityName", s.name, "SecurityNameEN", s.nameEn, "StockSymbol", s.symbol, "MarginRatio", 50.0, "CreditLineRatio", 50.0,
                            "Ceiling", s.ceil, "Floor", s.floor, "SecType", s.secType, "StockType", s.stockType, "Market", s.market,
                            "SectorID", s.sector, "PriorClosePrice", s.ref, "ListedShare", (double) s.listed, "ListedDate", "01/01/2010",
                            "ExercisePrice", 0.0, "ExerciseRatio", "", "UnderlyingAssetCode", "", "UnderLyingAssetName", "",
                            "UnderlyingAssetType", "", "CoveredWarrantType", "", "MaturityDate", "", "MaturityTime", "",
                            "LastTradingDate", "", "LastTradingTime", ""));
                }
            }
            return l;
        });
        m.put("FO_TF_MI_GetDynamicStockData", r -> {
            List<String> wanted = r.list("StockList");
            List<String> fav = null;
            if (r.i("FavId") > 1 || r.i("SectorId") > 0) {
                fav = symbolsOf(st, r, r.i("SectorId"), r.i("FavId"));
            }
            long maxSeq = r.l("MaxSequence");
            List<Object> l = new ArrayList<>();
            for (State.Stock s : st.stocks.values()) {
                if (!wanted.isEmpty() && !wanted.contains(s.symbol)) {
                    continue;
                }
                if (wanted.isEmpty() && fav != null && !fav.contains(s.symbol)) {
                    continue;
                }
                if (wanted.isEmpty() && fav == null && !r.s("Market").isEmpty() && !st.inMarket(r.s("Market")).contains(s)) {
                    continue;
                }
                if (s.seq > maxSeq) {
                    l.add(dynamic(st, s));
                }
            }
            return l;
        });
        m.put("FO_TF_OE_Get_StockInformation", r -> stockInfo(st, r, st.stock(r.s("Symbol"))));
        m.put("FO_TF_COO_NO_StockInfo", r -> stockInfo(st, r, st.stock(r.s("Symbol"))));
        m.put("FO_TF_SQ_StockIntraday", r -> {
            State.Stock s = st.stock(r.s("Symbol"));
            List<Object> l = new ArrayList<>();
            long accVol = 0, accVal = 0;
            double hi = 0, lo = 0;
            for (double[] t : s.ticks) {
                long v = (long) t[2];
                accVol += v;
                accVal += Math.round(v * t[1] * 1000);
                hi = Math.max(hi, t[1]);
                lo = lo == 0 ? t[1] : Math.min(lo, t[1]);
                l.add(o("StockSymbol", s.symbol, "MarketName", s.market, "TradeDate", State.ymd(State.today()), "Time", (int) t[0], "TranType", 0,
                        "Open", s.open, "Close", t[1], "High", hi, "Low", lo, "Vol", v, "Val", Math.round(v * t[1] * 1000),
                        "Price", Math.round(t[1] * 1000), "AccumulatedVal", accVal, "AccumulatedVol", accVol, "Highest", hi, "Lowest", lo));
            }
            return l;
        });
        m.put("FO_TF_MI_GetMarketTransactions", r -> marketTrans(st, r.s("Market"), true, "", ""));
        m.put("FO_TF_MI_GetMarketTransactionsHistory", r -> marketTrans(st, r.s("Market"), false, r.s("FromDate"), r.s("ToDate")));
        m.put("FO_UF_MI_GetOHLCV", r -> {
            State.Stock s = st.stock(r.s("Symbol"));
            List<Object> l = new ArrayList<>();
            List<double[]> bars = st.dailyBars(s, barsSince(r.s("FromDate")));
            for (double[] b : bars) {
                String day = State.workDays(-(int) b[0] - 1);
                if (State.inRange(day, r.s("FromDate"), r.s("ToDate"))) {
                    l.add(o("Symbol", s.symbol, "TradeDateTime", State.ymd(day) + "-000000", "Open", b[1], "High", b[2], "Low", b[3], "Close", b[4], "Volume", b[5]));
                }
            }
            l.add(o("Symbol", s.symbol, "TradeDateTime", State.ymd(State.today()) + "-000000", "Open", s.open, "High", s.high, "Low", s.low, "Close", s.last,
                    "Volume", (double) s.totalVol));
            java.util.Collections.reverse(l); // newest first, as the charts read it
            return l;
        });

        // favourites and sectors
        m.put("FO_TF_MI_Favourite_GetFavouriteList", r -> {
            State.User u = r.user();
            List<Object> l = new ArrayList<>();
            for (State.Favourite f : u.favourites) {
                l.add(o("Id", f.id, "CodeName", f.id, "Name", f.name, "ChildKey", 0, "Type", 0, "Value", String.join(",", f.symbols)));
            }
            return l;
        });
        m.put("FO_TF_MI_Favourite_GetSectorList", r -> {
            List<Object> l = new ArrayList<>();
            for (String[] sc : SECTORS) {
                l.add(o("Id", Long.parseLong(sc[0]), "CodeName", Long.parseLong(sc[0]), "Name", sc[1], "ChildKey", 0));
            }
            return l;
        });
        m.put("FO_TF_MI_Favourite_Actions", r -> favouriteAction(st, r));
        m.put("FO_TF_MI_Favourite_OrderBy", r -> {
            int favId = r.i("FavId") > 0 ? r.i("FavId") : r.i("FavoriteId");
            List<String> syms = symbolsOf(st, r, r.i("SectorId"), favId);
            if (syms == null) {
                syms = new ArrayList<>();
                for (State.Stock s : st.inMarket(r.s("Market"))) {
                    syms.add(s.symbol);
                }
            }
            final String field = r.s("FieldSort");
            final boolean desc = !"ASC".equalsIgnoreCase(r.s("OrderByType"));
            if (!field.isEmpty()) {
                syms.sort((a, b) -> {
                    double x = sortKey(st.stocks.get(a), field), y = sortKey(st.stocks.get(b), field);
                    return desc ? Double.compare(y, x) : Double.compare(x, y);
                });
            }
            int top = r.i("Top");
            List<Object> l = new ArrayList<>();
            for (String s : syms) {
                if (top > 0 && l.size() >= top) {
                    break;
                }
                l.add(o("Symbol", s, "Order", l.size() + 1));
            }
            return l;
        });
        m.put("FO_CM_PM_GetBasketList", r -> {
            r.acct();
            List<Object> l = new ArrayList<>();
            l.add(o("BasketId", "B1", "BasketName", "Margin basket", "Name", "Margin basket"));
            return l;
        });
        m.put("FO_CM_PM_GetMarginStockList", r -> {
            List<Object> l = new ArrayList<>();
            for (State.Stock s : st.stocks.values()) {
                if (s.market.equals("O") && (r.s("Symbol").isEmpty() || r.s("Symbol").equalsIgnoreCase(s.symbol))) {
                    l.add(o("BASKETID", "B1", "Symbol", s.symbol, "MarketId", s.market, "CanBuy", 1, "CanSell", 1, "Ratio", 50.0,
                            "MRPRICERATE", Math.round(s.ref * 1000), "MRRATIOLOAN", "50"));
                }
            }
            return l;
        });
        m.put("FO_CM_PM_GetRemainRoom", r -> {
            State.Stock s = st.stock(r.s("Symbol"));
            List<Object> l = new ArrayList<>();
            long remain = Math.round(s.listed * 0.001 - s.totalVol * 0.01);
            l.add(o("Symbol", s.symbol, "BasketId", r.s("BasketId"), "Remain", remain, "RemainRoom", remain));
            JsonObject res = StubServer.ok(l);
            res.addProperty("Remain", remain);
            return res;
        });

        // market insight
        m.put("FO_UF_MI_GetStockPicksCategory", r -> {
            List<Object> l = new ArrayList<>();
            l.add(o("StockPickCategoryId", 1, "CategoryName", "Growth"));
            l.add(o("StockPickCategoryId", 2, "CategoryName", "Dividend"));
            return l;
        });
        m.put("FO_UF_MI_GetStockPicks", r -> {
            List<Object> l = new ArrayList<>();
            for (int c = 1; c <= 2; c++) {
                if (r.i("StockPickCategoryId") > 0 && r.i("StockPickCategoryId") != c) {
                    continue;
                }
                List<Object> items = new ArrayList<>();
                for (State.Stock s : st.stocks.values()) {
                    boolean growth = s.last >= s.ref;
                    if ((c == 1) == growth && (r.s("StockSymbol").isEmpty() || r.s("StockSymbol").equalsIgnoreCase(s.symbol))) {
                        items.add(o("Symbol", s.symbol));
                    }
                }
                l.add(o("StockPickCategoryId", c, "CategoryName", c == 1 ? "Growth" : "Dividend", "ItemList", items));
            }
            return l;
        });
        m.put("FO_UF_MI_GetMarketInSightCall", r -> {
            List<Object> l = new ArrayList<>();
            int i = 0;
            for (State.Stock s : st.stocks.values()) {
                if (!r.s("StockSymbol").isEmpty() && !r.s("StockSymbol").equalsIgnoreCase(s.symbol)) {
                    continue;
                }
                i++;
                int signal = s.last > s.ref ? 1 : s.last < s.ref ? 2 : 0;
                l.add(o("TotalRow", st.stocks.size(), "Ind", i, "Id", i, "StockType", s.stockType, "StockSymbol", s.symbol, "StockName", s.nameEn,
                        "Signal", signal, "TargetPrice", State.round(s.ref * 1.15, s.market),
                        "HeadLine", s.symbol + (signal == 1 ? ": buy" : signal == 2 ? ": sell" : ": hold"), "Content", s.nameEn + " last traded at " + s.last + ".",
                        "FromDate", State.today(), "ToDate", State.dayOffset(30), "AttachedFile", "", "Link", "", "CreateDate", State.today(),
                        "CreateBy", "Desk", "ModifiedDate", State.today(), "ModifiedBy", "Desk", "Status", 1, "ApprovalDate", State.today(),
                        "ApprovalBy", "Desk", "Remark", ""));
            }
            return l;
        });
        m.put("FO_UF_MI_GetTechnicalView", r -> {
            State.Stock s = st.stock(r.s("StockSymbol"));
            List<double[]> bars = st.dailyBars(s, 250);
            double hi = 0, lo = Double.MAX_VALUE, sum20 = 0;
            for (int i = 0; i < bars.size(); i++) {
                hi = Math.max(hi, bars.get(i)[2]);
                lo = Math.min(lo, bars.get(i)[3]);
                if (i >= bars.size() - 20) {
                    sum20 += bars.get(i)[4];
                }
            }
            double ma20 = sum20 / 20, mom = s.last - bars.get(bars.size() - 10)[4];
            List<Object> l = new ArrayList<>();
            l.add(o("StockName", s.nameEn, "StockSymbol", s.symbol, "Id_2", 1, "StockType", s.stockType, "LastDate", State.stamp(),
                    "LastPrice", s.last, "WeekHigh52", hi, "WeekLow52", lo, "Trend", s.last >= ma20 ? 1.0 : -1.0, "Trend_Value", round2(ma20),
                    "Trend_Parameters", "MA20", "MACD", mom >= 0 ? 1.0 : -1.0, "MACD_Value", round2(mom), "MACD_Condition", 0.0,
                    "MACD_Parameters", "12,26,9", "Momentum", mom >= 0 ? 1.0 : -1.0, "Momentum_Value", round2(mom), "Momentum_Condition", 0.0,
                    "Momentum_Parameters", "10", "Volume", s.totalVol, "Volume_Value", (long) bars.get(bars.size() - 1)[5], "LastVolume", s.lastVol,
                    "Volume_Parameters", "20", "Remark", "", "CreateDate", State.today(), "ModifiedDate", State.today()));
            return l;
        });

        // news
        m.put("FO_UF_NRS_GetNewsResearchCategory", r -> {
            List<Object> l = new ArrayList<>();
            l.add(o("Id", 1, "Name", "Market news"));
            l.add(o("Id", 2, "Name", "Company news"));
            l.add(o("Id", 3, "Name", "Research"));
            return l;
        });
        m.put("FO_UF_NRS_GetNewsResearch", r -> {
            // one group a category (Id, Name, Description = category code), holding its news
            String[] cats = {"Market news", "Company news", "Research"};
            List<Object> l = new ArrayList<>();
            for (int c = 1; c <= cats.length; c++) {
                if (r.i("Categoryid") > 0 && r.i("Categoryid") != c) {
                    continue;
                }
                List<State.Item> found = findNews(st, c, r.s("Quotes"), r.s("Keyname"), r.s("Fromdate"), r.s("Todate"), r.i("NewsType"));
                List<Object> items = new ArrayList<>();
                for (State.Item n : found) {
                    items.add(newsItem(n, items.size() + 1, found.size()));
                }
                l.add(o("Id", c, "Name", cats[c - 1], "Description", String.valueOf(c), "Items", page(items, r.i("Pageindex"), r.i("Pagesize"))));
            }
            return l;
        });
        Handler search = r -> {
            List<Object> l = new ArrayList<>();
            List<State.Item> found = findNews(st, r.i("CategoryId"), r.s("Quotes"), r.s("KeyName"), r.s("FromDate"), r.s("ToDate"), r.i("NewsType"));
            int i = 0;
            for (State.Item n : found) {
                l.add(newsItem(n, ++i, found.size()));
            }
            return o("Items", page(l, r.i("PageIndex"), r.i("PageSize")));
        };
        m.put("FO_UF_NRS_SearchNewsResearch", search);
        m.put("FO_UF_NRS_GetNewsResearch_TopView", search);
        m.put("FO_UF_NRS_GetNewsResearchDetail", r -> {
            int id = r.i("NewsId") > 0 ? r.i("NewsId") : r.i("Id");
            for (State.Item n : st.news) {
                if (n.get("Id").equals(id)) {
                    List<Object> l = new ArrayList<>();
                    JsonObject item = newsItem(n, 1, 1);
                    // the detail carries the time as a number (hhmmss)
                    item.addProperty("PublishedTime", Integer.parseInt(((String) n.get("PublishedTime")).replace(":", "")));
                    l.add(item);
                    return o("Items", l);
                }
            }
            throw new ApiError("3", "News not found");
        });
        m.put("FO_UF_NLS_GetLatestNews", r -> {
            List<Object> l = new ArrayList<>();
            int max = r.i("NumberNews") > 0 ? r.i("NumberNews") : 10;
            for (State.Item n : st.news) {
                if (l.size() < max && Integer.valueOf(1).equals(n.get("IsHotNews"))) {
                    l.add(o("ID", n.get("Id"), "Title", n.get("Title"), "Description", n.get("Introduction"), "Url", "",
                            "DueDate", State.dayOffset(7), "PublishedDate", newsStamp(n), "IsPublished", 1,
                            "CreatedDate", n.get("PublishedDate"), "CreatedTime", n.get("PublishedTime"), "CreatedBy", "Desk",
                            "ModifiedBy", "Desk", "ModifiedDate", n.get("PublishedDate"), "LanguageId", 1));
                }
            }
            return o("Result", l);
        });

        // alerts
        m.put("FO_UF_AS_NewPriceNotifier", r -> saveAlert(st, r, null, 2));
        m.put("FO_UF_AS_UpdatePriceNotifier", r -> saveAlert(st, r, findAlert(st, r), 2));
        m.put("FO_UF_AS_NewIndexNotifier", r -> saveAlert(st, r, null, 3));
        m.put("FO_UF_AS_UpdateIndexNotifier", r -> saveAlert(st, r, findAlert(st, r), 3));
        m.put("FO_UF_AS_DeleteNotifier", r -> {
            st.alerts.remove(findAlert(st, r));
            return null;
        });
        m.put("FO_UF_AS_GetNotifierRegistered", r -> {
            State.Account a = r.acct();
            List<Object> l = new ArrayList<>();
            for (State.Item al : st.alerts) {
                if (a.no.equals(al.get("AccountNo")) && (r.i("NotifyAction") <= 0 || al.get("GetNotifyAction").equals((long) r.i("NotifyAction")))) {
                    l.add(StubServer.json(al));
                }
            }
            return l;
        });
        m.put("FO_UF_AS_GetNotifier", r -> {
            State.Account a = r.acct();
            evaluateAlerts(st);
            List<Object> l = new ArrayList<>();
            for (State.Item h : st.alertHits) {
                if (a.no.equals(h.get("AccountNo")) && !Boolean.TRUE.equals(h.get("Confirmed"))) {
                    l.add(o("Id", h.get("Id"), "AccountNo", a.no, "Symbol", h.get("Symbol"), "Type", h.get("Type"),
                            "ConditionValue", h.get("ConditionValue"), "MatchedValue", h.get("MatchedValue"), "ActionName", h.get("ActionName")));
                }
            }
            return l;
        });
        m.put("FO_UF_AS_ConfirmNotifier", r -> {
            State.Account a = r.acct();
            boolean found = false;
            for (State.Item h : st.alertHits) {
                if (a.no.equals(h.get("AccountNo")) && String.valueOf(h.get("Id")).equals(r.s("NotifierId"))) {
                    h.put("Confirmed", true);
                    found = true;
                }
            }
            if (!found) {
                throw new ApiError("3", "Notification not found");
            }
            return null;
        });
        m.put("FO_UF_AS_GetNotifierHistory", r -> {
            State.Account a = r.acct();
            evaluateAlerts(st);
            List<Object> l = new ArrayList<>();
            for (State.Item h : st.alertHits) {
                int type = (Integer) h.get("Type");
                boolean index = type >= 6;
                if (a.no.equals(h.get("AccountNo")) && (r.i("NotifyAction") <= 0 || (r.i("NotifyAction") == 3) == index)
                        && State.inRange((String) h.get("TriggerDate"), r.s("FromDate"), r.s("ToDate"))
                        && (r.s("Symbol").isEmpty() || r.s("Symbol").equalsIgnoreCase((String) h.get("Symbol")))
                        && (r.s("Market").isEmpty() || r.s("Market").equals(h.get("Market")))) {
                    l.add(o("Symbol", h.get("Symbol"), "Market", h.get("Market"), "Type", type, "ConditionValue", h.get("ConditionValue"),
                            "MatchedValue", h.get("MatchedValue"), "TriggerDate", h.get("TriggerDate"), "TriggerTime", h.get("TriggerTime")));
                }
            }
            return l;
        });
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Daily bars enough to reach back to from, a day's bar for each calendar day since (a year of bars when no date is given). */
    static int barsSince(String from) {
        Date f = State.parseDate(from);
        return f == null ? 250 : Math.max(250, (int) ((System.currentTimeMillis() - f.getTime()) / 86_400_000L));
    }

    static List<Object> page(List<Object> l, int index, int size) {
        if (size <= 0) {
            return l;
        }
        int from = Math.max(0, (Math.max(index, 1) - 1) * size);
        return new ArrayList<>(l.subList(Math.min(from, l.size()), Math.min(from + size, l.size())));
    }

    private static double sortKey(State.Stock s, String field) {
        String f = field.toLowerCase();
        if (f.contains("percent")) {
            return (s.last - s.ref) / s.ref;
        }
        if (f.contains("change")) {
            return s.last - s.ref;
        }
        if (f.contains("value") || f.contains("val")) {
            return s.totalVal;
        }
        if (f.contains("price")) {
            return s.last;
        }
        return s.totalVol;
    }

    /** Symbols of a sector or a favourite list; null when neither is asked for. */
    private static List<String> symbolsOf(State st, Req r, int sectorId, int favId) {
        if (sectorId > 0) {
            List<String> out = new ArrayList<>();
            for (State.Stock s : st.stocks.values()) {
                if (s.sector == sectorId && (r.s("Market").isEmpty() || st.inMarket(r.s("Market")).contains(s))) {
                    out.add(s.symbol);
                }
            }
            return out;
        }
        if (favId > 1) {
            State.User u = st.sessions.get(r.s("SessionId"));
            if (u != null) {
                for (State.Favourite f : u.favourites) {
                    if (f.id == favId) {
                        return new ArrayList<>(f.symbols);
                    }
                }
            }
            return new ArrayList<>();
        }
        return null;
    }

    private static Object favouriteAction(State st, Req r) {
        State.User u = r.user();
        int action = r.i("Action");
        String name = r.s("Name");
        State.Favourite target = null;
        for (State.Favourite f : u.favourites) {
            if ((r.l("FavoriteId") > 0 && f.id == r.l("FavoriteId")) || (r.l("FavoriteId") <= 0 && f.name.equals(name))) {
                target = f;
            }
        }
        if (action == 1) {
            if (name.isEmpty()) {
                throw new ApiError("328", "Name is empty");
            }
            for (State.Favourite f : u.favourites) {
                if (f.name.equalsIgnoreCase(name)) {
                    throw new ApiError("264", "Name already used");
                }
            }
            State.Favourite f = new State.Favourite();
            f.id = st.id();
            f.name = name;
            addSymbols(st, f, r.s("Value"));
            u.favourites.add(f);
        } else if (action == 2) {
            if (target == null) {
                throw new ApiError("3", "Favourite list not found");
            }
            target.symbols.clear();
            addSymbols(st, target, r.s("Value"));
            if (!name.isEmpty()) {
                target.name = name;
            }
        } else if (action == 3) {
            if (target == null) {
                throw new ApiError("3", "Favourite list not found");
            }
            u.favourites.remove(target);
        } else {
            throw new ApiError("3", "Unknown action");
        }
        return "success";
    }

    private static void addSymbols(State st, State.Favourite f, String value) {
        for (String s : value.split(",")) {
            String sym = s.trim().toUpperCase();
            if (!sym.isEmpty() && st.stocks.containsKey(sym) && !f.symbols.contains(sym)) {
                f.symbols.add(sym);
            }
        }
    }

    static JsonObject dynamic(State st, State.Stock s) {
        return o("SecurityName", s.name, "SecurityNameEN", s.nameEn, "StockSymbol", s.symbol, "Sequence", s.seq, "TradeDate", State.today(),
                "BestBidPrice1", s.bid[0], "BestBidVol1", s.bidVol[0], "BestBidPrice2", s.bid[1], "BestBidVol2", s.bidVol[1],
                "BestBidPrice3", s.bid[2], "BestBidVol3", s.bidVol[2], "BestOfferPrice1", s.offer[0], "BestOfferVol1", s.offerVol[0],
                "BestOfferPrice2", s.offer[1], "BestOfferVol2", s.offerVol[1], "BestOfferPrice3", s.offer[2], "BestOfferVol3", s.offerVol[2],
                "LastSalePrice", s.last, "LastSaleVol", s.lastVol, "Change", round2(s.last - s.ref),
                "ChangePercent", round2((s.last - s.ref) / s.ref * 100), "OpenPrice", s.open, "PriorClose", s.ref, "HighPrice", s.high,
                "LowPrice", s.low, "AvgPrice", round2(s.avg), "MarketPrice", s.last, "MarketPhase", st.marketSession, "ChangeFlags", 0,
                "SecType", s.secType, "Market", s.market, "CompanyNameEN", s.nameEn, "CompanyNameVN", s.name, "MarginRatio", 50.0,
                "Total", (double) s.totalVol, "RemainRoom", (double) s.listed * 0.49 - s.foreignBuy, "Phase", 0, "Halt", 0, "Date", State.today(),
                "StockType", s.stockType, "CreditLineRatio", "50", "Buy", 0.0, "Sell", 0.0, "IsBond", 0, "StockStatus", "",
                "StartingPrice", s.ref, "ForeignBuy", s.foreignBuy, "ForeignSell", s.foreignSell, "CanSell", "Y", "CanBuy", "Y",
                "CanDeposit", "Y", "CeilingPrice", s.ceil, "FloorPrice", s.floor, "Ceiling", s.ceil, "Floor", s.floor,
                "TotalShares", s.totalVol, "TotalValue", s.totalVal, "TradingDate", State.today());
    }

    static JsonObject stockInfo(State st, Req r, State.Stock s) {
        State.User u = st.sessions.get(r.s("SessionId"));
        State.Account a = u == null ? null : st.accounts.get(r.s("AccountNo").isEmpty() ? u.defaultAccount : r.s("AccountNo"));
        if (a != null && !st.mayUse(u, a)) {
            a = null;
        }
        double bp = a == null ? 0 : st.buyingPower(a);
        long canSell = a == null ? 0 : st.sellable(a, s.symbol);
        return o("Market", s.market, "StockSymbol", s.symbol, "StockName", s.name, "StockType", s.stockType, "MarketPhase", st.marketSession,
                "BestBidPrice1", s.bid[0], "BestBidVol1", s.bidVol[0], "BestBidPrice2", s.bid[1], "BestBidVol2", s.bidVol[1],
                "BestBidPrice3", s.bid[2], "BestBidVol3", s.bidVol[2], "BestOfferPrice1", s.offer[0], "BestOfferVol1", s.offerVol[0],
                "BestOfferPrice2", s.offer[1], "BestOfferVol2", s.offerVol[1], "BestOfferPrice3", s.offer[2], "BestOfferVol3", s.offerVol[2],
                "Change", round2(s.last - s.ref), "ChangePercent", round2((s.last - s.ref) / s.ref * 100), "HighPrice", s.high,
                "LowPrice", s.low, "RealLastSalePrice", s.last, "LastSalePrice", s.last, "LastSaleVol", s.lastVol, "Total", (double) s.totalVol,
                "FloorPrice", s.floor, "CeilingPrice", s.ceil, "TotalShares", (double) s.totalVol, "AvgPrice", round2(s.avg),
                "SecType", s.secType, "RemainRoom", (double) s.listed * 0.49 - s.foreignBuy, "ForeignRoom", (double) s.listed * 0.49,
                "ForeignBuy", s.foreignBuy, "ForeignSell", s.foreignSell, "PriceCanBuy", s.ceil,
                "VolCanSell", canSell, "BuyCredit", bp, "CreditLimit", 0.0, "CashBalance", bp, "StockBalance", (double) canSell,
                "PriorClose", s.ref, "OpenPrice", s.open, "HaltFlag", 0, "EXT", 0, "IsBond", 0);
    }

    private static List<Object> marketTrans(State st, String market, boolean today, String from, String to) {
        String mk = market.isEmpty() ? "O" : market;
        if (!st.indexBase.containsKey(mk)) {
            throw new ApiError("3", "Unknown market");
        }
        double ref = st.indexRef(mk);
        List<Object> l = new ArrayList<>();
        if (today) {
            double open = st.indexTicks.get(mk).get(0)[1], hi = 0, lo = 0, val = 0, share = 0;
            for (double[] t : st.indexTicks.get(mk)) {
                hi = Math.max(hi, t[1]);
                lo = lo == 0 ? t[1] : Math.min(lo, t[1]);
                val += t[2];
                share += t[3];
                l.add(o("TradeDate", State.ymd(State.today()), "Time", (long) t[0], "MaxTime", (long) t[0], "SetIndex", t[1], "Close", t[1],
                        "Open", open, "High", hi, "Low", lo, "Change", round2(t[1] - ref), "PriorClosePrice", ref, "Value", val,
                        "TotalValue", val, "Share", (long) t[3], "Totalshare", share, "Trade", 0.0, "TotalTrade", 0.0, "Advances", 0, "Declines", 0,
                        "Nochange", 0, "Untraded", 0.0, "Suspended", 0.0, "PercentBuy", 0.0));
            }
        } else {
            State.Stock any = st.inMarket(mk).get(0);
            List<double[]> bars = st.dailyBars(any, barsSince(from));
            for (double[] b : bars) {
                double k = ref / any.ref;
                String day = State.workDays(-(int) b[0] - 1);
                if (!State.inRange(day, from, to)) {
                    continue;
                }
                l.add(o("TradeDate", State.ymd(day), "Open", round2(b[1] * k), "High", round2(b[2] * k),
                        "Low", round2(b[3] * k), "Close", round2(b[4] * k), "SetIndex", round2(b[4] * k), "Totalshare", b[5] * 100,
                        "TotalValue", b[5] * 100 * any.ref * 1000, "PriorClosePrice", ref, "Change", 0.0));
            }
        }
        java.util.Collections.reverse(l); // newest first, as the charts read it
        return l;
    }

    private static List<State.Item> findNews(State st, int cat, String quotes, String key, String from, String to, int type) {
        List<State.Item> out = new ArrayList<>();
        boolean either = !key.isEmpty() && key.equalsIgnoreCase(quotes); // one typed word, sent as both: a code or a title's word
        for (State.Item n : st.news) {
            boolean code = quotes.isEmpty() || ((String) n.get("Quotes")).equalsIgnoreCase(quotes);
            boolean title = key.isEmpty() || ((String) n.get("Title")).toLowerCase().contains(key.toLowerCase());
            if ((cat <= 0 || n.get("CategoryId").equals(cat)) && (either ? code || title : code && title)
                    && State.inRange((String) n.get("PublishedDate"), from, to)) {
                out.add(n);
            }
        }
        return out;
    }

    private static JsonObject newsItem(State.Item n, int ind, int total) {
        return o("Ind", ind, "TotalRow", total, "RowCount", total, "Id", n.get("Id"), "Title", n.get("Title"), "Content", n.get("Content"),
                "CategoryId", n.get("CategoryId"), "AttachedFile", "", "Image", "", "IsHotNews", n.get("IsHotNews"), "Author", n.get("Author"),
                "FileName", "", "IsPublished", 1, "LanguageId", 1, "CreateDate", newsStamp(n), "CreateBy", "Desk",
                "ModifiedBy", "Desk", "LastModified", n.get("PublishedDate"), "Introduction", n.get("Introduction"),
                "Quotes", n.get("Quotes"), "MaxNumViews", 0, "NumViews", 0, "Source", n.get("Source"), "NewsType", n.get("NewsType"),
                "PublishedDate", newsStamp(n), "PublishedTime", n.get("PublishedTime"));
    }

    /** A news item's date and time in the form the app reads, yyyyMMdd-HHmmss; the search filters on its stored dd/MM/yyyy. */
    private static String newsStamp(State.Item n) {
        return State.ymd((String) n.get("PublishedDate")) + "-" + ((String) n.get("PublishedTime")).replace(":", "");
    }

    private static State.Item findAlert(State st, Req r) {
        State.Account a = r.acct();
        for (State.Item al : st.alerts) {
            if (a.no.equals(al.get("AccountNo")) && String.valueOf(al.get("Id")).equals(r.s("NotifierId"))) {
                return al;
            }
        }
        throw new ApiError("-1", "Alert not found");
    }

    /** Alert prices arrive as typed: below 1000 they are thousands, otherwise VND. */
    private static long vnd(Req r, String key) {
        double v = r.d(key);
        return Math.round(v < 1000 ? v * 1000 : v);
    }

    private static Object saveAlert(State st, Req r, State.Item al, int action) {
        State.Account a = r.acct();
        Date from = State.parseDate(r.s("EffectiveFromDate")), to = State.parseDate(r.s("EffectiveToDate"));
        if (from != null && to != null && to.before(from)) {
            throw new ApiError("-1", "To date before from date");
        }
        if (action == 2) {
            st.stock(r.s("Symbol"));
        } else if (!st.indexBase.containsKey(r.s("Market"))) {
            throw new ApiError("10", "Unknown index");
        }
        if (al == null) {
            al = new State.Item();
            al.put("Id", (long) st.id());
            st.alerts.add(al);
        }
        al.put("AccountNo", a.no);
        al.put("NotifyAction", String.valueOf(action));
        al.put("GetNotifyAction", (long) action);
        if (action == 2) {
            State.Stock s = st.stock(r.s("Symbol"));
            al.put("Symbol", s.symbol);
            al.put("Market", s.market);
            al.put("MaxBuyPrice", vnd(r, "MaxBuyPrice"));
            al.put("MinSellPrice", vnd(r, "MinSellPrice"));
            al.put("MaxPrice", vnd(r, "MaxPrice"));
            al.put("MinPrice", vnd(r, "MinPrice"));
            al.put("MaxIndex", 0L);
            al.put("MinIndex", 0L);
        } else {
            al.put("Symbol", r.s("Market"));
            al.put("Market", r.s("Market"));
            al.put("MaxIndex", r.l("MaxIndex"));
            al.put("MinIndex", r.l("MinIndex"));
            al.put("MaxBuyPrice", 0L);
            al.put("MinSellPrice", 0L);
            al.put("MaxPrice", 0L);
            al.put("MinPrice", 0L);
        }
        al.put("MaxVolume", r.l("MaxVolume"));
        al.put("EffectiveFromDate", r.s("EffectiveFromDate").isEmpty() ? State.today() : r.s("EffectiveFromDate"));
        al.put("EffectiveToDate", r.s("EffectiveToDate").isEmpty() ? State.dayOffset(30) : r.s("EffectiveToDate"));
        al.put("EffectiveFromDateTime", al.get("EffectiveFromDate"));
        al.put("EffectiveToDateTime", al.get("EffectiveToDate"));
        boolean any = false;
        for (String k : new String[]{"MaxBuyPrice", "MinSellPrice", "MaxPrice", "MinPrice", "MaxIndex", "MinIndex", "MaxVolume"}) {
            any |= ((Number) al.get(k)).longValue() > 0;
        }
        if (!any) {
            st.alerts.remove(al);
            throw new ApiError("-1", "No condition given");
        }
        evaluateAlerts(st);
        return null;
    }

    /** Records a hit for each alert condition the current prices meet (once per alert and condition). */
    static void evaluateAlerts(State st) {
        for (State.Item al : st.alerts) {
            if (!State.inRange(State.today(), (String) al.get("EffectiveFromDate"), (String) al.get("EffectiveToDate"))) {
                continue;
            }
            String sym = (String) al.get("Symbol");
            if ("2".equals(al.get("NotifyAction"))) {
                State.Stock s = st.stocks.get(sym);
                long offer = Math.round(s.offer[0] * 1000), bid = Math.round(s.bid[0] * 1000), last = Math.round(s.last * 1000);
                hit(st, al, 1, "MaxBuyPrice", offer, offer >= num(al, "MaxBuyPrice"));
                hit(st, al, 2, "MinSellPrice", bid, bid <= num(al, "MinSellPrice"));
                hit(st, al, 3, "MaxPrice", last, last >= num(al, "MaxPrice"));
                hit(st, al, 4, "MinPrice", last, last <= num(al, "MinPrice"));
                hit(st, al, 5, "MaxVolume", s.totalVol, s.totalVol >= num(al, "MaxVolume"));
            } else {
                double v = st.indexValue(sym);
                long vol = 0;
                for (State.Stock s : st.inMarket(sym)) {
                    vol += s.totalVol;
                }
                hit(st, al, 6, "MaxIndex", v, v >= num(al, "MaxIndex"));
                hit(st, al, 7, "MinIndex", v, v <= num(al, "MinIndex"));
                hit(st, al, 8, "MaxVolume", vol, vol >= num(al, "MaxVolume"));
            }
        }
    }

    private static long num(State.Item al, String k) {
        return ((Number) al.get(k)).longValue();
    }

    private static void hit(State st, State.Item al, int type, String key, double matched, boolean met) {
        long cond = num(al, key);
        if (cond <= 0 || !met) {
            return;
        }
        String hitKey = al.get("Id") + "/" + type + "/" + cond;
        for (State.Item h : st.alertHits) {
            if (hitKey.equals(h.get("Key"))) {
                return;
            }
        }
        State.Item h = new State.Item();
        h.put2("Key", hitKey).put2("Id", (long) st.id()).put2("AccountNo", al.get("AccountNo")).put2("Symbol", al.get("Symbol"))
                .put2("Market", al.get("Market")).put2("Type", type).put2("ConditionValue", cond).put2("MatchedValue", matched)
                .put2("ActionName", key).put2("TriggerDate", State.fmt("yyyyMMdd", new Date())).put2("TriggerTime", State.now()).put2("Confirmed", false);
        st.alertHits.add(h);
    }
}
