/*
 * Lets the user pick a payment service and a top-up amount from two horizontal lists, then opens
 * the matching payment web page in MMNWebActivity. The continue button maps the chosen service's
 * name to a path segment. It then builds a URL from the selected amount and the current user's id.
 * When the web screen finishes with RESULT_OK for request code 300, this activity sets RESULT_OK
 * in turn for its own caller.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.adapter.RedeemRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.model.Redeem;
import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;

import java.util.ArrayList;
import java.util.List;

public class RedeemActivity extends BaseActivity {
    RecyclerView recyclerView;
    RecyclerView amountRecyclerView;
    RedeemRecyclerAdapter redeemRecyclerAdapter;
    RedeemRecyclerAdapter redeemAmountRecyclerAdapter;



    @Override
    void initUI() {
        recyclerView = findViewById(R.id.paymentMethodRecyclerView);
        List<Redeem> paymentList = new ArrayList<>();
        // These names double as keys: the click handler matches these exact strings to choose the
        // payment path, so a name changed here must also change there.
        paymentList.add(new Redeem(R.mipmap.coda_pay, "Coda Pay", true));
        paymentList.add(new Redeem(R.mipmap.mpu_logo, "MPU", true));
        paymentList.add(new Redeem(R.mipmap.paypal, "Paypal", true));

        // Both lists share the adapter class and differ only in this third argument, 0 here and 1
        // for the amount list.
        redeemRecyclerAdapter = new RedeemRecyclerAdapter(this, paymentList, 0);
        recyclerView.setAdapter(redeemRecyclerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        amountRecyclerView = findViewById(R.id.amountRecyclerView);
        List<Redeem> amountList = new ArrayList<>();
        // The name is sent as the amount query value, so picking this entry puts amount=1000 in
        // the URL.
        amountList.add(new Redeem(R.mipmap.oneredeem, "1000", false));
        amountList.add(new Redeem(R.mipmap.threeredeem, "3000", false));
        amountList.add(new Redeem(R.mipmap.fiveredeem, "5000", false));

        redeemAmountRecyclerAdapter = new RedeemRecyclerAdapter(this, amountList, 1);
        amountRecyclerView.setAdapter(redeemAmountRecyclerAdapter);
        amountRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));


        findViewById(R.id.continueTopUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter's current selection decides the path; the branches below compare its
                // name with the three names added in initUI.
                Redeem redeem = redeemRecyclerAdapter.getRedeem();
                String paymentPath = "";
                if (redeem.name.equals("Coda Pay")) {
                    paymentPath = "coda-pay";
                } else if (redeem.name.equals("MPU")) {
                    paymentPath = "mpu-pay";

                } else if (redeem.name.equals("Paypal")) {
                    paymentPath = "paypal";
                } else {
                    // Any other name gets this toast, and the return stops before a URL is built
                    // or an activity is started.
                    Toast.makeText(RedeemActivity.this, redeem.name + " coming soon. Now please use other payment services.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // For example, choosing MPU and 3000 gives a path ending in
                // mpu-pay?amount=3000&user_id= followed by the profile id. The profile must
                // already be loaded, since its id is read directly.
                String urlString = "https://shop.example/mobile/" + paymentPath + "?amount=" + redeemAmountRecyclerAdapter.getRedeem().name + "&user_id=" + UserAccountHelper.getInstance().getProfileData().id;
                Intent intent = new Intent(RedeemActivity.this, MMNWebActivity.class);
                intent.putExtra("URL", "" + urlString);
                // Request code 300 is matched in onActivityResult below.
                startActivityForResult(intent, 300);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 300) {
            if (resultCode == RESULT_OK) {
                // Only OK is passed on; a cancel or any other code leaves this activity's result
                // at Android's default of RESULT_CANCELED.
                setResult(RESULT_OK);
            }
        }
    }

    @Override
    int getLayout() {
        return R.layout.activity_redeem;
    }
}
