package com.bratador;

import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's media decoding for Robolectric's MediaPlayer, which reads no data itself: each data source the app sets
 * is read (an http one downloaded) and its length taken from its WAV header, so that the app's player code prepares,
 * plays and pauses real content.
 */
public final class HostMedia {
    /** The data sources read so far, with their bytes. */
    public static final List<String> sources = new ArrayList<>();
    public static final List<byte[]> contents = new ArrayList<>();

    public static void install() {
        sources.clear();
        contents.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String s = ReflectionHelpers.getField(source, "dataSource");
            byte[] bytes = read(s);
            sources.add(s);
            contents.add(bytes);
            return new ShadowMediaPlayer.MediaInfo(durationMs(bytes), 0);
        });
    }

    private static byte[] read(String source) {
        try (InputStream in = source.startsWith("http") ? new URL(source).openStream()
                : source.contains("://") ? RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(source))
                : new FileInputStream(source)) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The length of a PCM WAV file: its data chunk's size over its byte rate. */
    static int durationMs(byte[] wav) {
        ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        int byteRate = b.getInt(28);
        for (int at = 12; at + 8 <= wav.length; at += 8 + b.getInt(at + 4)) {
            if (wav[at] == 'd' && wav[at + 1] == 'a' && wav[at + 2] == 't' && wav[at + 3] == 'a') {
                return (int) (b.getInt(at + 4) * 1000L / byteRate);
            }
        }
        throw new IllegalArgumentException("not a WAV file");
    }
}
