package com.dz.everyone.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/** The replacement server's state, in memory. */
public class Store {

    public static class User {
        public String id, cell, loginPwd, payPwd, realName, certNo, registerChannel, inviterId;
        public String bankCode, bankName, cardNo;
        public BigDecimal balance = BigDecimal.ZERO, frozen = BigDecimal.ZERO;
        public Date registered = new Date();
        public long payPwdVerifiedAt;
    }

    public static class Product {
        public String code, name, ntype, repayType = "到期还本付息";
        public BigDecimal rate, addRate = BigDecimal.ZERO, minAmount, maxAmount, total, sold = BigDecimal.ZERO, reserved = BigDecimal.ZERO;
        public int periodDays;

        public BigDecimal remaining() {
            return total.subtract(sold).subtract(reserved);
        }

        public int percent() {
            return sold.multiply(BigDecimal.valueOf(100)).divide(total, 0, BigDecimal.ROUND_HALF_UP).intValue();
        }

        public String saleState() {
            return remaining().signum() > 0 ? "SALE" : "FINISH";
        }
    }

    public static class Order {
        public String key, userId, prodCode, state = "INIT", generateKey, couponNo, addRateNo, mchntOrderId, payWay;
        public BigDecimal amount, couponAmount = BigDecimal.ZERO, balancePay = BigDecimal.ZERO, cardPay = BigDecimal.ZERO;
        public Date created = new Date();
        public boolean bonusActivated;
        public Holding holding;
    }

    public static class Holding {
        public String investNo, userId, prodCode, state = "ENABLED";
        public BigDecimal amount, rate;
        public Date start, end;
        public int periodDays;
    }

    public static class Coupon {
        public String no, userId, type, title, status = "ENABLED", source, orderKey;
        public BigDecimal money, minInvest;
        public Date expire;
    }

    public static class Message {
        public int id;
        public String userId, title, content, date;
        public Set<String> readBy = new HashSet<>();
    }

    public static class Ledger {
        public String userId, transName, memo, amount, date, balanceAmt, type;
    }

    /** A recharge or withdraw order. */
    public static class MoneyOrder {
        public String orderNo, userId, state, date;
        public BigDecimal amount;
    }

    public static class Trade {
        public String userId, name, createTime, tradeType, amount, state;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Product> products = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<Holding> holdings = new ArrayList<>();
    public final List<Coupon> coupons = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Ledger> ledger = new ArrayList<>();
    public final Map<String, MoneyOrder> recharges = new LinkedHashMap<>();
    public final Map<String, MoneyOrder> withdraws = new LinkedHashMap<>();
    public final List<Trade> trades = new ArrayList<>();
    public final List<Map<String, Object>> feedback = new ArrayList<>();
    /** SMS codes by cell|purpose, and the cell|purpose pairs whose code was verified. */
    public final Map<String, String> codes = new LinkedHashMap<>();
    public final Set<String> verified = new HashSet<>();
    public String latestVersion = "1.0.3";
    public String minVersion = "1.0.0";
    public final Random random = new Random();
    private long sequence = 1000;

    public Store() {
        product("P0001", "新手专享标", "NEWER", "10.0", "0", 15, "100", "10000", "500000");
        for (int i = 2; i <= 12; i++) {
            product(String.format("P%04d", i), "稳盈宝" + (i - 1) + "期", "VIP", String.valueOf(6 + i % 5) + ".5",
                    i % 3 == 0 ? "1.0" : "0", 30 * (1 + i % 4), "1000", "1000000", "1000000");
        }
        message(null, "平台公告", "平台运营一周年，感谢您的支持！");
        message(null, "安全提示", "请勿向任何人透露您的密码和验证码。");
    }

    private void product(String code, String name, String ntype, String rate, String addRate, int days, String min, String max, String total) {
        Product p = new Product();
        p.code = code;
        p.name = name;
        p.ntype = ntype;
        p.rate = new BigDecimal(rate);
        p.addRate = new BigDecimal(addRate);
        p.periodDays = days;
        p.minAmount = new BigDecimal(min);
        p.maxAmount = new BigDecimal(max);
        p.total = new BigDecimal(total);
        products.put(code, p);
    }

    public Message message(String userId, String title, String content) {
        Message m = new Message();
        m.id = messages.size() + 1;
        m.userId = userId;
        m.title = title;
        m.content = content;
        m.date = FrontServer.now();
        messages.add(m);
        return m;
    }

    public synchronized String nextId() {
        return String.valueOf(++sequence) + (100 + random.nextInt(900));
    }

    public Coupon coupon(String userId, String type, String title, String money, String minInvest, String source) {
        Coupon c = new Coupon();
        c.no = "C" + nextId();
        c.userId = userId;
        c.type = type;
        c.title = title;
        c.money = new BigDecimal(money);
        c.minInvest = new BigDecimal(minInvest);
        c.source = source;
        c.expire = new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        coupons.add(c);
        return c;
    }

    /** Moves the balance and writes the ledger row. */
    public void move(User u, BigDecimal signed, String transName, String memo) {
        u.balance = u.balance.add(signed);
        Ledger l = new Ledger();
        l.userId = u.id;
        l.transName = transName;
        l.memo = memo;
        l.amount = (signed.signum() >= 0 ? "+" : "") + FrontServer.fmt(signed);
        l.date = FrontServer.now();
        l.balanceAmt = FrontServer.fmt(u.balance);
        l.type = signed.signum() >= 0 ? "I" : "O";
        ledger.add(0, l);
    }

    public void trade(User u, String name, String tradeType, BigDecimal amount, String state) {
        Trade t = new Trade();
        t.userId = u.id;
        t.name = name;
        t.createTime = FrontServer.now();
        t.tradeType = tradeType;
        t.amount = FrontServer.fmt(amount);
        t.state = state;
        trades.add(0, t);
    }

    public User userByCell(String cell) {
        for (User u : users.values()) {
            if (u.cell.equals(cell)) {
                return u;
            }
        }
        return null;
    }
}
