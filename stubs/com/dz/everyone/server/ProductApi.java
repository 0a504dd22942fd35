package com.dz.everyone.server;

import static com.dz.everyone.server.FrontServer.fmt;
import static com.dz.everyone.server.FrontServer.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Product and investing endpoints of the replacement server: list, detail, order, cashier, pay. */
class ProductApi {

    private static final long PWD_VERIFIED_MILLIS = 10 * 60 * 1000;

    static void register(final FrontServer s) {
        final Store st = s.store;

        s.on("productListForType.do", r -> {
            List<Store.Product> all = new ArrayList<>(st.products.values());
            Collections.sort(all, (a, b) -> a.saleState().equals(b.saleState()) ? 0 : "SALE".equals(a.saleState()) ? -1 : 1);
            List<Object> list = new ArrayList<>();
            for (Store.Product p : all) {
                list.add(map("code", p.code, "name", p.name, "percent", p.percent() + "%", "percentInt", String.valueOf(p.percent()),
                        "nhsy", p.rate.toPlainString(), "nhsyInt", p.rate.toPlainString(), "raise", p.addRate.signum() > 0,
                        "raiseRate", p.addRate.toPlainString() + "%", "activityText", "NEWER".equals(p.ntype) ? "新手专享" : "",
                        "ntype", p.ntype, "prodType", "FIXED", "saleState", p.saleState(),
                        "amountText", "剩余" + fmt(p.remaining()) + "元", "dateText", "期限" + p.periodDays + "天",
                        "period", String.valueOf(p.periodDays), "periodUnit", "天", "minAmount", p.minAmount.toPlainString(),
                        "avaiableAmount", fmt(p.remaining()), "totalAmount", p.total.toPlainString()));
            }
            return FrontServer.page(map(), "listObject", list, r.intv("pageNum", 1));
        });

        s.on("queryProdDetail.do", r -> {
            Store.Product p = product(st, r.str("prodCode"));
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, 1);
            String start = FrontServer.day(c.getTime());
            c.add(Calendar.DATE, p.periodDays);
            return map("code", p.code, "name", p.name, "percent", p.percent() + "%", "percentInt", String.valueOf(p.percent()),
                    "saleState", p.saleState(), "raise", p.addRate.signum() > 0, "raiseRate", p.addRate.toPlainString() + "%",
                    "limitAmount", p.maxAmount.toPlainString(), "maxAmount", p.maxAmount.toPlainString(), "nhsy", p.rate.toPlainString(),
                    "totalAmount", p.total.toPlainString(), "avaiableAmount", fmt(p.remaining()), "period", p.periodDays + "天",
                    "periodUnit", "天", "minAmount", p.minAmount.toPlainString() + "元", "newer", "NEWER".equals(p.ntype),
                    "investAmount", fmt(p.sold), "repayTypeTip", "还款方式", "repayType", p.repayType,
                    "profitDateTip", "起息日", "profitDate", start, "repayDateTip", "到期日", "repayDate", FrontServer.day(c.getTime()),
                    "textUrl", s.page(r, "detail_" + p.code, p.name, "项目详情"),
                    "attachment", Arrays.asList(
                            map("title", "项目介绍", "desc", "借款用途与还款来源", "contentUrl", s.page(r, "intro_" + p.code, "项目介绍", p.name + "：期限" + p.periodDays + "天，年化" + p.rate.toPlainString() + "%。"), "extraDesc", "", "order", 1),
                            map("title", "投资记录", "desc", "出借人记录", "contentUrl", "", "extraDesc", bids(st, p.code).size() + "笔", "order", bids(st, p.code).size())));
        });

        s.on("prodIntro.do", r -> {
            Store.Product p = product(st, r.str("prodCode"));
            return map("attachment", Arrays.asList(
                    map("title", "项目介绍", "contentUrl", s.page(r, "intro_" + p.code, "项目介绍", p.name + "：期限" + p.periodDays + "天，年化" + p.rate.toPlainString() + "%。")),
                    map("title", "风险提示", "contentUrl", s.page(r, "risk_" + p.code, "风险提示", "市场有风险，投资需谨慎。"))));
        });

        s.on("purchaseRecord.do", r -> {
            List<Object> list = new ArrayList<>();
            for (Store.Holding h : bids(st, product(st, r.str("prodCode")).code)) {
                list.add(map("phone", FrontServer.mask(st.users.get(h.userId).cell), "amount", fmt(h.amount),
                        "date", FrontServer.day(h.start), "flag", false));
            }
            return FrontServer.page(map(), "listObject", list, r.intv("pageNum", 1));
        });

        s.on("initUserOrder.do", r -> {
            r.user();
            Store.Product p = product(st, r.str("prodCode"));
            return map("fundInfo", map("prodCode", p.code, "prodName", p.name, "amountText", "剩余可投" + fmt(p.remaining()) + "元",
                    "dateText", "期限" + p.periodDays + "天", "minAmount", p.minAmount.toPlainString(),
                    "maxAmount", fmt(p.maxAmount.min(p.remaining())), "fundForNew", "NEWER".equals(p.ntype)),
                    "tip", p.minAmount.toPlainString() + "元起投", "nhsy", p.rate.toPlainString() + "%",
                    "avaiableAmount", fmt(p.remaining()), "annualRate", p.rate.add(p.addRate).doubleValue() / 100,
                    "periodLength", p.periodDays, "periodUnit", "天", "divisor", 365,
                    "protocols", Collections.singletonList(map("name", "借款协议", "orderNum", 1, "url", s.page(r, "loan_protocol", "借款协议", "出借人与借款人的借款协议。"))));
        });

        s.on("orderPreCheck.do", r -> {
            checkAmount(st, r.user(), product(st, r.str("prodCode")), r.money("amount"));
            return null;
        });

        s.on("tradeDispatch.do", r -> {
            Store.User u = r.user();
            Store.Product p = product(st, r.str("prodCode"));
            BigDecimal amount = r.money("amount");
            checkAmount(st, u, p, amount);
            String code = u.realName == null ? "2" : u.cardNo == null ? "5" : u.payPwd == null ? "6" : "7";
            if (!"7".equals(code)) {
                return map("pageCode", code);
            }
            Store.Order o = new Store.Order();
            o.key = "O" + st.nextId();
            o.userId = u.id;
            o.prodCode = p.code;
            o.amount = amount;
            st.orders.put(o.key, o);
            return map("pageCode", "7", "orderKey", o.key);
        });

        s.on("initCashierDeduction.do", r -> {
            Store.User u = r.user();
            Store.Order o = order(st, u, r.str("orderKey"));
            if (!"INIT".equals(o.state) && !"CHECKED".equals(o.state)) {
                throw new FrontServer.Fail("ORDER_STATE", "订单状态异常");
            }
            List<Store.Coupon> usable = usable(st, u, o.amount);
            Store.Coupon applied = null;
            String type = r.str("type");
            if ("coupon".equals(type)) {
                for (Store.Coupon c : usable) {
                    if (c.no.equals(r.str("couponNo"))) {
                        applied = c;
                    }
                }
                if (applied == null) {
                    throw new FrontServer.Fail("COUPON_INVALID", "该红包不可用");
                }
            } else if (!"noCoupon".equals(type) && !usable.isEmpty()) {
                applied = usable.get(0);
            }
            o.couponNo = applied == null ? null : applied.no;
            o.couponAmount = applied == null ? BigDecimal.ZERO : applied.money;
            o.generateKey = "G" + st.nextId();
            Store.Product p = st.products.get(o.prodCode);
            List<Object> tools = new ArrayList<>();
            tools.add(map("toolType", "BALANCE", "toolTile", "账户余额", "toolDesc", "", "leftAvailAmt", fmt(u.balance.subtract(u.frozen)),
                    "default", u.balance.subtract(u.frozen).add(o.couponAmount).compareTo(o.amount) >= 0,
                    "channelApiId", "0", "toolAccountNo", u.id, "support", true));
            if (u.cardNo != null) {
                tools.add(map("toolType", "CARD", "toolTile", u.bankName + "(尾号" + u.cardNo.substring(u.cardNo.length() - 4) + ")",
                        "toolDesc", "单笔限额5万元", "channelApiId", "1", "toolAccountNo", u.cardNo.substring(u.cardNo.length() - 4), "support", true));
            }
            return map("generateKey", o.generateKey, "orderKey", o.key, "existsCoupon", !usable.isEmpty(),
                    "couponBeanList", applied == null ? Collections.emptyList() : Collections.singletonList(map("type", "deduction",
                            "amount", fmt(applied.money), "addRateNo", applied.no, "addRateName", applied.title,
                            "addRateDesc", "满" + applied.minInvest.toPlainString() + "元可用", "addRateIcon", r.url("img/coupon.png"))),
                    "orderInfo", map("prodCode", p.code, "prodName", p.name, "amount", fmt(o.amount)),
                    "payTools", map("supportMarket", false, "complexTools", tools),
                    "protocols", Collections.singletonList(map("name", "投资协议", "orderNum", 1, "url", s.page(r, "invest_protocol", "投资协议", "出借人投资协议。"))));
        });

        s.on("enableCouponDeductionTicket.do", r -> {
            Store.User u = r.user();
            List<Object> list = new ArrayList<>();
            List<Store.Coupon> usable = usable(st, u, r.money("amount"));
            for (Store.Coupon c : usable) {
                list.add(map("couponNo", c.no, "title", fmt(c.money) + "元" + c.title, "conditions", c.minInvest.signum() == 0 ? Collections.emptyList()
                                : Collections.singletonList("单笔投资满" + c.minInvest.toPlainString() + "元可用"),
                        "expireTime", "有效期至" + FrontServer.day(c.expire), "applyFrom", c.source, "used", false, "select", c == usable.get(0)));
            }
            return map("listObject", list);
        });

        s.on("verifyPass.do", r -> {
            Store.User u = r.user();
            if (u.payPwd == null || !u.payPwd.equals(r.secret("passwd"))) {
                throw new FrontServer.Fail("PAY_PWD_ERROR", "交易密码错误");
            }
            u.payPwdVerifiedAt = System.currentTimeMillis();
            return map("allow", true);
        });

        s.on("tradePreCheck.do", r -> preCheck(st, r, false));
        s.on("tradePreCheckNew.do", r -> preCheck(st, r, true));

        s.on("submitTrade.do", r -> {
            Store.User u = r.user();
            Store.Order o = order(st, u, r.str("orderKey"));
            if ("SUCCESS".equals(o.state) && r.str("generateKey") != null && r.str("generateKey").equals(o.generateKey)) {
                return map("orderKey", o.key);
            }
            if (!"CHECKED".equals(o.state) || !String.valueOf(o.generateKey).equals(r.str("generateKey")) || o.cardPay.signum() != 0) {
                throw new FrontServer.Fail("ORDER_STATE", "订单已失效，请重新下单");
            }
            settle(st, u, o);
            return map("orderKey", o.key);
        });

        s.on("submitTradeNew.do", r -> {
            Store.User u = r.user();
            Store.Order o = order(st, u, r.str("orderKey"));
            if (!"PAYING".equals(o.state)) {
                if (!"CHECKED".equals(o.state) || !String.valueOf(o.generateKey).equals(r.str("generateKey"))) {
                    throw new FrontServer.Fail("ORDER_STATE", "订单已失效，请重新下单");
                }
                o.state = "PAYING";
                o.mchntOrderId = String.valueOf(1 + st.random.nextInt(9)) + st.nextId();
                st.products.get(o.prodCode).reserved = st.products.get(o.prodCode).reserved.add(o.amount);
            }
            return payParams(u, o.mchntOrderId, o.cardPay, map("orderKey", o.key, "generateKey", o.generateKey));
        });

        s.on("tradeResultNew.do", r -> {
            Store.User u = r.user();
            Store.Order o = order(st, u, r.str("orderKey"));
            if ("1".equals(r.str("type")) && "PAYING".equals(o.state)) {
                Store.Product p = st.products.get(o.prodCode);
                p.reserved = p.reserved.subtract(o.amount);
                if ("1".equals(r.str("flag"))) {
                    st.move(u, o.cardPay, "充值", "银行卡支付投资");
                    settle(st, u, o);
                } else {
                    o.state = "FAILED";
                    st.trade(u, "投资" + p.name, "投资", o.amount, "失败");
                }
            }
            boolean ok = "SUCCESS".equals(o.state);
            return map("name", ok ? "投资成功" : "交易失败", "value", ok ? "成功投资" + fmt(o.amount) + "元" : "支付未完成，订单已关闭",
                    "iconUrl", r.url(ok ? "img/result_success.png" : "img/result_fail.png"));
        });

        // An investment of at least a red packet's threshold activates it, once per order.
        s.on("beActivitedBonus.do", r -> {
            Store.User u = r.user();
            Store.Order o = st.orders.get(r.str("orderNo"));
            if (o == null || !u.id.equals(o.userId) || !"SUCCESS".equals(o.state) || o.bonusActivated) {
                return map("activited", false);
            }
            for (Store.Coupon c : st.coupons) {
                if (u.id.equals(c.userId) && "bonus".equals(c.type) && "UNENABLED".equals(c.status) && o.amount.compareTo(c.minInvest) >= 0) {
                    c.status = "ENABLED";
                    o.bonusActivated = true;
                    return map("activited", true, "line1", "恭喜您激活" + fmt(c.money) + "元红包", "line2", "投资时可抵扣使用");
                }
            }
            return map("activited", false);
        });
    }

    /** Checks a pay plan against the order (by balance, or by card when card is set) and issues a new key. */
    private static Map<String, Object> preCheck(Store st, FrontServer.Req r, boolean card) {
        Store.User u = r.user();
        Store.Order o = order(st, u, r.str("orderKey"));
        if (o.generateKey == null || !o.generateKey.equals(r.str("generateKey")) || !"INIT".equals(o.state) && !"CHECKED".equals(o.state)) {
            throw new FrontServer.Fail("ORDER_STATE", "订单已失效，请重新下单");
        }
        if (System.currentTimeMillis() - u.payPwdVerifiedAt > PWD_VERIFIED_MILLIS) {
            throw new FrontServer.Fail("PAY_PWD_NEEDED", "请先验证交易密码");
        }
        BigDecimal sum = BigDecimal.ZERO, balance = BigDecimal.ZERO, cardPay = BigDecimal.ZERO;
        String couponNo = null;
        for (JsonElement e : (JsonArray) JsonParser.parseString(r.str("payTools") == null ? "[]" : r.str("payTools"))) {
            JsonObject t = e.getAsJsonObject();
            BigDecimal pay = new BigDecimal(t.get("payAmount").getAsString());
            String tool = t.get("toolType").getAsString();
            if ("BONUS".equals(tool)) {
                couponNo = t.get("toolAccountNo").getAsString();
                if (!couponNo.equals(o.couponNo) || pay.compareTo(o.couponAmount) != 0) {
                    throw new FrontServer.Fail("COUPON_INVALID", "红包不可用");
                }
            } else if ("BALANCE".equals(tool)) {
                balance = balance.add(pay);
            } else {
                cardPay = cardPay.add(pay);
            }
            sum = sum.add(pay);
        }
        if (sum.subtract(o.amount).abs().compareTo(new BigDecimal("0.01")) > 0) {
            throw new FrontServer.Fail("AMOUNT_ERROR", "支付金额与订单金额不符");
        }
        if (couponNo == null && o.couponNo != null) {
            o.couponNo = null;
            o.couponAmount = BigDecimal.ZERO;
        }
        if (balance.compareTo(u.balance.subtract(u.frozen)) > 0) {
            throw new FrontServer.Fail("BALANCE_NOT_ENOUGH", "账户余额不足");
        }
        if (card && u.cardNo == null) {
            throw new FrontServer.Fail("NO_BANK_CARD", "请先绑定银行卡");
        }
        if (o.amount.compareTo(st.products.get(o.prodCode).remaining()) > 0) {
            throw new FrontServer.Fail("PRODUCT_FULL", "产品剩余可投金额不足");
        }
        o.balancePay = balance;
        o.cardPay = cardPay;
        o.state = "CHECKED";
        o.generateKey = "G" + st.nextId();
        return map("generateKey", o.generateKey, "orderKey", o.key);
    }

    static Store.Product product(Store st, String code) {
        Store.Product p = code == null ? null : st.products.get(code);
        if (p == null) {
            throw new FrontServer.Fail("PRODUCT_NOT_EXIST", "产品不存在");
        }
        return p;
    }

    private static Store.Order order(Store st, Store.User u, String key) {
        Store.Order o = key == null ? null : st.orders.get(key);
        if (o == null || !o.userId.equals(u.id)) {
            throw new FrontServer.Fail("ORDER_NOT_EXIST", "订单不存在");
        }
        return o;
    }

    private static void checkAmount(Store st, Store.User u, Store.Product p, BigDecimal amount) {
        if (!"SALE".equals(p.saleState())) {
            throw new FrontServer.Fail("PRODUCT_FINISH", "该产品已售罄");
        }
        if ("NEWER".equals(p.ntype) && HomeApi.invested(st, u.id).signum() > 0) {
            throw new FrontServer.Fail("NEWER_ONLY", "新手标仅限首次投资");
        }
        if (amount.compareTo(p.minAmount) < 0) {
            throw new FrontServer.Fail("AMOUNT_MIN", "投资金额不能低于" + p.minAmount.toPlainString() + "元");
        }
        if (amount.compareTo(p.maxAmount) > 0) {
            throw new FrontServer.Fail("AMOUNT_MAX", "投资金额不能高于" + p.maxAmount.toPlainString() + "元");
        }
        if (amount.compareTo(p.remaining()) > 0) {
            throw new FrontServer.Fail("PRODUCT_FULL", "剩余可投金额为" + fmt(p.remaining()) + "元");
        }
    }

    /** The user's deduction coupons usable for this amount, the largest first. */
    static List<Store.Coupon> usable(Store st, Store.User u, BigDecimal amount) {
        List<Store.Coupon> list = new ArrayList<>();
        for (Store.Coupon c : st.coupons) {
            if (u.id.equals(c.userId) && !"addRate".equals(c.type) && "ENABLED".equals(c.status)
                    && c.expire.after(new Date()) && amount.compareTo(c.minInvest) >= 0) {
                list.add(c);
            }
        }
        Collections.sort(list, (a, b) -> b.money.compareTo(a.money));
        return list;
    }

    /** The successful investments in a product, newest first. */
    static List<Store.Holding> bids(Store st, String prodCode) {
        List<Store.Holding> list = new ArrayList<>();
        for (Store.Holding h : st.holdings) {
            if (h.prodCode.equals(prodCode)) {
                list.add(0, h);
            }
        }
        return list;
    }

    /** Settles a paid order: money, coupon, product room, holding and records. */
    private static void settle(Store st, Store.User u, Store.Order o) {
        Store.Product p = st.products.get(o.prodCode);
        BigDecimal paid = o.amount.subtract(o.couponAmount);
        st.move(u, paid.negate(), "投资", p.name);
        for (Store.Coupon c : st.coupons) {
            if (c.no.equals(o.couponNo)) {
                c.status = "USED";
                c.orderKey = o.key;
            }
        }
        p.sold = p.sold.add(o.amount);
        Store.Holding h = new Store.Holding();
        h.investNo = "I" + st.nextId();
        h.userId = u.id;
        h.prodCode = p.code;
        h.amount = o.amount;
        h.rate = p.rate.add(p.addRate);
        h.periodDays = p.periodDays;
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        h.start = c.getTime();
        c.add(Calendar.DATE, p.periodDays);
        h.end = c.getTime();
        st.holdings.add(h);
        o.holding = h;
        o.state = "SUCCESS";
        st.trade(u, "投资" + p.name, "投资", o.amount, "成功");
    }

    /** The payment SDK's parameters for a card payment. */
    static Map<String, Object> payParams(Store.User u, String orderNo, BigDecimal amount, Map<String, Object> into) {
        into.putAll(map("mchntcd", "0002900F0096235", "amt", amount.multiply(BigDecimal.valueOf(100)).setScale(0, RoundingMode.HALF_UP).toPlainString(),
                "backUrl", "", "bankCard", u.cardNo, "mchntorderId", orderNo, "idType", "0", "idNo", u.certNo,
                "name", u.realName, "userId", u.id, "sign", new com.dz.everyone.safe.MD5Signaturer().sign(orderNo + u.id + amount),
                "signTp", "md5", "type", "02", "version", "2.0"));
        return into;
    }
}
