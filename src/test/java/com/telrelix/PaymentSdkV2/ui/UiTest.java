/*
 * Builds every LayoutXML screen and lists payment rows through PaymentViewAdapt. The first test
 * calls each public R_layout_ builder and realse_ method by reflection at hdpi density, then
 * checks texts, colour alpha, a text size and a width. The second fills the adapter from
 * PaymentConst's icon paths and checks rows, icon size, stream closing and view reuse.
 */
package com.telrelix.PaymentSdkV2.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telrelix.PaymentSdkV2.Logic.PaymentConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UiTest {
	@Test
	@Config(qualifiers = "hdpi")
	public void buildsAndReleasesScreens() throws Exception {
		// The builders read their context from this static setter, so it must come first.
		LayoutXML.setContext(Robolectric.buildActivity(Activity.class).setup().get());
		for (Method builder : LayoutXML.class.getMethods()) {
			if (builder.getName().startsWith("R_layout_")) {
				// Any new R_layout_ method is picked up here and must return a ViewGroup.
				assertTrue(builder.invoke(null) instanceof ViewGroup);
			} else if (builder.getName().startsWith("realse_")) {
				builder.invoke(null);
			}
		}
		LinearLayout confirm = LayoutXML.R_layout_payment_confirm_layout();
		assertEquals("支付:", ((TextView) confirm.getChildAt(0)).getText().toString());
		assertEquals("确认", ((Button) confirm.getChildAt(1)).getText().toString());
		LinearLayout sms = LayoutXML.R_layout_payment_lt_china_sms_charge_virtual();
		assertEquals("请选择充值金额：", ((TextView) sms.getChildAt(0)).getText().toString());
		// ANDing the two colours and taking the top byte gives 0xff only when both texts are fully
		// opaque.
		assertEquals(0xff, (((TextView) sms.getChildAt(0)).getCurrentTextColor()
				& ((TextView) LayoutXML.R_layout_payment_lt_charge_sms().getChildAt(0)).getCurrentTextColor()) >>> 24);
		// dp2px(20) at density 1.5 is 30 px
		assertEquals(30f, ((TextView) sms.getChildAt(1)).getTextSize(), 0f);
		assertEquals(0, LayoutXML.R_layout_payment_sms_mid_layout().getLayoutParams().width);
	}

	@Test
	public void listsPaymentsWithIcons() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// init is private and static; calling it fills Paymenticon with the ten icon paths used
		// below.
		Method init = PaymentConst.class.getDeclaredMethod("init");
		init.setAccessible(true);
		init.invoke(null);
		ArrayList<PaymentListData> list = new ArrayList<PaymentListData>();
		for (String icon : PaymentConst.Paymenticon) {
			// Row names are the icon paths from index 25 on.
			list.add(new PaymentListData(icon, icon.substring(25)));
		}
		PaymentViewAdapt adapt = new PaymentViewAdapt(activity, list);
		ListView listView = new ListView(activity);
		listView.setAdapter(adapt);
		assertEquals(10, adapt.getCount());
		View row = null;
		// One row is built before the open files are counted, so anything opened once for a first
		// row is already in the baseline.
		adapt.getView(0, null, listView);
		// /proc/self/fd lists this process's open descriptors, so this check only works on Linux.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 10; i++) {
			row = adapt.getView(i, null, listView);
			// In each row the icon has id 1 and the name has id 2; the icons are 32 px wide.
			assertEquals(32, ((ImageView) row.findViewById(1)).getBackground().getIntrinsicWidth());
			assertEquals(list.get(i).getmPaymentName(), ((TextView) row.findViewById(2)).getText().toString());
		}
		// each row closes its icon's stream
		assertTrue(new File("/proc/self/fd").list().length - open < 10);
		ArrayList<PaymentListData> other = new ArrayList<PaymentListData>();
		other.add(new PaymentListData(list.get(0).getmPaymentIcon(), "default"));
		adapt.resetList(other);
		// The ListView reporting 1 shows that resetList tells the list its data changed.
		assertEquals(1, listView.getCount());
		// A passed-in row is reused rather than rebuilt, and it shows the new name.
		assertSame(row, adapt.getView(0, row, listView));
		assertEquals("default", ((TextView) row.findViewById(2)).getText().toString());
	}
}
