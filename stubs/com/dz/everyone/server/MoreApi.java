package com.dz.everyone.server;

import static com.dz.everyone.server.FrontServer.map;

import java.util.ArrayList;
import java.util.List;

/** More-tab endpoints of the replacement server: version, contact, activities, help, feedback, messages. */
class MoreApi {

    static void register(final FrontServer s) {
        final Store st = s.store;

        s.on("andversion.do", r -> {
            String version = r.str("version") == null ? "0" : r.str("version");
            Store.User u = r.userOrNull();
            return map("update", compare(version, st.latestVersion) < 0, "forceUpdate", compare(version, st.minVersion) < 0,
                    "msg", "新版本" + st.latestVersion + "：优化体验，修复已知问题。", "url", r.url("download/everyone-" + st.latestVersion + ".apk"),
                    "version", st.latestVersion, "realName", u == null ? "未登录" : u.realName == null ? "未实名" : u.realName,
                    "cell", u == null ? "" : u.cell);
        });

        s.on("contactUs.do", r -> map("hotline", "400-000-0000", "qqGroup", "100000001", "wxPublicNo", "everyone_licai",
                "email", "service@example.com", "serviceTime", "工作日 9:00-18:00", "webSite", "http://www.example.com",
                "aboutInfo", "专注于稳健的网络借贷信息服务。"));

        s.on("activeInfoQuery.do", r -> {
            List<Object> list = new ArrayList<>();
            String[][] acts = {{"新手福利", "ENABLED"}, {"邀请好友送红包", "ENABLED"}, {"周年庆", "OVERDUE"}};
            for (int i = 0; i < acts.length; i++) {
                list.add(map("activePoster", r.url("img/activity" + (i + 1) + ".png"), "activeTitle", acts[i][0],
                        "activeUrl", s.page(r, "activity" + (i + 1), acts[i][0], acts[i][0] + "活动说明。"), "state", acts[i][1], "orderNum", i + 1));
            }
            return map("datas", list);
        });

        s.on("helpQuery.do", r -> {
            List<Object> list = new ArrayList<>();
            String[][] help = {{"如何注册？", "输入手机号获取验证码即可注册。"}, {"如何充值？", "绑定银行卡后在账户余额页充值。"},
                    {"如何提现？", "在账户余额页点击提现，T+1到账。"}, {"收益如何计算？", "本金×年化利率×天数÷365。"}, {"忘记密码怎么办？", "在登录页点击忘记密码重置。"}};
            for (int i = 0; i < help.length; i++) {
                list.add(map("top", i < 2, "title", help[i][0], "titleDesc", help[i][1], "url", s.page(r, "help" + (i + 1), help[i][0], help[i][1])));
            }
            return map("datas", list);
        });

        s.on("feedBack.do", r -> {
            String content = r.str("content") == null ? "" : r.str("content").trim();
            if (content.isEmpty() || content.length() > 500) {
                throw new FrontServer.Fail("PARAM_ERROR", content.isEmpty() ? "反馈内容不能为空" : "反馈内容不能超过500字");
            }
            Store.User u = r.userOrNull();
            st.feedback.add(map("id", st.feedback.size() + 1, "userId", u == null ? null : u.id, "content", content,
                    "createdAt", FrontServer.now(), "version", r.str("version")));
            return null;
        });

        s.on("msgquerypage.do", r -> {
            Store.User u = r.user();
            List<Object> list = new ArrayList<>();
            for (Store.Message m : mine(st, u)) {
                list.add(map("id", m.id, "title", m.title, "date", m.date, "content", m.content, "state", m.readBy.contains(u.id) ? "3" : "1"));
            }
            return FrontServer.page(map(), "infos", list, r.intv("pageNum", 1));
        });

        s.on("msgdetailquery.do", r -> {
            Store.User u = r.user();
            int id = r.intv("id", 0);
            for (Store.Message m : mine(st, u)) {
                if (m.id == id) {
                    m.readBy.add(u.id);
                    return map("data", map("id", m.id, "title", m.title, "date", m.date, "content", m.content, "state", "3"));
                }
            }
            throw new FrontServer.Fail("MSG_NOT_FOUND", "消息不存在");
        });

        s.on("msgread.do", r -> {
            Store.User u = r.user();
            for (Store.Message m : mine(st, u)) {
                m.readBy.add(u.id);
            }
            return null;
        });

        s.on("newmsgcount.do", r -> map("count", String.valueOf(unread(st, r.user()))));
    }

    /** The user's own messages and the broadcasts, newest first. */
    static List<Store.Message> mine(Store st, Store.User u) {
        List<Store.Message> list = new ArrayList<>();
        for (Store.Message m : st.messages) {
            if (m.userId == null || m.userId.equals(u.id)) {
                list.add(0, m);
            }
        }
        return list;
    }

    static int unread(Store st, Store.User u) {
        int n = 0;
        for (Store.Message m : mine(st, u)) {
            if (!m.readBy.contains(u.id)) {
                n++;
            }
        }
        return n;
    }

    /** Compares dotted version numbers. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
}
