package dalvevik.mattine.tools;

import android.app.Activity;
import android.content.Intent;

/**
 * Reads the answer of a barcode scanner app started for a result: the scanned text comes back in
 * the SCAN_RESULT extra.
 */
public class IntentIntegrator {
    public static final int REQUEST_CODE = 0x0000c0de;

    /**
     * Returns null when the result is not a scan's or the scan was cancelled.
     */
    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && intent != null) {
            return new IntentResult(intent.getStringExtra("SCAN_RESULT"));
        }
        return null;
    }
}
