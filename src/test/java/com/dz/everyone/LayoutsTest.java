/*
 * Inflates every layout under Robolectric and checks the view trees without starting the screens
 * that use them. Each test inflates through one host activity made on first use, then queries the
 * tree with findViewById, with holds to test ancestry, and with inOrder to get a pre-order list
 * for counting views or comparing their positions. The checks cover that each layout file
 * inflates, that containers enclose their content, that labels and hints carry text, and that
 * confirming views come after what they confirm.
 */
package com.dz.everyone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Every layout inflates, with the views its screen casts to, and holds its views where the screen needs them. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // Lists the layout folder relative to the test run's working directory, so every XML file
        // in it is inflated even if no other test names it.
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.replace(".xml", "");
            // The resource id is found by reflection on R.layout; a file with no matching field
            // makes getField throw, and the file name labels a null result.
            assertNotNull(name, inflate(R.layout.class.getField(name).getInt(null)));
        }
    }

    /**
     * JUnit builds a new instance for each test method, so each test makes its own host on first
     * use and reuses it for later inflations.
     */
    private android.support.v7.app.AppCompatActivity host;

    private View inflate(int layout) {
        if (host == null) {
            host = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
            // The app theme is set so that attributes the layouts take from the theme resolve
            // during inflation.
            host.setTheme(R.style.AppTheme);
        }
        // The FrameLayout parent lets the root get layout params from a real parent, while
        // attachToRoot false returns the layout's own root rather than the frame.
        return LayoutInflater.from(host).inflate(layout, new FrameLayout(host), false);
    }

    /**
     * True when outer is inner itself or one of its ancestors; a null inner never enters the loop
     * and a null outer is never matched, so a missing view gives false.
     */
    private static boolean holds(View outer, View inner) {
        // Climbs through getParent and stops once the parent is null or is not a View.
        for (View at = inner; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at == outer) {
                return true;
            }
        }
        return false;
    }

    /** Views in the order a reader meets them, top to bottom. */
    private static List<View> inOrder(View root, List<View> out) {
        // Pre-order depth first: each view comes before its children and children come in index
        // order, so earlier XML elements get lower indices.
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                inOrder(((ViewGroup) root).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The view a coupon's colour, a loaded area or a header is given to holds what it stands for. */
    @Test
    public void colouredAndShownAreasHoldWhatTheyStandFor() {
        // Each row is a layout, a container id, and the id of a view that must sit somewhere
        // inside that container.
        int[][] cases = {
                {R.layout.item_accumulated_income, R.id.rl_item_accumulated_income, R.id.tv_item_accumulated_income_money},
                {R.layout.item_add_coupon, R.id.ll_img, R.id.tv_item_red_packet_money},
                {R.layout.item_choose_coupon, R.id.ll_img, R.id.tv_item_red_packet_money},
                {R.layout.item_coupon, R.id.ll_img, R.id.tv_money},
                {R.layout.item_add_coupon2, R.id.ll_item_add_coupon_top, R.id.tv_item_add_coupon_percent},
                {R.layout.item_add_coupon2, R.id.ll_item_add_coupon, R.id.tv_item_add_coupon_deadline},
                {R.layout.item_red_packet, R.id.rl_item_red_packet_top, R.id.tv_item_red_packet_money},
                {R.layout.item_red_packet, R.id.ll_item_red_packet_bottom, R.id.tv_item_red_packet_condition},
                {R.layout.activity_product_detail, R.id.rl_product_detail_data, R.id.tv_item_product_list_rate},
                {R.layout.activity_account_balance, R.id.ll_account_balance_top, R.id.tv_account_balance_title},
                {R.layout.activity_account_balance, R.id.ll_account_balance_item, R.id.tv_account_balance_total_money},
                {R.layout.item_account_balance, R.id.ll_account_balance_item, R.id.tv_item_account_balance_action},
                {R.layout.item_asset, R.id.rl_item_asset_date, R.id.tv_item_asset_start_date},
                {R.layout.fragment_home, R.id.ll_item, R.id.tv_item_product_list_name2},
                {R.layout.dialog_activate_red_packet, R.id.fl_dialog_activate_red_packet, R.id.tv_dialog_activate_red_packet_info_top},
        };
        for (int[] c : cases) {
            View root = inflate(c[0]);
            // The container's resource name labels a failure; a view absent from the layout also
            // fails, because holds then returns false.
            assertTrue(root.getResources().getResourceEntryName(c[1]), holds(root.findViewById(c[1]), root.findViewById(c[2])));
        }
        assertEquals("the product cards wait for their data", View.GONE, inflate(R.layout.fragment_home).findViewById(R.id.ll_item).getVisibility());
        List<View> row = inOrder(inflate(R.layout.item_product_list), new ArrayList<>());
        // Counted over the whole tree rather than with findViewById, which returns only the first
        // match and would not see a duplicated id.
        assertEquals(1, row.stream().filter(v -> v.getId() == R.id.tv_item_product_list_state).count());
    }

    /** Labels that no code sets are written in the layout, and hints say what the screen checks. */
    @Test
    public void wordsTheCodeLeavesToTheLayoutAreThere() {
        // Each row is a layout and the id of a TextView whose text must already be set after
        // inflation; the cast fails if the id is not a TextView.
        int[][] cases = {
                {R.layout.item_return_money_plan, R.id.tv_title1}, {R.layout.item_return_money_plan, R.id.tv_title2},
                {R.layout.item_return_money_plan, R.id.tv_title3}, {R.layout.item_asset, R.id.tv_item_asset_wait_title},
                {R.layout.item_asset, R.id.tv_item_asset_not_clear_title}, {R.layout.item_product_list, R.id.tv_item_product_list_rate_title},
                {R.layout.item_product_list, R.id.tv_day}, {R.layout.fragment_home, R.id.tv_day},
        };
        for (int[] c : cases) {
            assertNotEquals("", ((TextView) inflate(c[0]).findViewById(c[1])).getText().toString());
        }
        // Exactly two text views in the dialog may carry text; EditText extends TextView, so a
        // prefilled field would count as well.
        assertEquals("the plan's tip explains itself", 2, inOrder(inflate(R.layout.show_dialog), new ArrayList<>()).stream()
                .filter(v -> v instanceof TextView && ((TextView) v).length() > 0).count());
        for (int[] c : new int[][]{{R.layout.activity_set_trade_pwd, R.id.view_set_trade_pwd_pwd_first}, {R.layout.activity_modify_trade_pwd, R.id.view_modify_trade_pwd_pwd_first}}) {
            // Takes the first EditText in pre-order inside the password widget; get throws if the
            // widget holds none.
            View hint = inOrder(inflate(c[0]).findViewById(c[1]), new ArrayList<>()).stream().filter(v -> v instanceof EditText).findFirst().get();
            assertTrue(((EditText) hint).getHint().toString().contains("6-18"));
        }
    }

    /** A confirm button comes after the fields it confirms, a dialog's message before its buttons. */
    @Test
    public void confirmationsFollowWhatTheyConfirm() {
        // Each row is a layout followed by ids in their required order; consecutive pairs are
        // compared, so four ids make three checks, for example bank before password, password
        // before coupon, and coupon before the confirm button.
        int[][] cases = {
                {R.layout.activity_confirm_invest, R.id.rl_confirm_invest_bank, R.id.et_trade_pwd, R.id.rl_confirm_invest_coupon, R.id.view_confirm_invest_confirm},
                {R.layout.activity_recharge, R.id.tv_recharge_bank, R.id.view_recharge_money, R.id.pwd, R.id.view_recharge_submit},
                {R.layout.band_card_dialog, R.id.tv_cell, R.id.cancel},
        };
        for (int[] c : cases) {
            View root = inflate(c[0]);
            List<View> order = inOrder(root, new ArrayList<>());
            for (int i = 2; i < c.length; i++) {
                assertTrue(root.getResources().getResourceEntryName(c[i]),
                        order.indexOf(root.findViewById(c[i - 1])) < order.indexOf(root.findViewById(c[i])));
            }
        }
    }
}
