// Part of the stand-in API server: the upgrade area's endpoints (the hot-fix patch reports, the watch firmware
// check), state in memory.
package com.bratador.stubserver;

import java.util.HashMap;
import java.util.Map;

public final class UpgradeApi {
    private final ApiServer s;
    /** Per patch id: how many installs succeeded [0] and failed [1]. */
    private final Map<Integer, int[]> reports = new HashMap<>();
    /** Per device model: the latest firmware's version (times 100, as the app sends it) and its answer. */
    private final Map<String, Object[]> firmware = new HashMap<>();

    UpgradeApi(ApiServer s) {
        this.s = s;
        s.route("/user/hotfix/totalReport", r -> report(r, 0));
        s.route("/user/hotfix/failReport", r -> report(r, 1));
        s.route("/user/version/upgrade", this::firmwareCheck);
    }

    /** Makes version (times 100) the latest firmware of deviceMode, at url; watches reporting a lower one may upgrade. */
    public void setFirmware(String deviceMode, int version, String content, String url, int upgradeMode) {
        synchronized (s) {
            firmware.put(deviceMode, new Object[]{version, ApiServer.map("content", content, "sourceUrl", url,
                    "upgradeMode", upgradeMode, "wheUpgrade", 1)});
        }
    }

    private Object firmwareCheck(ApiServer.Req r) throws ApiServer.ApiError {
        int current;
        try {
            current = Integer.parseInt(r.p("currentVersion"));
        } catch (NumberFormatException e) {
            throw new ApiServer.ApiError("400", "bad currentVersion");
        }
        Object[] latest = firmware.get(r.p("deviceMode"));
        if (latest != null && current < (Integer) latest[0]) return latest[1];
        return ApiServer.map("content", null, "sourceUrl", null, "upgradeMode", null, "wheUpgrade", 0);
    }

    private Object report(ApiServer.Req r, int outcome) throws ApiServer.ApiError {
        for (Map<String, Object> p : s.patches) {
            if (String.valueOf(p.get("id")).equals(r.p("id"))) {
                reports.computeIfAbsent((Integer) p.get("id"), k -> new int[2])[outcome]++;
                return true;
            }
        }
        throw new ApiServer.ApiError("400", "no such patch: " + r.p("id"));
    }

    /** The reports received for a patch: {successes, failures}. */
    public int[] reports(int patchId) {
        synchronized (s) {
            int[] n = reports.get(patchId);
            return n == null ? new int[2] : n.clone();
        }
    }
}
