/*
 * Shows the order history passed in the launching Intent as tabbed pages. The OrderResponse extra,
 * stored under its class name, goes to an OrderPagerAdapter, and the TabLayout takes its tabs from
 * the ViewPager that adapter fills.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.adapter.OrderPagerAdapter;
import co.torrebex.myanmarmusicnetwork.errorreport.ACT;
import co.torrebex.myanmarmusicnetwork.rest.response.OrderResponse;

public class PurchasedHistoryActivity extends BaseActivity {
    private OrderResponse orderResponse;
    private OrderPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    void initUI() {
        ACT.init(this, ErrorActivity.class);
        // The caller must store the OrderResponse under OrderResponse's class name; if it is
        // absent this is null and the adapter receives null.
        orderResponse = (OrderResponse) getIntent().getSerializableExtra(OrderResponse.class.getName());
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), orderResponse);
        viewPager.setAdapter(pagerAdapter);
        // Must come after setAdapter, because setupWithViewPager builds its tabs from the pager's
        // current adapter.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    int getLayout() {
        return R.layout.activity_purchased_history;
    }
}
