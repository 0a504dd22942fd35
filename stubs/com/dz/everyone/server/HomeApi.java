package com.dz.everyone.server;

import static com.dz.everyone.server.FrontServer.fmt;
import static com.dz.everyone.server.FrontServer.map;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Home endpoints of the replacement server: ads, banners, recommended products, inviting friends. */
class HomeApi {

    static void register(final FrontServer s) {
        final Store st = s.store;
        final Set<String> adShown = new HashSet<>();

        s.on("getBillboardNoRequirement.do", r -> map("url", r.url("img/splash.png")));

        // The pop-up ad is shown once a day to each user (and once a day to visitors).
        s.on("getBillboardJudge.do", r -> {
            Store.User u = r.userOrNull();
            boolean show = adShown.add((u == null ? "-" : u.id) + "|" + FrontServer.day(new Date()));
            return map("show", show, "url", show ? r.url("img/home_ad.png") : null);
        });

        s.on("banner.do", r -> {
            List<Object> list = new ArrayList<>();
            String[] titles = {"新手福利", "邀请有礼", "安全保障"};
            for (int i = 0; i < titles.length; i++) {
                list.add(map("title", titles[i], "orderNum", i + 1, "state", "ENABLED", "imageUrl", r.url("img/banner" + (i + 1) + ".png"),
                        "contentUrl", s.page(r, "banner" + (i + 1), titles[i], titles[i] + "活动详情。")));
            }
            return map("listObject", list);
        });

        // The newcomer product and the regular product on sale that has sold the most.
        s.on("prodRecommend.do", r -> {
            Store.Product newer = null, best = null;
            for (Store.Product p : st.products.values()) {
                if ("NEWER".equals(p.ntype)) {
                    newer = p;
                } else if ("SALE".equals(p.saleState()) && (best == null || p.sold.compareTo(best.sold) > 0)) {
                    best = p;
                }
            }
            List<Object> list = new ArrayList<>();
            for (Store.Product p : Arrays.asList(newer, best)) {
                if (p == null) {
                    continue;
                }
                list.add(map("code", p.code, "name", p.name, "percent", p.percent() + "%", "ntype", p.ntype,
                        "period", String.valueOf(p.periodDays), "periodUnit", "天",
                        "addRate", p.addRate.signum() > 0 ? p.addRate.toPlainString() + "%" : "",
                        "avaibleText", "剩余可投 " + fmt(p.remaining()) + "元",
                        "limitAmountText", "NEWER".equals(p.ntype) ? "限投" + p.maxAmount.toPlainString() + "元" : "",
                        "nhsyInt", p.rate.toPlainString(), "nhsy", p.rate.toPlainString(), "state", p.saleState(),
                        "minMount", p.minAmount.toPlainString(), "amountText", p.minAmount.toPlainString() + "元起投"));
            }
            return map("productInfoList", list);
        });

        s.on("indexIcon.do", r -> FrontServer.page(map(), "listObject", Collections.emptyList(), 1));

        s.on("initRecommend.do", r -> {
            Store.User u = r.user();
            int friends = 0;
            BigDecimal invest = BigDecimal.ZERO, bonus = BigDecimal.ZERO;
            for (Store.User f : st.users.values()) {
                if (u.id.equals(f.inviterId)) {
                    friends++;
                    invest = invest.add(invested(st, f.id));
                }
            }
            for (Store.Coupon c : st.coupons) {
                if (u.id.equals(c.userId) && "邀请奖励".equals(c.source)) {
                    bonus = bonus.add(c.money);
                }
            }
            return map("headImgUrl", r.url("img/invite_head.png"), "friendCount", friends,
                    "investTotalAmount", invest.doubleValue(), "commissionTotalAmount", invest.multiply(new BigDecimal("0.005")).doubleValue(),
                    "totalBouns", bonus.doubleValue(),
                    "ruleHtmlUrl", s.page(r, "invite_rule", "邀请规则", "好友通过您的链接注册并投资，您可获得好友投资额0.5%的奖励。"));
        });

        s.on("getRecommendLinks.do", r -> {
            Store.User u = r.user();
            if (invested(st, u.id).signum() == 0) {
                throw new FrontServer.Fail("NO_INVEST", "必须有一笔投资记录才可以邀请好友哦~");
            }
            return map("url", s.page(r, "invite_" + u.id, "注册领红包",
                    "<form action=\"" + r.url("inviteRegister.do") + "\"><input type=\"hidden\" name=\"inviter\" value=\"" + u.id
                            + "\"/>手机号：<input name=\"cell\"/><input type=\"submit\" value=\"注册\"/></form>"),
                    "title", "送你新手红包", "desc", "注册即领新手红包，快来一起理财吧！", "icon", r.url("img/share_icon.png"));
        });

        // The invite landing page's form: registers the number with its inviter.
        s.on("inviteRegister.do", r -> {
            String cell = r.str("cell");
            if (cell == null || !cell.matches("1\\d{10}") || st.userByCell(cell) != null || !st.users.containsKey(r.str("inviter"))) {
                throw new FrontServer.Fail("REGISTER_FAIL", "注册失败");
            }
            Store.User f = new Store.User();
            f.id = "U" + st.nextId();
            f.cell = cell;
            f.inviterId = r.str("inviter");
            st.users.put(f.id, f);
            return null;
        });

        s.on("getRecommendRecord.do", r -> {
            Store.User u = r.user();
            List<Object> list = new ArrayList<>();
            List<Store.User> all = new ArrayList<>(st.users.values());
            Collections.reverse(all);
            for (Store.User f : all) {
                if (u.id.equals(f.inviterId)) {
                    list.add(map("beInvitePhone", FrontServer.mask(f.cell), "registerDate", FrontServer.day(f.registered),
                            "investTotalAmount", invested(st, f.id).doubleValue()));
                }
            }
            return FrontServer.page(map(), "listObject", list, r.intv("pageNum", 1));
        });
    }

    /** What a user has invested in all. */
    static BigDecimal invested(Store st, String userId) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Store.Holding h : st.holdings) {
            if (h.userId.equals(userId)) {
                sum = sum.add(h.amount);
            }
        }
        return sum;
    }

}
