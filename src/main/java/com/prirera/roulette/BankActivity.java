/*
 * Shows the fixed starting bank on screen and, when the Go button is tapped, opens the game screen
 * with that amount passed as the "bank" extra. onCreate must run first, since it registers this
 * activity as the button's click listener.
 */
package com.prirera.roulette;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class BankActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Starting balance shown here and sent to GameActivity, which reads it back with a default of
     * 0.
     */
    private static final int START_BANK = 2000;

    Button buttonGo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);
        buttonGo = findViewById(R.id.buttonGo);
        buttonGo.setOnClickListener(this);
        TextView cashStart = findViewById(R.id.cashStart);
        cashStart.setText(String.valueOf(START_BANK));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonGo:
                Intent intent = new Intent(BankActivity.this, GameActivity.class);
                intent.putExtra("bank", START_BANK);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
