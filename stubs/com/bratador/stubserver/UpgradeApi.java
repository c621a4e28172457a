// Part of the stand-in API server: the upgrade area's endpoints (the hot-fix patch reports), state in memory.
package com.bratador.stubserver;

import java.util.HashMap;
import java.util.Map;

public final class UpgradeApi {
    private final ApiServer s;
    /** Per patch id: how many installs succeeded [0] and failed [1]. */
    private final Map<Integer, int[]> reports = new HashMap<>();

    UpgradeApi(ApiServer s) {
        this.s = s;
        s.route("/user/hotfix/totalReport", r -> report(r, 0));
        s.route("/user/hotfix/failReport", r -> report(r, 1));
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
