// Part of the stand-in for the app's own HTTP API server: the AI chat's assistant and the weather. The
// assistant's topics and the cities' weather are the operator's, from the area's data file.
package com.bratador.stubserver;

import com.bratador.stubserver.ApiServer.ApiError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The assistant answers a question with the topic whose keywords it holds most often, else with the fallback
 * that repeats it; each conversation (the app's session id) belongs to the user who began it, who may mark it
 * as not helpful. The weather is the city's of the data file, its temperature now on the day's curve between
 * low (03:00) and high (15:00), and the moon's phase computed for today.
 */
public final class ServicesApi {
    private static final String[] PHASES = {"新月", "蛾眉月", "上弦月", "盈凸月", "满月", "亏凸月", "下弦月", "亏眉月"};
    /** A new moon (2000-01-06 18:14 UTC) and the synodic month, in ms. */
    private static final long NEW_MOON = 947182440000L;
    private static final double MONTH = 29.530588853 * 86_400_000L;

    private final ApiServer s;
    private final JsonObject data = ApiServer.areaData("services");
    /** Per session id: the user who began it. */
    private final Map<String, Integer> owners = new HashMap<>();
    /** Per session id: its questions, in order. */
    private final Map<String, List<String>> questions = new HashMap<>();
    /** Per user: the questions of the conversations they marked as not helpful. */
    private final Map<Integer, List<String>> dissatisfied = new HashMap<>();

    ServicesApi(ApiServer s) {
        this.s = s;
        s.route("/ai/chat/ask", this::ask);
        s.route("/ai/chat/dissatisfied", this::markDissatisfied);
        s.route("/content/suntime/getWeather", this::weather);
    }

    private Object ask(ApiServer.Req r) throws ApiError {
        List<String> asked = conversation(r);
        String question = r.p("question");
        if (question.isEmpty()) throw new ApiError("400", "question is required");
        asked.add(question);
        JsonObject chat = data.getAsJsonObject("chat");
        String answer = String.format(chat.get("fallback").getAsString(), question);
        int best = 0;
        for (JsonElement t : chat.getAsJsonArray("topics")) {
            int hits = 0;
            for (JsonElement k : t.getAsJsonObject().getAsJsonArray("keywords")) {
                if (question.contains(k.getAsString())) hits++;
            }
            if (hits > best) {
                best = hits;
                answer = t.getAsJsonObject().get("answer").getAsString();
            }
        }
        return ApiServer.map("answer", answer);
    }

    private Object markDissatisfied(ApiServer.Req r) throws ApiError {
        List<String> asked = conversation(r);
        dissatisfied.computeIfAbsent(s.user(r).id, u -> new ArrayList<>()).addAll(asked);
        return null;
    }

    /** The questions of the request's conversation, begun by its user on first use. */
    private List<String> conversation(ApiServer.Req r) throws ApiError {
        int user = s.user(r).id;
        String session = r.p("sessionId");
        if (session.isEmpty()) throw new ApiError("400", "sessionId is required");
        if (owners.computeIfAbsent(session, k -> user) != user) throw new ApiError("403", "not your conversation");
        return questions.computeIfAbsent(session, k -> new ArrayList<>());
    }

    /** The questions of the conversations that the user marked as not helpful. */
    public List<String> dissatisfied(int userId) {
        return new ArrayList<>(dissatisfied.getOrDefault(userId, new ArrayList<>()));
    }

    private Object weather(ApiServer.Req r) throws ApiError {
        String city = r.p("cityName");
        JsonElement day = data.getAsJsonObject("weather").get(city);
        if (day == null) throw new ApiError("10070001", "no weather for " + city);
        JsonObject w = day.getAsJsonObject();
        int low = Integer.parseInt(w.get("tempLow").getAsString()), high = Integer.parseInt(w.get("tempHight").getAsString());
        LocalDateTime now = LocalDateTime.ofInstant(Instant.ofEpochMilli(s.now()), ZoneId.systemDefault());
        double hour = now.getHour() + now.getMinute() / 60.0;
        long temp = Math.round(low + (high - low) * (1 - Math.cos(2 * Math.PI * (hour - 3) / 24)) / 2);
        double age = Math.floorMod(s.now() - NEW_MOON, (long) MONTH) / MONTH;
        return ApiServer.map("weather", w.get("weather").getAsString(), "phaseName", PHASES[(int) Math.floor(age * 8 + 0.5) % 8],
                "windDirection", w.get("windDirection").getAsString(), "windSpeed", w.get("windSpeed").getAsString(),
                "tempLow", String.valueOf(low), "tempHight", String.valueOf(high), "temp", String.valueOf(temp));
    }
}
