package com.torlelio.yydj.ui.shopping;

import static com.torlelio.yydj.AppStart.logIn;
import static com.torlelio.yydj.AppStart.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.torlelio.yydj.AppStart;
import com.torlelio.yydj.R;
import com.torlelio.yydj.fragment.order.WaitPayFragment;
import com.torlelio.yydj.ui.goodsdetail.CommodityDetailActivity;
import com.torlelio.yydj.ui.order.MyOrderActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StubServer;

/**
 * The shop: a logged-in user opens a goods (as the goods list's buy button does), puts it into the cart, checks it
 * out with a new delivery address and submits the order; no payment is made, so the order waits among the unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @BeforeClass
    public static void backend() {
        StubServer.start();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens the goods detail and puts count pieces of goods 1 into the cart through its pop-up; answers the detail. */
    static Activity addToCart(String count) {
        Activity detail = Robolectric.buildActivity(CommodityDetailActivity.class, new Intent().putExtra("goodsId", "1")).setup().get();
        AppStart.settle();
        detail.findViewById(R.id.btn_goodsdetail_cart).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("复合维生素片", text(popup, R.id.tv_good_name));
        ((TextView) popup.findViewById(R.id.et_goodsdetail_num)).setText(count);
        popup.findViewById(R.id.btn_goodsdetail_addcart_ok).performClick();
        AppStart.settle();
        return detail;
    }

    @Test
    public void cartToOrderWithANewAddressLeavesItUnpaidInTheOrderList() {
        logIn("13912340001");
        Activity detail = addToCart("1");
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.commodity_gotocart).performClick();
        Activity cart = AppStart.next(detail, Duration.ZERO);
        ListView items = cart.findViewById(R.id.list_view);
        View row = items.getAdapter().getView(0, null, items);
        assertEquals("复合维生素片", text(row, R.id.tv_item_title));
        row.findViewById(R.id.ll_is_pitch).performClick();
        assertEquals("￥89.00", text(cart, R.id.tv_total));

        cart.findViewById(R.id.iv_go_pay).performClick();
        Activity confirm = AppStart.next(cart, Duration.ZERO);
        assertEquals("请选择收货地址", text(confirm, R.id.tv_name));
        confirm.findViewById(R.id.rl_address).performClick();
        Intent toAddresses = shadowOf(confirm).peekNextStartedActivity();
        Activity addresses = AppStart.next(confirm, Duration.ZERO);
        addresses.findViewById(R.id.tv_add_address).performClick();
        Intent toNew = shadowOf(addresses).peekNextStartedActivity();
        Activity address = AppStart.next(addresses, Duration.ZERO);
        type(address, R.id.et_name, "张三");
        type(address, R.id.et_district, "北京市 北京市 朝阳区");
        type(address, R.id.et_site, "建国路88号");
        type(address, R.id.et_postcode, "100020");
        type(address, R.id.et_idnum, "110101199003071234");
        address.findViewById(R.id.tv_hold).performClick();
        AppStart.settle();
        shadowOf(addresses).receiveResult(toNew, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        AppStart.settle();
        ListView list = addresses.findViewById(R.id.lv_address);
        list.getAdapter().getView(0, null, list).performClick();
        shadowOf(confirm).receiveResult(toAddresses, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("张三", text(confirm, R.id.tv_name));
        assertEquals("合计：¥89.00", text(confirm, R.id.tv_total_price));

        confirm.findViewById(R.id.tv_submit).performClick();
        AppStart.settle();
        Activity orders = AppStart.next(confirm, Duration.ZERO);
        assertEquals(MyOrderActivity.class, orders.getClass());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppStart.settle();
        View order = unpaidRow((FragmentActivity) orders);
        assertTrue(text(order, R.id.waitpay2_item2_orderId).startsWith("订单编号：YY"));
        assertEquals("￥89.00", text(order, R.id.waitpay2_price));
        assertEquals("去付款", text(order, R.id.waitpay_item1_ok));
        order.findViewById(R.id.waitpay_item1_ok).performClick();
        Activity description = AppStart.next(orders, Duration.ZERO);
        assertEquals(text(order, R.id.waitpay2_item2_orderId), text(description, R.id.tv_order_num));
        assertEquals("张三", text(description, R.id.tv_name));
    }

    /** The cart's total is price times pieces of the chosen goods; the server takes no more pieces than it has in stock. */
    @Test
    public void cartTotalFollowsThePiecesAndTheStockLimitsThem() {
        logIn("13912340002");
        Activity detail = addToCart("1");
        detail.findViewById(R.id.commodity_gotocart).performClick();
        Activity cart = AppStart.next(detail, Duration.ZERO);
        ListView items = cart.findViewById(R.id.list_view);
        View row = items.getAdapter().getView(0, null, items);
        row.findViewById(R.id.rl_addbt).performClick();
        AppStart.settle();
        assertEquals("2", text(row, R.id.edt));
        assertEquals("￥178.00", text(cart, R.id.tv_total));

        addToCart("99");
        assertEquals("库存不足", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.subject));
    }

    /** The first row of the unpaid orders' tab, bound as the list shows it. */
    static View unpaidRow(FragmentActivity orders) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments())
            if (f instanceof WaitPayFragment) {
                RecyclerView list = ((EasyRecyclerView) f.getView().findViewById(R.id.recyclerview)).getRecyclerView();
                RecyclerView.Adapter adapter = list.getAdapter();
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
                adapter.bindViewHolder(holder, 0);
                return holder.itemView;
            }
        throw new AssertionError("no unpaid orders tab");
    }
}
