// Part of the stand-in for the app's own HTTP API server: the measurement report page that opens after a test
// (ReportWebActivity) and the result it shows, computed from the user's uploaded "measurement" records (DataStore).
package com.bratador.stubserver;

import com.bratador.stubserver.ApiServer.ApiError;
import com.bratador.stubserver.ApiServer.Req;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import static com.bratador.stubserver.ApiServer.map;

/**
 * /h5/html/report-measure.html is the report page (the operator's H5 page, in its plainest form): it takes the
 * token from the app's "android" bridge and shows what /data/home/getMeasureReport answers: the user's latest
 * measurement (time, source, heartRate, highPressure, lowPressure, calibrated), null when there is none. A watch
 * test's pressures are corrected by the calibration it was sent with (measured plus the offset, reference minus
 * measured); a band's come calibrated from the band's algorithm.
 */
final class MeasureApi {
    private static final String PAGE = """
            <!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">
            <title>测量报告</title></head><body>
            <h3 id="time">--</h3><p>高压 <b id="high">--</b> mmHg</p><p>低压 <b id="low">--</b> mmHg</p>
            <p>心率 <b id="rate">--</b> 次/分</p>
            <script>
            var x = new XMLHttpRequest();
            x.open('GET', '/data/home/getMeasureReport');
            x.setRequestHeader('Authorization', window.android ? android.getToken() : '');
            x.onload = function () {
              var d = JSON.parse(x.responseText).data;
              if (!d) return;
              document.getElementById('time').textContent = d.time;
              document.getElementById('high').textContent = d.highPressure;
              document.getElementById('low').textContent = d.lowPressure;
              document.getElementById('rate').textContent = d.heartRate;
            };
            x.send();
            </script></body></html>
            """;

    private final ApiServer s;

    MeasureApi(ApiServer s) {
        this.s = s;
        s.route("/h5/html/report-measure.html", r -> new ApiServer.Raw(PAGE.getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8"));
        s.route("/data/home/getMeasureReport", this::latest);
    }

    private Object latest(Req r) throws ApiError {
        List<Map<String, Object>> all = s.data.list(s.user(r).id, "measurement");
        Map<String, Object> m = null;
        for (Map<String, Object> e : all) if (m == null || ((String) e.get("time")).compareTo((String) m.get("time")) >= 0) m = e;
        if (m == null) return null;
        boolean calibrated = m.get("calibrationDay") != null && !"".equals(m.get("calibrationDay"));
        int high = (Integer) m.get("highPressure"), low = (Integer) m.get("lowPressure");
        if (calibrated) {
            high += (Integer) m.get("calibrationHighOffset");
            low += (Integer) m.get("calibrationLowOffset");
        }
        return map("time", m.get("time"), "source", m.get("source"), "heartRate", m.get("heartRate"),
                "highPressure", high, "lowPressure", low, "calibrated", calibrated);
    }
}
