/*
 * Acts as a bridge: it starts an external QR scan activity, waits for its result, passes the
 * scanned text back to its own caller and closes. It never sets a layout of its own.
 */
package com.meltarix.portal.ui.pgp.barcode;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import de.web.mobile.android.mail.R;

/**
 * Scans the QR code of the PGP activation code with the device's barcode scanner app and returns its
 * text as "Barcode". Without a scanner app the screen closes without a result.
 */
public class PGPBarcodeScannerActivity extends AppCompatActivity {

    static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    private static final int REQUEST_SCAN = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation, so a recreated screen waits for the pending scan result
        // instead of starting a second scan.
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(ACTION_SCAN).putExtra("SCAN_MODE", "QR_CODE_MODE"), REQUEST_SCAN);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.pgp_barcode_no_scanner, Toast.LENGTH_LONG).show();
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful scan without data counts as cancelled, and a missing SCAN_RESULT extra
        // gives a null Barcode. The screen finishes in every case.
        if (requestCode == REQUEST_SCAN) {
            if (resultCode == RESULT_OK && data != null) {
                setResult(RESULT_OK, new Intent().putExtra("Barcode", data.getStringExtra("SCAN_RESULT")));
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }
}
