// Stands in for the content part of the app's own API server (the promotion tab): tab titles, banners, articles,
// meditation columns, albums and tracks, plans, missions and keywords come from stubs/data/promotion.json; each
// track's audio is a short tone generated at start and served under /files/; play and download counts and the
// searched words come from requests; search runs over the data file's content.
package com.bratador.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.bratador.stubserver.ApiServer.map;

public final class PromotionApi {
    private static final int RATE = 8000;
    /** The mission types of getMissionInfo, with the search module each one answers under. */
    private static final String[][] MISSION_MODULES = {{"action", "动作", "actionInfo"}, {"acupoint", "经穴", "acupointInfo"},
            {"food", "膳食", "foodInfo"}, {"knowledge", "知识", "knowledgeInfo"}, {"music", "听音", "musicInfo"}};

    private final ApiServer s;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final JsonObject data = ApiServer.areaData("promotion");
    private final Map<Integer, byte[]> audio = new HashMap<>();
    private final Map<String, Integer> plays = new HashMap<>(), downloads = new HashMap<>(), searches = new HashMap<>();

    PromotionApi(ApiServer s) {
        this.s = s;
        for (JsonObject album : albums()) {
            for (JsonElement t : album.getAsJsonArray("tracks")) {
                JsonObject track = t.getAsJsonObject();
                audio.put(track.get("mediaId").getAsInt(), wav(track.get("mediaId").getAsInt(), track.get("seconds").getAsInt()));
            }
        }
        s.route("/content/ad/queryActivityMap", this::banners);
        s.route("/content/promotion/queryPromotionTab", r -> map("promotionTabInfo", data.get("tabs")));
        s.route("/content/article/getArticle", r -> map("articleList",
                page(find(objects(data.getAsJsonArray("articles")), r.p("title"), "title", "desc"), r, r.p("count"))));
        s.route("/content/promotion/queryPromotionMeditation", this::meditation);
        s.route("/content/promotion/queryMeditation", this::columnAlbums);
        s.route("/content/promotion/meditationColumnInfo", this::albumInfo);
        s.route("/content/promotion/meditationMediaList", this::mediaList);
        s.route("/content/promotion/playNumAdd", r -> map("playNum", count(plays,
                r.params.containsKey("mediaId") ? "media:" + track(r.p("mediaId")).get("mediaId") : "album:" + album(r.p("albumId")).get("albumId"))));
        s.route("/content/promotion/downloadNumAdd", r -> map("downloadNum", count(downloads, "media:" + track(r.p("mediaId")).get("mediaId"))));
        s.route("/health/healthPlan/getHealthPlan", r -> map("records",
                page(find(objects(data.getAsJsonArray("plans")), r.p("title"), "title", "subTitle"), r, "")));
        s.route("/health/healthPlan/getMissionInfo", this::missions);
        s.route("/content/promotion/comprehensiveSearch", this::search);
        s.route("/content/promotion/queryKeywordRanking", this::keywordRanking);
    }

    private Object banners(ApiServer.Req r) {
        List<String> ids = List.of(r.p("classifyActivityIds").split(","));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : objects(data.getAsJsonArray("banners"))) {
            if (ids.contains(b.get("classifyActivityId").getAsString())) out.add(b);
        }
        return map("activityInfo", out);
    }

    /** The columns with their albums whose name or explanation holds albumName; columns left empty are dropped. */
    private Object meditation(ApiServer.Req r) {
        List<Object> columns = new ArrayList<>();
        for (JsonObject column : objects(data.getAsJsonArray("columns"))) {
            List<Object> albums = new ArrayList<>();
            for (JsonObject a : find(objects(column.getAsJsonArray("albums")), r.p("albumName"), "albumName", "explain")) albums.add(albumRow(a));
            if (!albums.isEmpty()) {
                columns.add(map("columnId", column.get("columnId"), "columnName", column.get("columnName"), "albumList", albums));
            }
        }
        return map("albumInfo", columns);
    }

    private Object columnAlbums(ApiServer.Req r) throws ApiServer.ApiError {
        for (JsonObject column : objects(data.getAsJsonArray("columns"))) {
            if (column.get("columnId").getAsString().equals(r.p("columnId"))) {
                List<Object> albums = new ArrayList<>();
                for (JsonObject a : page(objects(column.getAsJsonArray("albums")), r, "")) albums.add(albumRow(a));
                return map("records", albums);
            }
        }
        throw new ApiServer.ApiError("400", "no such column: " + r.p("columnId"));
    }

    /** The album's details, answered as {status, data} (status 0 is success) like the app's album beans expect. */
    private Object albumInfo(ApiServer.Req r) {
        JsonObject a;
        try {
            a = album(r.p("albumId"));
        } catch (ApiServer.ApiError e) {
            return statusAnswer(1, null);
        }
        int id = a.get("albumId").getAsInt();
        return statusAnswer(0, map("albumId", id, "type", 4, "albumName", a.get("albumName"), "explain", a.get("explain"),
                "imgText", a.get("imgText"), "label", a.get("label"), "addTime", a.get("addTime"), "columnId", columnOf(id),
                "albumPicUrl", "", "playNum", plays.getOrDefault("album:" + id, 0)));
    }

    private Object mediaList(ApiServer.Req r) {
        JsonObject a;
        try {
            a = album(r.p("albumId"));
        } catch (ApiServer.ApiError e) {
            return statusAnswer(1, null);
        }
        List<Object> items = new ArrayList<>();
        for (JsonObject t : objects(a.getAsJsonArray("tracks"))) {
            int id = t.get("mediaId").getAsInt();
            byte[] wav = audio.get(id);
            items.add(map("mediaId", id, "albumId", a.get("albumId"), "fileName", t.get("fileName"), "imgText", t.get("imgText"),
                    "addTime", t.get("addTime"), "picUrl", "", "fileUrl", s.putFile("track-" + id + ".wav", wav),
                    "fileSize", String.format(Locale.ROOT, "%.1fKB", wav.length / 1024.0),
                    "allTime", String.format(Locale.ROOT, "%02d:%02d", t.get("seconds").getAsInt() / 60, t.get("seconds").getAsInt() % 60),
                    "playNum", String.valueOf(plays.getOrDefault("media:" + id, 0)),
                    "downloadNum", String.valueOf(downloads.getOrDefault("media:" + id, 0))));
        }
        return statusAnswer(0, items);
    }

    private Object missions(ApiServer.Req r) throws ApiServer.ApiError {
        JsonElement list = data.getAsJsonObject("missions").get(r.p("typeId"));
        if (list == null) throw new ApiServer.ApiError("400", "no such mission type: " + r.p("typeId"));
        return map("records", page(find(objects(list.getAsJsonArray()), r.p("title"), "title", "efficacyShort"), r, ""));
    }

    /** One entry per module that holds matches, with its count and all its matching items. */
    private Object search(ApiServer.Req r) {
        String word = r.p("keyword");
        List<Object> info = new ArrayList<>();
        if (word.isEmpty()) return map("info", info);
        searches.merge(word, 1, Integer::sum);
        module(info, "文章", "articleInfo", find(objects(data.getAsJsonArray("articles")), word, "title", "desc"));
        List<Object> albums = new ArrayList<>();
        for (JsonObject a : find(albums(), word, "albumName", "explain")) albums.add(albumRow(a));
        module(info, "冥想", "albumInfo", albums);
        module(info, "健康计划", "healthPlanInfo", find(objects(data.getAsJsonArray("plans")), word, "title", "subTitle"));
        for (String[] m : MISSION_MODULES) {
            JsonElement list = data.getAsJsonObject("missions").get(m[0]);
            if (list != null) module(info, m[1], m[2], find(objects(list.getAsJsonArray()), word, "title", "efficacyShort"));
        }
        return map("info", info);
    }

    /** The data file's keywords, the most searched first. */
    private Object keywordRanking(ApiServer.Req r) {
        List<String> words = new ArrayList<>();
        for (JsonElement k : data.getAsJsonArray("keywords")) words.add(k.getAsString());
        words.sort((a, b) -> searches.getOrDefault(b, 0) - searches.getOrDefault(a, 0));
        List<Object> records = new ArrayList<>();
        for (String w : words) records.add(map("keyword", w));
        return map("records", records);
    }

    private static void module(List<Object> info, String name, String field, List<?> items) {
        if (!items.isEmpty()) info.add(map("moduleName", name, "count", items.size(), field, items));
    }

    private Map<String, Object> albumRow(JsonObject a) {
        return map("albumId", a.get("albumId"), "albumName", a.get("albumName"), "explain", a.get("explain"), "albumPicUrl", "",
                "addTime", a.get("addTime"), "label", a.get("label"),
                "playNum", String.valueOf(plays.getOrDefault("album:" + a.get("albumId").getAsInt(), 0)));
    }

    private List<JsonObject> albums() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject column : objects(data.getAsJsonArray("columns"))) out.addAll(objects(column.getAsJsonArray("albums")));
        return out;
    }

    private int columnOf(int albumId) {
        for (JsonObject column : objects(data.getAsJsonArray("columns"))) {
            for (JsonObject a : objects(column.getAsJsonArray("albums"))) {
                if (a.get("albumId").getAsInt() == albumId) return column.get("columnId").getAsInt();
            }
        }
        return 0;
    }

    private JsonObject album(String id) throws ApiServer.ApiError {
        for (JsonObject a : albums()) if (a.get("albumId").getAsString().equals(id)) return a;
        throw new ApiServer.ApiError("400", "no such album: " + id);
    }

    private JsonObject track(String id) throws ApiServer.ApiError {
        for (JsonObject a : albums()) {
            for (JsonObject t : objects(a.getAsJsonArray("tracks"))) if (t.get("mediaId").getAsString().equals(id)) return t;
        }
        throw new ApiServer.ApiError("400", "no such track: " + id);
    }

    private static int count(Map<String, Integer> counts, String key) {
        return counts.merge(key, 1, Integer::sum);
    }

    private ApiServer.Raw statusAnswer(int status, Object data) {
        return new ApiServer.Raw(gson.toJson(map("status", status, "data", data)).getBytes(StandardCharsets.UTF_8),
                "application/json;charset=UTF-8");
    }

    /** The items whose given fields hold the word, case aside; an empty word keeps them all. */
    private static List<JsonObject> find(List<JsonObject> items, String word, String... fields) {
        List<JsonObject> out = new ArrayList<>();
        String w = word.toLowerCase(Locale.ROOT);
        for (JsonObject o : items) {
            for (String f : fields) {
                if (o.has(f) && !o.get(f).isJsonNull() && o.get(f).getAsString().toLowerCase(Locale.ROOT).contains(w)) {
                    out.add(o);
                    break;
                }
            }
        }
        return out;
    }

    /** The request's page (1-based "page") of the list; the page size is the given count, else 10. */
    private static <T> List<T> page(List<T> items, ApiServer.Req r, String count) {
        int page = Math.max(1, number(r.p("page"), 1)), size = Math.max(1, number(count, 10));
        int from = Math.min(items.size(), (page - 1) * size);
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static List<JsonObject> objects(Iterable<JsonElement> array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) out.add(e.getAsJsonObject());
        return out;
    }

    /** A mono 8-bit PCM WAV file holding a tone of the given length, its pitch set by the track's id. */
    static byte[] wav(int mediaId, int seconds) {
        int n = RATE * seconds;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        double hz = 220 + (mediaId % 7) * 40;
        for (int i = 0; i < n; i++) b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / RATE)));
        return b.array();
    }
}
