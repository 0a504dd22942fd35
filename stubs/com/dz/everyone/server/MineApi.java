package com.dz.everyone.server;

import static com.dz.everyone.server.FrontServer.fmt;
import static com.dz.everyone.server.FrontServer.map;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Mine endpoints of the replacement server: account summary, holdings, records, recharge, withdraw, coupons. */
class MineApi {

    private static final long DAY = 24L * 3600 * 1000;
    private static final BigDecimal DAILY_RECHARGE_LIMIT = new BigDecimal("50000");
    private static final BigDecimal WITHDRAW_MIN = new BigDecimal("100");

    static void register(final FrontServer s) {
        final Store st = s.store;

        s.on("accountIndex.do", r -> {
            Store.User u = user(r, st);
            BigDecimal hold = BigDecimal.ZERO, accrued = BigDecimal.ZERO, credited = BigDecimal.ZERO;
            for (Store.Holding h : st.holdings) {
                if (h.userId.equals(u.id)) {
                    if ("FINISHED".equals(h.state)) {
                        credited = credited.add(profit(h, h.periodDays));
                    } else {
                        hold = hold.add(h.amount);
                        accrued = accrued.add(profit(h, days(h)));
                    }
                }
            }
            List<String[]> daily = daily(st, u);
            return map("datePofit", daily.isEmpty() ? "0.00" : daily.get(0)[1], "totalProfit", fmt(accrued.add(credited)),
                    "totalAmount", fmt(u.balance.add(hold).add(accrued)), "holdAmount", fmt(hold), "accAmount", fmt(u.balance),
                    "unReadMsg", MoreApi.unread(st, u) > 0);
        });

        s.on("balanceTransPage.do", r -> {
            Store.User u = user(r, st);
            String type = r.str("type");
            List<Object> list = new ArrayList<>();
            for (Store.Ledger l : st.ledger) {
                if (l.userId.equals(u.id) && (type == null || "ALL".equals(type) || type.equals(l.type))) {
                    list.add(l);
                }
            }
            return FrontServer.page(map("balance", fmt(u.balance), "availAmount", fmt(u.balance), "withdrawAmount", fmt(u.balance.subtract(u.frozen))),
                    "datas", list, r.intv("pageNum", 1));
        });

        s.on("queryUserProfitPerDay.do", r -> {
            Store.User u = user(r, st);
            List<Object> list = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            for (String[] d : daily(st, u)) {
                list.add(map("profitDate", d[0], "profit", d[1]));
                total = total.add(new BigDecimal(d[1]));
            }
            return FrontServer.page(map("totalProfit", fmt(total)), "listObject", list, r.intv("pageNum", 1));
        });

        s.on("holdAssetTypeQuery.do", r -> {
            Store.User u = user(r, st);
            BigDecimal principal = BigDecimal.ZERO, profit = BigDecimal.ZERO;
            List<Object> list = new ArrayList<>();
            for (Store.Holding h : st.holdings) {
                if (h.userId.equals(u.id) && !"FINISHED".equals(h.state)) {
                    principal = principal.add(h.amount);
                    profit = profit.add(profit(h, h.periodDays));
                    list.add(0, asset(st, h));
                }
            }
            return map("totalMoney", fmt(principal.add(profit)), "principalMoney", fmt(principal), "profitMoney", fmt(profit),
                    "profitMoneyTip", "待收收益为持有产品到期应得的全部收益", "listObject", list);
        });

        s.on("investRepaidQuery.do", r -> {
            Store.User u = user(r, st);
            List<Object> list = new ArrayList<>();
            for (Store.Holding h : st.holdings) {
                if (h.userId.equals(u.id) && "FINISHED".equals(h.state)) {
                    list.add(0, asset(st, h));
                }
            }
            return FrontServer.page(map(), "listObject", list, r.intv("pageNum", 1));
        });

        s.on("queryOrdFundRepayInvestOri.do", r -> {
            Store.Holding h = holding(st, user(r, st), r.str("investNo"));
            BigDecimal profit = profit(h, h.periodDays);
            return map("repayTitle", st.products.get(h.prodCode).name, "effectStartTime", FrontServer.day(h.start),
                    "expectTotalProfit", fmt(profit) + "元", "ordFundRepayInvestDataList", Collections.singletonList(
                            map("repayDate", FrontServer.day(h.end), "periodAmount", fmt(h.amount.add(profit)), "profitAmount", fmt(profit))));
        });

        s.on("contract.do", r -> {
            Store.Holding h = holding(st, user(r, st), r.str("investno"));
            return map("datas", Collections.singletonList(map("url", r.url("contract/" + h.investNo + ".pdf"))));
        });

        s.on("getTradeRecord.do", r -> {
            Store.User u = user(r, st);
            List<Object> list = new ArrayList<>();
            for (Store.Trade t : st.trades) {
                if (t.userId.equals(u.id)) {
                    list.add(map("name", t.name, "createTime", t.createTime, "tradeType", t.tradeType, "amount", t.amount, "state", t.state,
                            "nameColor", "#333333", "commonColor", "#999999", "stateColor", "成功".equals(t.state) ? "#27AE60" : "失败".equals(t.state) ? "#E83B3B" : "#F59A23"));
                }
            }
            return FrontServer.page(map(), "listObject", list, r.intv("pageNum", 1));
        });

        s.on("fetchdeposit.do", r -> {
            Store.User u = card(user(r, st));
            return map("payChannel", "FUIOU", "bankImgUrl", r.url("img/bank_" + u.bankCode + ".png"), "bankName", u.bankName,
                    "bankAccount", u.cardNo.substring(u.cardNo.length() - 4), "lowLimit", 100, "maxLimit", "50000",
                    "currentSurplus", fmt(surplus(st, u)),
                    "contractDatas", Collections.singletonList(map("url", s.page(r, "recharge_protocol", "充值协议", "快捷支付充值服务协议。"))));
        });

        s.on("depositLimitMsg.do", r -> {
            if (!"FUIOU".equals(r.str("payChannel"))) {
                throw new FrontServer.Fail("PAY_CHANNEL", "不支持的支付渠道");
            }
            return map("limitMsg", "单笔最低100元，单笔最高50000元，单日累计50000元");
        });

        s.on("confirmdeposit.do", r -> {
            Store.User u = card(user(r, st));
            BigDecimal amount = r.money("amount");
            if (amount.compareTo(new BigDecimal("100")) < 0 || amount.compareTo(new BigDecimal("50000")) > 0) {
                throw new FrontServer.Fail("AMOUNT_ERROR", "单笔充值金额须在100元至50000元之间");
            }
            if (amount.compareTo(surplus(st, u)) > 0) {
                throw new FrontServer.Fail("AMOUNT_ERROR", "超出今日充值限额");
            }
            Store.MoneyOrder o = new Store.MoneyOrder();
            o.orderNo = String.valueOf(1 + st.random.nextInt(9)) + st.nextId();
            o.userId = u.id;
            o.amount = amount;
            o.state = "处理中";
            o.date = FrontServer.now();
            st.recharges.put(o.orderNo, o);
            return map("orderNo", o.orderNo);
        });

        s.on("preSubmit.do", r -> {
            recharge(st, user(r, st), r.str("orderNo"));
            return map("needVerifyPass", true);
        });

        s.on("submitdeposit.do", r -> {
            Store.User u = user(r, st);
            Store.MoneyOrder o = recharge(st, u, r.str("orderNo"));
            if (r.str("amount") == null || r.money("amount").compareTo(o.amount) != 0) {
                throw new FrontServer.Fail("AMOUNT_ERROR", "充值金额与订单不符");
            }
            if (System.currentTimeMillis() - u.payPwdVerifiedAt > 10 * 60 * 1000) {
                throw new FrontServer.Fail("PAY_PWD_NEEDED", "请先验证交易密码");
            }
            return ProductApi.payParams(u, o.orderNo, o.amount, map());
        });

        s.on("verifyDepositNew.do", r -> {
            Store.User u = user(r, st);
            Store.MoneyOrder o = st.recharges.get(r.str("orderNo"));
            if (o == null || !o.userId.equals(u.id)) {
                throw new FrontServer.Fail("ORDER_NOT_EXIST", "订单不存在");
            }
            if ("处理中".equals(o.state)) {
                if ("1".equals(r.str("flag"))) {
                    o.state = "成功";
                    st.move(u, o.amount, "充值", "银行卡充值");
                } else {
                    o.state = "失败";
                }
                st.trade(u, "充值", "充值", o.amount, o.state);
            }
            boolean ok = "成功".equals(o.state);
            return map("name", ok ? "充值成功" : "充值失败", "value", ok ? fmt(o.amount) + "元" : "支付未完成",
                    "iconUrl", r.url(ok ? "img/result_success.png" : "img/result_fail.png"));
        });

        s.on("fetchDepositRds.do", r -> records(r, user(r, st), st.recharges, "充值"));

        s.on("balancequery.do", r -> {
            Store.User u = card(user(r, st));
            return map("bankIconUrl", r.url("img/bank_" + u.bankCode + ".png"), "bankName", u.bankName, "bankAccount", AccountApi.tail(u.cardNo),
                    "availWithdrawAmount", fmt(u.balance.subtract(u.frozen)), "part2", Arrays.asList(
                            map("value", "提现将转入您绑定的银行卡"), map("value", ""), map("value", "单笔提现不低于100元，余额不足100元时须全部提现"),
                            map("value", "预计T+1个工作日到账")));
        });

        s.on("withdrawapply.do", r -> {
            Store.User u = card(user(r, st));
            if (u.payPwd == null || !u.payPwd.equals(r.secret("paypwd"))) {
                throw new FrontServer.Fail("PAY_PWD_ERROR", "交易密码错误");
            }
            BigDecimal amount = r.money("amount");
            BigDecimal available = u.balance.subtract(u.frozen);
            if (amount.signum() <= 0 || amount.compareTo(available) > 0) {
                throw new FrontServer.Fail("AMOUNT_ERROR", "提现金额超出可提现余额");
            }
            if (available.compareTo(WITHDRAW_MIN) >= 0 ? amount.compareTo(WITHDRAW_MIN) < 0 : amount.compareTo(available) != 0) {
                throw new FrontServer.Fail("AMOUNT_ERROR", "单笔提现不低于100元，余额不足100元时须全部提现");
            }
            Store.MoneyOrder o = new Store.MoneyOrder();
            o.orderNo = "W" + st.nextId();
            o.userId = u.id;
            o.amount = amount;
            o.state = "成功";
            o.date = FrontServer.now();
            st.withdraws.put(o.orderNo, o);
            st.move(u, amount.negate(), "提现", "提现到" + u.bankName);
            st.trade(u, "提现", "提现", amount, "成功");
            return map("orderNo", o.orderNo);
        });

        s.on("withdrawConfirmOri.do", r -> {
            Store.User u = user(r, st);
            Store.MoneyOrder o = st.withdraws.get(r.str("orderNo"));
            if (o == null || !o.userId.equals(u.id)) {
                throw new FrontServer.Fail("ORDER_NOT_EXIST", "订单不存在");
            }
            return map("name", "提现申请成功", "value", fmt(o.amount) + "元，预计T+1个工作日到账", "iconUrl", r.url("img/result_success.png"));
        });

        s.on("withdrawpage.do", r -> records(r, user(r, st), st.withdraws, "提现"));

        s.on("queryCouponList.do", r -> {
            Store.User u = user(r, st);
            List<Object> list = new ArrayList<>();
            for (Store.Coupon c : st.coupons) {
                if (c.userId.equals(u.id) && c.type.equals(r.str("c_type"))) {
                    String status = "ENABLED".equals(c.status) && c.expire.before(new Date()) ? "OVERDUE" : c.status;
                    boolean add = "addRate".equals(c.type);
                    list.add(map("couponNo", c.no, "giftStatus", status, "used", !"ENABLED".equals(status),
                            "usedStr", "ENABLED".equals(status) ? "未使用" : "USED".equals(status) ? "已使用" : "UNENABLED".equals(status) ? "待激活" : "已过期",
                            "money", add ? c.money.toPlainString() : fmt(c.money), "title", add ? c.money.toPlainString() + "%" + c.title : fmt(c.money) + "元" + c.title,
                            "condition", "单笔投资满" + c.minInvest.toPlainString() + "元可用",
                            // A coupon with no minimum carries no conditions.
                            "conditions", c.minInvest.signum() == 0 ? Collections.emptyList()
                                    : Arrays.asList("单笔投资满" + c.minInvest.toPlainString() + "元可用，", "适用于所有定期产品"),
                            "expireTime", FrontServer.day(c.expire), "applyFrom", c.source, "picUrl", r.url("img/coupon.png"),
                            "iconUrl", r.url("img/coupon_icon.png"), "titleColor", "#FFFFFF",
                            "textColor", "ENABLED".equals(status) ? "#333333" : "#666666", "existsIcon", !"ENABLED".equals(status)));
                }
            }
            if (r.str("pageNum") == null) {
                return map("listObject", list, "next", false);
            }
            return FrontServer.page(map(), "listObject", list, r.intv("pageNum", 1));
        });
    }

    /** The request's user, after paying out the holdings that are due. */
    private static Store.User user(FrontServer.Req r, Store st) {
        Store.User u = r.user();
        for (Store.Holding h : st.holdings) {
            if (h.userId.equals(u.id) && !"FINISHED".equals(h.state) && !h.end.after(new Date())) {
                h.state = "FINISHED";
                BigDecimal back = h.amount.add(profit(h, h.periodDays));
                st.move(u, back, "回款", st.products.get(h.prodCode).name);
                st.trade(u, "回款" + st.products.get(h.prodCode).name, "回款", back, "成功");
            } else if ("ENABLED".equals(h.state) && !h.start.after(new Date())) {
                h.state = "REPAYING";
            }
        }
        return u;
    }

    private static Store.User card(Store.User u) {
        if (u.cardNo == null) {
            throw new FrontServer.Fail("NO_BANK_CARD", "请先绑定银行卡");
        }
        return u;
    }

    /** Days a holding has earned so far. */
    private static int days(Store.Holding h) {
        long d = (System.currentTimeMillis() - h.start.getTime()) / DAY;
        return (int) Math.max(0, Math.min(h.periodDays, d));
    }

    private static BigDecimal profit(Store.Holding h, int days) {
        return h.amount.multiply(h.rate).multiply(BigDecimal.valueOf(days)).divide(BigDecimal.valueOf(36500), 2, RoundingMode.DOWN);
    }

    /** The user's profit per day, newest first: {date, profit}; a holding's days add up to its accrued profit. */
    private static List<String[]> daily(Store st, Store.User u) {
        List<String[]> rows = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        for (int back = 0; back < 400; back++) {
            c.add(Calendar.DATE, -1);
            BigDecimal sum = BigDecimal.ZERO;
            boolean any = false;
            for (Store.Holding h : st.holdings) {
                if (h.userId.equals(u.id) && !h.start.after(c.getTime()) && h.end.after(c.getTime())) {
                    int day = (int) ((c.getTimeInMillis() - h.start.getTime()) / DAY) + 1;
                    sum = sum.add(profit(h, day).subtract(profit(h, day - 1)));
                    any = true;
                }
            }
            if (any) {
                rows.add(new String[]{FrontServer.day(c.getTime()), fmt(sum)});
            }
        }
        return rows;
    }

    private static Map<String, Object> asset(Store st, Store.Holding h) {
        BigDecimal profit = profit(h, h.periodDays);
        boolean finished = "FINISHED".equals(h.state);
        return map("state", h.state, "stateStr", "ENABLED".equals(h.state) ? "待起息" : finished ? "已回款" : "收益中",
                "prodTitle", st.products.get(h.prodCode).name, "prodYearRate", h.rate.toPlainString(), "amount", fmt(h.amount),
                "effectStartTimeDesc", "起息日 " + FrontServer.day(h.start), "recentReturnDateDesc", "回款日 " + FrontServer.day(h.end),
                "unSettlementProfit", fmt(finished ? BigDecimal.ZERO : profit), "waitReturn", fmt(finished ? BigDecimal.ZERO : h.amount.add(profit)),
                "fundCode", h.prodCode, "investNo", h.investNo);
    }

    private static Store.Holding holding(Store st, Store.User u, String investNo) {
        for (Store.Holding h : st.holdings) {
            if (h.investNo.equals(investNo) && h.userId.equals(u.id)) {
                return h;
            }
        }
        throw new FrontServer.Fail("INVEST_NOT_EXIST", "投资记录不存在");
    }

    private static BigDecimal surplus(Store st, Store.User u) {
        BigDecimal today = BigDecimal.ZERO;
        for (Store.MoneyOrder o : st.recharges.values()) {
            if (o.userId.equals(u.id) && "成功".equals(o.state) && o.date.startsWith(FrontServer.day(new Date()))) {
                today = today.add(o.amount);
            }
        }
        return DAILY_RECHARGE_LIMIT.subtract(today);
    }

    private static Store.MoneyOrder recharge(Store st, Store.User u, String orderNo) {
        Store.MoneyOrder o = orderNo == null ? null : st.recharges.get(orderNo);
        if (o == null || !o.userId.equals(u.id) || !"处理中".equals(o.state)) {
            throw new FrontServer.Fail("ORDER_NOT_EXIST", "订单不存在或已处理");
        }
        return o;
    }

    private static Map<String, Object> records(FrontServer.Req r, Store.User u, Map<String, Store.MoneyOrder> orders, String action) {
        List<Object> list = new ArrayList<>();
        for (Store.MoneyOrder o : orders.values()) {
            if (o.userId.equals(u.id)) {
                list.add(0, map("action", action, "amount", fmt(o.amount), "date", o.date, "state", o.state));
            }
        }
        return FrontServer.page(map(), "datas", list, r.intv("pageNum", 1));
    }

    /** A one-page PDF of an investment's contract, or null for an unknown one. */
    static byte[] contractPdf(FrontServer s, String investNo) {
        Store.Holding h = null;
        synchronized (s.store) {
            for (Store.Holding x : s.store.holdings) {
                if (x.investNo.equals(investNo)) {
                    h = x;
                }
            }
        }
        if (h == null) {
            return null;
        }
        String text = "BT /F1 14 Tf 50 780 Td (Investment contract " + h.investNo + ") Tj 0 -24 Td (Product " + h.prodCode
                + "  Amount " + fmt(h.amount) + "  Rate " + h.rate.toPlainString() + "%) Tj 0 -24 Td (From " + FrontServer.day(h.start)
                + " to " + FrontServer.day(h.end) + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) {
            pdf.append(String.format("%010d 00000 n \n", o));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
