/*
 * Buying boosts runs as a chain: the spinner's view count sets the shown price, and tapping pay
 * asks PaymentsUtil whether Google Pay is ready and then loads payment data. The Firebase write
 * happens only in the innermost success callback, so a failed readiness check or payment leaves
 * the database untouched. The count and total are captured before the asynchronous calls, so what
 * is saved matches what was shown when pay was tapped. The bottom bar is wired through BottomBar,
 * and its state is saved in onSaveInstanceState.
 */
package com.obtevex.lol;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.obtevex.lol.utils.PaymentsUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.luseen.spacenavigation.SpaceNavigationView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Buys views for the user in the "uid", "name" and "image" extras: the user picks how many, sees
 * the price and pays with Google Pay. Only a completed payment writes a Boost record, then the
 * boosts are listed.
 */
public class BoostActivity extends AppCompatActivity {

    /** One view costs a cent. */
    private static final long MICROS_PER_VIEW = 10000L;

    /**
     * Created once in onCreate and reused for both the readiness check and the payment request.
     */
    private PaymentsClient paymentsClient;
    private Spinner viewsSpinner;
    /**
     * Shows the price of the spinner's current selection and is refreshed on each selection event.
     */
    private TextView price;
    /**
     * Returned by BottomBar.wire and kept so onSaveInstanceState can save the bar's state.
     */
    SpaceNavigationView spaceNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost);
        ((TextView) findViewById(R.id.boost_user_name)).setText(getIntent().getStringExtra("name"));
        Picasso.get().load(getIntent().getStringExtra("image")).placeholder(R.drawable.profile_image)
                .into((ImageView) findViewById(R.id.boost_user_image));
        price = findViewById(R.id.boost_price);
        viewsSpinner = findViewById(R.id.boost_views);
        viewsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                price.setText("$" + price());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Fills the price right away instead of waiting for the first selection event.
        price.setText("$" + price());
        paymentsClient = PaymentsUtil.createPaymentsClient(this);

        findViewById(R.id.pay_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay();
            }
        });

        spaceNavigationView = BottomBar.wire(this, R.id.space_boost, savedInstanceState, BottomBar.ICONS, BottomBar.SCREENS);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // BottomBar.wire reads this state back from savedInstanceState when the screen is
        // recreated.
        spaceNavigationView.onSaveInstanceState(outState);
    }

    /**
     * Parses the selected spinner entry as a view count and multiplies it by MICROS_PER_VIEW,
     * which PaymentsUtil.microsToString then formats; for example, 250 views gives 2,500,000
     * micros. An entry that is not a whole number throws NumberFormatException.
     */
    private String price() {
        return PaymentsUtil.microsToString(Long.parseLong(viewsSpinner.getSelectedItem().toString()) * MICROS_PER_VIEW);
    }

    private void pay() {
        // Captured before the asynchronous chain, so the saved count and the charged total stay
        // those of the moment pay was tapped, even if the spinner changes in the meantime.
        final String views = viewsSpinner.getSelectedItem().toString();
        final String total = price();
        PaymentsUtil.isReadyToPay(paymentsClient).addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> ready) {
                // A failed task and a false result are both treated as not ready, and
                // Boolean.TRUE.equals also turns a null result into not ready.
                if (!ready.isSuccessful() || !Boolean.TRUE.equals(ready.getResult())) {
                    Toast.makeText(BoostActivity.this, "Google Pay is not ready: nothing was paid", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The request is built from the total captured above, so the amount charged is the
                // one that was displayed.
                paymentsClient.loadPaymentData(PaymentsUtil.createPaymentDataRequest(PaymentsUtil.createTransaction(total)))
                        .addOnCompleteListener(BoostActivity.this, new OnCompleteListener<PaymentData>() {
                            @Override
                            public void onComplete(@NonNull Task<PaymentData> payment) {
                                // A failed or empty payment result stops here, so no Boost record
                                // is written.
                                if (!payment.isSuccessful() || payment.getResult() == null) {
                                    Toast.makeText(BoostActivity.this, "The payment was not made", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                saveBoost(views);
                            }
                        });
            }
        });
    }

    private void saveBoost(String views) {
        // push() creates a new unique child under Boost, so each purchase becomes its own record
        // and a repeat boost never overwrites an earlier one.
        DatabaseReference boost = FirebaseDatabase.getInstance().getReference().child("Boost").push();
        Map<String, Object> map = new HashMap<>();
        map.put("uID", getIntent().getStringExtra("uid"));
        map.put("user_name", getIntent().getStringExtra("name"));
        map.put("user_image", getIntent().getStringExtra("image"));
        // Stored as the spinner's text, not as a number.
        map.put("boost_views", views);
        // Day-month-year with a fixed US locale, so the digits do not depend on the device's
        // language.
        map.put("boost_date", new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date()));
        boost.setValue(map);
        startActivity(new Intent(this, ShowBoost.class));
        // finish removes this screen, so Back from ShowBoost does not return to the payment form.
        finish();
    }
}
