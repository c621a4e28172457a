// TEMPORARY, NOT TO COMMIT: local stand-in until issue 12 brings the real one.
package com.bratador.healthy.activity;

public class MeasureReportActivity extends android.app.Activity {
}
